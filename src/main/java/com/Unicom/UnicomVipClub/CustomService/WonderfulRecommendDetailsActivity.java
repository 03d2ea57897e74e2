/*
 * Shows one recommendation category in a WebView, chosen by the TypeId extra of the starting
 * Intent, with JavaScript on and a plain WebChromeClient. Unlike the other pages, it keeps no URL
 * list of its own. Back steps through the WebView's own history, and the cancel button finishes
 * the activity at once. A LoadingDialog is created on the first page start and dismissed when each
 * page finishes.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class WonderfulRecommendDetailsActivity extends Activity implements View.OnClickListener {
	private int TypeId;
	private CryptoTools ct;
	private CommUrl cu;
	private LoadingDialog dialog;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.ivShare)
	private ImageView ivShare;
	@ViewInject(R.id.WvwonderfulRecommendDetails)
	private WebView WvwonderfulRecommendDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wonderful_recommend_details);
		ViewUtils.inject(this);
		// The share icon in this layout is hidden on this screen.
		ivShare.setVisibility(View.GONE);
		ct = new CryptoTools(this);
		cu = new CommUrl(this);
		initLinstener();
		initDate();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		// A missing TypeId extra falls back to 1. For example, TypeId 3 gives the query ?TypeId=3&
		// followed by CommUtil.webUrlkey, =, and ct.getEncString(url).
		TypeId = getIntent().getIntExtra("TypeId", 1);
		
		String url = ToolUtil.GetWebUrl(this);	
		WvwonderfulRecommendDetails.setWebChromeClient(new WebChromeClient());
		WvwonderfulRecommendDetails.getSettings().setJavaScriptEnabled(true);
		WvwonderfulRecommendDetails.loadUrl(cu.jctjType()
				+ "?TypeId=" + TypeId + "&" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
		WvwonderfulRecommendDetails.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each overridden link loads in this same WebView, so it lands in the WebView
				// history that onKeyDown walks back through.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (dialog == null) {
					dialog = new LoadingDialog(WonderfulRecommendDetailsActivity.this);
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
				
				// A failed load is replaced by the markup in CommUtil.webview_nonetwork_remark.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back steps the WebView back while it has history. With no history, or for any other key,
		// the default handling decides the result, and for Back that closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && WvwonderfulRecommendDetails.canGoBack()) {
			WvwonderfulRecommendDetails.goBack(); // goBack()表示返回webView的上一页面

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			// Cancel closes the screen at once, ignoring the WebView's history.
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计部分
		MobclickAgent.onPageEnd("WonderfulRecommendDetailsActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计部分
		ToolUtil.UmStatisticActivity(WonderfulRecommendDetailsActivity.this, "WonderfulRecommendDetailsActivity");
		MobclickAgent.onPageStart("WonderfulRecommendDetailsActivity");
		MobclickAgent.onResume(this);
	}
}
