/*
 * Shows a fixed notice that system data cannot be loaded right now and asks the user to try again
 * later; the activity stays up until the tvClose text is tapped, which finishes it.
 */
package com.Unicom.UnicomVipClub.Pop;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fendario.telecom.vipclub.R;

public class DataExceptionAlertActivity extends Activity {
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true without calling super skips the default handling, which can finish a
		// dialog-styled activity on a touch outside it.
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pop_date_exception_alert);
		TextView tvClose=(TextView)findViewById(R.id.tvClose);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataExceptionAlertActivity.this.finish();

			}
		});
		TextView tvRemark=(TextView)findViewById(R.id.tvRemark);
		// The leading &nbsp; entities indent the first line. Html.fromHtml collapses ordinary
		// spaces, so they would not.
		tvRemark.setText( Html.fromHtml("<span style=\"word-wrap:break-word; \">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;亲爱的用户,由于网络及接口数据获取等问题,系统信息数据暂时无法访问,请稍后再试!让您久等一下哦！</span>"));
	}
}
