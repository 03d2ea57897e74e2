/*
 * Shows a web page inside a ProgressWebView, opened at a base URL from CommUrl with the app's web
 * URL added as an encrypted query value. Every page the WebView is told to navigate to is loaded
 * here and recorded in a WebviewHistory. The cancel button and the back key walk that history and
 * close the activity once it yields no URL. mailto, geo and tel links go to an outside activity,
 * and load errors replace the page with a fixed HTML notice.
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

public class DailytaskActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private WebviewHistory wvHistory; // 历史记录
	private CryptoTools ct;
	private CommUrl cu;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// Must follow setContentView so the @ViewInject fields find their views; initDate uses
		// them right after.
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		context = DailytaskActivity.this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		initDate();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {

		tvTitleName.setText(getResources().getString(R.string.ico_text_5));
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(DailytaskActivity.this, intent);
				} else {

					view.loadUrl(url);
					addUrl(url);
				}

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});

		// 加载指定的URL
		String url = ToolUtil.GetWebUrl(context);
		// Builds <base>?<key>=<encrypted url>, the key coming from CommUtil.webUrlkey and the
		// value from CryptoTools.
		String firstUrl = cu.daydayrw() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		wvCommon.loadUrl(firstUrl);
		// 添加至历史记录
		addUrl(firstUrl);
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
	}

	// 取消
	private void cancel() {
		// A null URL from the history means nothing is left to return to, so the activity closes.
		String cancelUrl = wvHistory.cancelUrl();
		if (cancelUrl != null) {
			wvCommon.loadUrl(cancelUrl);
		} else {
			finish();
		}

	}

	// 记录浏览历史url
	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats from a held back key are consumed, so one press triggers only one cancel.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}

}
