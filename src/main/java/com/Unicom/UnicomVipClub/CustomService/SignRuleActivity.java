/*
 * Shows one fixed image loaded by Picasso from the CommUrl image base plus the sign_rule string
 * resource, and closes on the cancel button.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class SignRuleActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	private CommUrl cu;
	@ViewInject(R.id.ivSignRule)
	private ImageView ivSignRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_rule);
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		initLinstener();
		initDate();
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		// The FixedImageUrl prefix is joined directly to the resource text, so the resource must
		// hold the rest of the image path.
		Picasso.with(this)
				.load(cu.FixedImageUrl()
						+ getResources().getString(R.string.sign_rule))
				.into(ivSignRule);
	}

	protected void initDate() {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvCancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignRuleActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and session resume here are paired with the end and pause calls in onPause.
		ToolUtil.UmStatisticActivity(this, "SignRuleActivity");
		MobclickAgent.onPageStart("SignRuleActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
