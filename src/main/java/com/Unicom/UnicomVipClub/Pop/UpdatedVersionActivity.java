/*
 * Presents an update prompt whose texts all come from string extras of the launching intent, each
 * rendered as HTML. The update button opens the download address from the "updateDownUrl" extra in
 * whatever app handles a view intent. The close icon finishes the activity.
 */
package com.Unicom.UnicomVipClub.Pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

public class UpdatedVersionActivity extends Activity {
	@ViewInject(R.id.tvBb)
	private TextView tvBb;
	@ViewInject(R.id.tvBtnGx)
	private TextView tvBtnGx;
	@ViewInject(R.id.updateNumber)
	private TextView updateNumber;
	@ViewInject(R.id.tvGxRemark)
	private TextView tvGxRemark;
	@ViewInject(R.id.tvGxTishi)
	private TextView tvGxTishi;
	@ViewInject(R.id.ivgxsybz)
	private TextView ivgxsybz;
	@ViewInject(R.id.ivClose)
	private ImageView ivClose;
	private Context context;
	private CommUrl cu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pop_update_version);
		// Fills the @ViewInject fields from the layout just set, so it must follow setContentView
		// and come before any use of those views.
		ViewUtils.inject(this);
		context = this;
		cu = new CommUrl(context);
		// Declared final so the button listener below can read the download address at click time.
		final Intent intent = getIntent();
		System.out.println(intent.getStringExtra("updateNumber") + "  "
				+ intent.getStringExtra("updateVersion"));
		updateNumber.setText(Html
				.fromHtml(intent.getStringExtra("updateNumber")));
		tvGxRemark.setText(Html.fromHtml(intent.getStringExtra("updateRemark")));
		tvGxTishi.setText(Html.fromHtml(intent.getStringExtra("updateTishi")));
		ivgxsybz.setText(Html.fromHtml(intent.getStringExtra("updateGood")));
		tvBb.setText(Html.fromHtml(intent.getStringExtra("updateVersion")));

		tvBtnGx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = intent.getStringExtra("updateDownUrl");
				// no download address given: fall back to the shared page
				if(url == null || url.length() == 0){
					url = cu.share_url();
				}
				// Starts whichever activity handles viewing this address, such as a browser for an
				// http link; this activity stays open beneath it.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(it);
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdatedVersionActivity.this.finish();
			}
		});
	}

	/**
	 * Touches that no child view handled are reported as consumed, so the activity ignores them
	 * instead of passing them to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
