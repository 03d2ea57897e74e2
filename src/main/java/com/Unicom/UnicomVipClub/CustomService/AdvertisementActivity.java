/*
 * Opens the advertisement URL from the Intent in a WebView, appending the encrypted user string
 * under CommUtil.webUrlkey, and shows the title from the Intent. Links stay inside the WebView. A
 * load error swaps in CommUtil's no-network HTML, and back steps through web history before
 * leaving. onResume and onPause report the page to Umeng.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

/**
 * 广告列表点击进入详情页面</br>
 * 
 */
public class AdvertisementActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	private CommUtil cu;
	private CryptoTools ct;// 用于加密解密操作，配合Url使用
	@ViewInject(R.id.woReadDetails)
	private WebView woReadDetails;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woread_details_details);
		cu = new CommUtil();
		ct = new CryptoTools(this);
		// Injection must come before tvCancel is used on the next line.
		ViewUtils.inject(this);
		tvCancel.setOnClickListener(this);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("advUrl");
		tvTitle.setText(intent.getStringExtra("advTitle"));
		tvTitle.setVisibility(View.VISIBLE);
		woReadDetails.getSettings().setJavaScriptEnabled(true);
		woReadDetails.getSettings().setSupportZoom(true);
		woReadDetails.getSettings().setBuiltInZoomControls(true);
		woReadDetails.getSettings().setUseWideViewPort(true);
		woReadDetails.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		woReadDetails.getSettings().setLoadWithOverviewMode(true);
		String userdate = ToolUtil.GetWebUrl(this);
		if (url.indexOf('?') > 0) {
			woReadDetails.loadUrl(url + "&" + CommUtil.webUrlkey + "="
					+ ct.getEncString(userdate));
		} else {
			woReadDetails.loadUrl(url + "?" + CommUtil.webUrlkey + "="
					+ ct.getEncString(userdate));
		}
		woReadDetails.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in place, so navigation never leaves this WebView.
				view.loadUrl(url);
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
				// On any load error, the failing page is replaced with static HTML.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
		// The version guard is needed because setDisplayZoomControls is available only from API
		// 11.
		if (Build.VERSION.SDK_INT >= 11) {
			woReadDetails.getSettings().setDisplayZoomControls(false);
		}
	}

	// 按下返回键响应事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates the web history first and finishes the activity only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && woReadDetails.canGoBack()) {
			woReadDetails.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "AdvertisementActivity");
		MobclickAgent.onPageStart("AdvertisementActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AdvertisementActivity");
		MobclickAgent.onPause(this);
	}
}
