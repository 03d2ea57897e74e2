package com.Unicom.UnicomVipClub.CustomService;

/**
 * 首页悬浮礼品页：与 IntegralLotteryActivity 同一页面（extras titleName、jopUrl），关闭时向首页返回
 * resultCode 2，首页据此重新获取悬浮礼品。
 */
public class FloatActivity extends IntegralLotteryActivity {

	@Override
	public void finish() {
		setResult(2);
		super.finish();
	}
}
