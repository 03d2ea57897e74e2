/*
 * Shows a web page in a ProgressWebView and keeps its own record of the pages loaded into a
 * WebviewHistory. The start URL is the SignReceive base with the encrypted web URL as a query
 * parameter. Back and the cancel button both go through cancel, which reloads the URL that
 * wvHistory.cancelUrl returns, or finishes with result 2 when that is null.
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

public class SignReceiveActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.wvPointsOpen)
	private ProgressWebView wvPointsOpen;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	private CryptoTools ct;
	private LoadingDialog dialog;
	private CommUrl cu;
	private WebviewHistory wvHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.points_open);
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		tvTitle.setText(getResources().getString(R.string.title_signlq));
		initLinstener();
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		wvPointsOpen.getSettings().setJavaScriptEnabled(true);

		String url = ToolUtil.GetWebUrl(this);
		// ToolUtil's web URL is encrypted by CryptoTools and appended under the CommUtil.webUrlkey
		// parameter; the same string is passed to addUrl, so the start page is recorded too.
		wvPointsOpen.loadUrl(cu.SignReceive() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
		addUrl(cu.SignReceive() + "?" + CommUtil.webUrlkey + "=" + ct.getEncString(url));
		wvPointsOpen.setPageTitle(tvTitle);
		wvPointsOpen.setWebViewClient(new WebViewClient() {
			// Returning true means the WebView never navigates by itself. mailto, geo and tel open
			// outside the app; every other link loads here and is recorded.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// mailto:、geo:、tel: 链接交给外部应用打开
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					ToolUtil.startOutside(SignReceiveActivity.this, intent);
				} else {
					view.loadUrl(url);
					addUrl(url);
					System.out.println(url + "链接地址" + wvHistory.getCount());
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error replaces the page with the offline HTML text held in CommUtil.
				view.loadData(CommUtil.webview_nonetwork_remark,
						"text/html", "UTF-8");
			}
		});

	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Consumes back and routes it to cancel; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeated events from a held back key are consumed without action, so only the first
		// press steps back.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return true;
	}

	/**
	 * A page reloaded here goes straight to loadUrl, not through addUrl, so it is not recorded in
	 * the history again.
	 */
	private void cancel() {
		String cancelUrl = wvHistory.cancelUrl();
		if (cancelUrl != null) {
			wvPointsOpen.loadUrl(cancelUrl);
		} else {
			setResult(2);
			finish();
		}
	}

	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignReceiveActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and session resume are paired with the end and pause calls in onPause.
		ToolUtil.UmStatisticActivity(this, "SignReceiveActivity");
		MobclickAgent.onPageStart("SignReceiveActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
