/*
 * Shows a web page in a ProgressWebView and records, in a WebviewHistory, the first URL and each
 * link followed through the client. The cancel button and the back key both call cancel, which
 * loads whatever URL cancelUrl gives back and finishes the activity when it gives null. The first
 * URL carries a CryptoTools encryption of ToolUtil.GetWebUrl under the CommUtil.webUrlkey
 * parameter. Links starting mailto:, geo: or tel: go to an outside app and are not recorded.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

/**
 * 流量玩乐：shows the page from cu.webPlayFlow() under the "titlename" extra, when one is given,
 * and keeps its own URL history, which cancel walks back through.
 */
public class PlayFlowActivity extends Activity implements View.OnClickListener {
	private WebviewHistory wvHistory;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		String titleName = getIntent().getStringExtra("titlename");
		tvTitleName.setText(titleName != null ? titleName : getResources().getString(R.string.ico_text_5));
		// The extra or default title set above is only shown until ProgressWebView's chrome client
		// receives the page's own title and writes it into this TextView.
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The offline notice replaces the page as inline HTML, with no URL, so the history
				// is left unchanged.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					ToolUtil.startOutside(PlayFlowActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
					addUrl(url);
				}
				// Returning true stops the WebView loading the link on its own; the loadUrl above
				// does it, so every in-page navigation passes through addUrl.
				return true;
			}
		});
		String firstUrl = new CommUrl(this).webPlayFlow() + "?" + CommUtil.webUrlkey + "="
				+ new CryptoTools(this).getEncString(ToolUtil.GetWebUrl(this));
		wvCommon.loadUrl(firstUrl);
		// Recorded like any followed link, so the start page is part of the history that cancel
		// walks back through.
		addUrl(firstUrl);
		tvCancel.setOnClickListener(this);
	}

	private void cancel() {
		String backUrl = wvHistory.cancelUrl();
		if (backUrl != null) {
			wvCommon.loadUrl(backUrl);
		} else {
			this.finish();
		}
	}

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
		// Repeats of a held back key are swallowed, so one long press steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvCancel) {
			cancel();
		}
	}
}
