/*
 * Shows the time-limited buying web page in a ProgressWebView and keeps its own back stack of
 * visited URLs. initDate enables JavaScript, exposes the "contact" bridge, encrypts the URL from
 * ToolUtil.GetWebUrl into the webUrlkey parameter of cu.webXsqgUrl(), records that URL and loads
 * it. Links clicked in the page go through shouldOverrideUrlLoading: mailto, geo and tel links go
 * to an outside app, and the rest load in place and are pushed onto WebviewHistory. The cancel
 * button, the back key and the page's own cancel call all close or step back through this history.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

public class TimeLimitBuyingActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 详情界面
	 */
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;

	/**
	 * 标题名
	 */

	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;

	/**
	 * 取消
	 */
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;

	/**
	 * webview 历史记录
	 */
	private WebviewHistory wvHistory;

	private CommUrl cu;

	private CryptoTools ct;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		context = this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		wvHistory = new WebviewHistory();

		tvTitleName.setText(this.getResources().getString(
				R.string.title_time_limit_buy));// 标题
		initListener();
		initDate();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void initDate() {
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		// Pages reach the inner address class as window.contact; its cancel() closes the activity
		// and exchangesuccess() does nothing.
		wvCommon.addJavascriptInterface(new address(), "contact");

		String url = ToolUtil.GetWebUrl(context);

		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果是网页不处理就处理intent
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(TimeLimitBuyingActivity.this, intent);
				} else {
					view.loadUrl(url);
					// 保存之前的访问历史
					addUrl(url);
				}
				// Returning true stops the WebView from loading the URL again, since the code
				// above has already loaded it.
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
				// On a load error the page is replaced by fixed HTML from CommUtil; this
				// replacement is not added to the history.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}

		});
		// Builds, for example, webXsqgUrl()?key=<ciphertext>, and records it first so that going
		// back can reach the start page.
		String firstUrl = cu.webXsqgUrl() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		System.out.println(firstUrl);
		addUrl(firstUrl);
		wvCommon.loadUrl(firstUrl);
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);

	}

	/**
	 * 功能：界面取消,如果之前有在加载网页直接返回之前网页，没有退出当前界面
	 */
	private void cancel() {
		// A null result means there is nothing to go back to, and the screen closes. A URL loaded
		// here is not passed to addUrl.
		String cancelUrl = wvHistory.cancelUrl();// 弹出当前历史记录
		if (cancelUrl != null) {
			wvCommon.loadUrl(cancelUrl);
		} else {
			this.finish();
		}
	}

	/**
	 * 功能：保存历史访问记录
	 */
	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}



	/**
	 * js 回调
	 */
	private final class address {

		@JavascriptInterface
		public void exchangesuccess() {

		}

		@JavascriptInterface
		public void cancel() {// web中点击使用界面取消
			TimeLimitBuyingActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		}
	}

	/**
	 * 功能：按键时返回上一个WebView的地址，历史记录为空时退出当前界面（必须return true）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is taken over; all other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats from a held back key are consumed, so one press moves back one step.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		// Returning true stops the default back action, which would finish the activity even when
		// history remains.
		return true;
	}
}
