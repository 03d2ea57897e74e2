/*
 * Shows the lottery web page in a ProgressWebView and keeps its own list of loaded URLs in a
 * WebviewHistory, which both the cancel button and the Back key walk back through instead of the
 * WebView's built-in history. onCreate builds the start URL, loads it and records it as the first
 * entry. Links passed to shouldOverrideUrlLoading are loaded and recorded the same way, except
 * mailto:, geo: and tel: links, which go to another app. cancel() asks the history for a URL to
 * return to and finishes the activity when it gets none. One LoadingDialog is created on the first
 * page start and reused for later loads.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class TurnLotteryActivity extends Activity implements View.OnClickListener {

	private CryptoTools ct;
	private LoadingDialog dialog;

	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;

	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	private CommUrl cu;
	private WebviewHistory wvHistory;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// @ViewInject fields such as tvCancel and wvCommon are only assigned here, so
		// initLinstener() and the WebView setup must stay after this call.
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		initLinstener();
		ct = new CryptoTools(this);
		cu=new CommUrl(this);

		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);

		String url = ToolUtil.GetWebUrl(this);

		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// These schemes are handed to ToolUtil.startOutside as an ACTION_VIEW intent;
				// returning true below keeps the WebView from trying to load them itself.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					ToolUtil.startOutside(TurnLotteryActivity.this, intent);
				} else {
					// The link is loaded by hand and then recorded, so each followed link adds one
					// entry that cancel() can later return to.
					view.loadUrl(url);

					addUrl(url);
					System.out.println(url + "链接地址" + wvHistory.getCount());
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (dialog == null) {
					dialog = new LoadingDialog(TurnLotteryActivity.this);
				}
				dialog.show();
				dialog.setText("加载中");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				// The failed page is replaced by the markup in CommUtil.webview_nonetwork_remark,
				// and this replacement is not added to the history.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});

		// The query parameter is named by CommUtil.webUrlkey and its value is ct.getEncString of
		// the string from ToolUtil.GetWebUrl; recording the same string below makes it the first
		// history entry.
		wvCommon.loadUrl(cu.turn_lottery() + "?"
				+ CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
		addUrl(cu.turn_lottery() + "?"
				+ CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		}
	}

	private void cancel() {
		String url = wvHistory.cancelUrl();
		System.out.println(url + "返回地址" + wvHistory.getCount() + "====");
		// A null result means the history has nothing to go back to, so the screen closes.
		if (url != null) {

			wvCommon.loadUrl(url);
		} else {
			finish();
		}
	}

	private void addUrl(String url) {
		HistoryUrl wvhistoryModel = new HistoryUrl();

		wvhistoryModel.setHistUrl(url);
		wvHistory.add(wvhistoryModel);
	}

	/**
	 * Back goes to cancel(); returning true marks it as handled. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeat events from a held Back key are consumed, so holding it steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}

		cancel();

		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计部分
		MobclickAgent.onPageEnd("TurnLotteryActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计部分
		ToolUtil.UmStatisticActivity(TurnLotteryActivity.this, "TurnLotteryActivity");
		MobclickAgent.onPageStart("TurnLotteryActivity");
		MobclickAgent.onResume(this);
	}
}
