/*
 * Shows the old-user benefits web page in a ProgressWebView with zoom, wide viewport, a fixed user
 * agent and JavaScript enabled. The page opens at a base URL with the encrypted web URL as a query
 * value. MyWebViewClient first asks the Alipay PayTask whether a clicked URL carries H5 order
 * info. If it does, it pays on a worker thread and loads the returned URL; otherwise it handles
 * the link and records it in a WebviewHistory. The cancel button and back key walk that history,
 * the system back action uses the WebView's own history, and the right title image closes the
 * activity.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

/**
 * 老用户福利
 */
public class OldUserActivity extends Activity implements View.OnClickListener {

	private WebviewHistory wvHistory; // 历史记录
	private CryptoTools ct;
	private CommUrl cu;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.ivTitleRight)
	private ImageView ivTitleRight;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		context = OldUserActivity.this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		initDate();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		// Shows the right-side title image, which onClick maps to finish(), along with its label.
		ivTitleRight.setVisibility(View.VISIBLE);
		findViewById(R.id.tvTitleRightWord).setVisibility(View.VISIBLE);
		tvTitleName.setText(getResources().getString(R.string.ico_text_6));
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setSupportZoom(true);
		wvCommon.getSettings().setBuiltInZoomControls(true);
		wvCommon.getSettings().setUseWideViewPort(true);
		wvCommon.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvCommon.getSettings().setLoadWithOverviewMode(true);
		WebSettings webSetting = wvCommon.getSettings();
		// Replaces the default user agent with a fixed desktop browser string for every page this
		// WebView loads.
		webSetting.setUserAgentString("User-Agent:Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_8; en-us) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50");   
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSetting.setSupportMultipleWindows(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSavePassword(false);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(false);
		wvCommon.setVerticalScrollbarOverlay(true);

		wvCommon.setWebViewClient(new MyWebViewClient());

		// 加载指定的URL
		String url = ToolUtil.GetWebUrl(context);
		// Yields <base>?<key>=<encrypted web URL> with oldUserUrl() as the base; this first URL is
		// recorded too.
		String firstUrl = cu.oldUserUrl() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		wvCommon.loadUrl(firstUrl);
		// 添加至历史记录
		addUrl(firstUrl);

	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
		ivTitleRight.setOnClickListener(this);
	}

	// 取消
	private void cancel() {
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
		// Held-key repeats are swallowed; the first press steps the WebviewHistory back through
		// cancel().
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
		case R.id.ivTitleRight:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the WebView's own back stack, not the WebviewHistory that cancel() walks.
		if (wvCommon.canGoBack()) {
			wvCommon.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches child views, destroys the WebView while swallowing any Throwable from destroy,
		// and leaves wvCommon null afterwards.
		if (wvCommon != null) {
			wvCommon.removeAllViews();
			try {
				wvCommon.destroy();
			} catch (Throwable ex) {

			}
			wvCommon = null;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			final PayTask task = new PayTask(OldUserActivity.this);
			// An empty result sends the URL down the ordinary link branch below.
			final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
			if (!TextUtils.isEmpty(orderInfo)) {
				// h5Pay is called on a new thread, and the return URL is loaded back on the UI
				// thread through runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						final H5PayResultModel result = task.h5Pay(orderInfo, true);
						// An empty return URL leaves the page unchanged; a loaded return URL is
						// not added to the history.
						if (!TextUtils.isEmpty(result.getReturnUrl())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(result.getReturnUrl());
								}
							});
						}
					}
				}).start();
			} else {
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(OldUserActivity.this, intent);
				} else {
					System.out.println(url + "---aaaa--网页跳转");
					view.loadUrl(url);
					addUrl(url);
				}
			}
			// Always true: the WebView never navigates by itself, and every URL is handled in one
			// of the branches above.
			return true;
		}
	}

}
