/*
 * Shows a web page inside a fragment, with an image placeholder in its place when the network
 * check fails. Tapping the placeholder runs the check again and can load the page. The start URL
 * is cu.webFx() with the CryptoTools-encrypted ToolUtil.GetWebUrl string as the CommUtil.webUrlkey
 * parameter. MyWebViewClient first asks the Alipay PayTask whether a URL is an H5 payment page. If
 * it is, payment runs on a background thread and the returned URL is loaded back on the UI thread.
 * Otherwise tel, mailto and geo links open outside the app and all others load in place.
 * setMenuVisibility hides the root view while the fragment is not shown.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;

public class Fragment_FxThree extends Fragment implements View.OnClickListener{

	private View view;
	private ProgressWebView wvCommon;
	private ImageView iv_nonetwork;
	private TextView tvTitleName,tvCancel;
	
	private WebviewHistory wvHistory;
	private CommUrl cu ;
	private CryptoTools ct;
	private Context context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initWebView, which builds the start URL from it.
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_main_fxthree, null);
		wvHistory = new WebviewHistory();
		cu = new CommUrl(getActivity());
		ct = new CryptoTools(getActivity());
		initView();
		initListener();
		// init needs the views found by initView and the cu and ct objects created above, so this
		// order matters.
		init();

		return view;
	}

	private void initView() {
		tvTitleName = (TextView) view.findViewById(R.id.tvTitleName);
		tvTitleName.setText(getResources().getString(R.string.text_main_fx));
		wvCommon = (ProgressWebView) view.findViewById(R.id.wvCommon);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvCancel.setVisibility(View.GONE);
		iv_nonetwork = (ImageView) view.findViewById(R.id.iv_nonetwork);
	}

	private void initListener() {
		iv_nonetwork.setOnClickListener(this);
	}

	private void init() {
		
		// Casts the host to MainActivity, so this fragment only works inside that activity; any
		// other host fails the cast.
		if (ToolUtil.networkStatusOK((MainActivity) getActivity())) {
			wvCommon.setVisibility(View.VISIBLE);
			iv_nonetwork.setVisibility(View.GONE);
			// Runs again on each successful retry, which reconfigures the WebView and reloads it
			// from the start URL.
			initWebView();
		}else{
			wvCommon.setVisibility(View.GONE);
			iv_nonetwork.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String url = ToolUtil.GetWebUrl(context);
		String firstUrl = cu.webFx() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		System.out.println(firstUrl);
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		// Exposes AndroidJavaScript to page scripts as the object "android". Its only method,
		// woreaddetails, does nothing.
		wvCommon.addJavascriptInterface(new AndroidJavaScript(), "android");
		WebSettings webSettings = wvCommon.getSettings();
		// Replaces the WebView's default user agent with this fixed desktop-browser string for
		// every request.
		String ua = "User-Agent:Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_8; en-us) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50";
		webSettings.setUserAgentString(ua);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportMultipleWindows(true); // 设置支持多窗口
		webSettings.setJavaScriptEnabled(true); // 启用JS脚本
		webSettings.setSavePassword(false);// 取消保存密码
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置JS可以直接打开窗口，如window.open()
		webSettings.setAllowFileAccess(false); // 禁止访问文件
		wvCommon.setVerticalScrollbarOverlay(true);// 使用叠加滚动条
		wvCommon.setWebViewClient(new MyWebViewClient());
		wvCommon.loadUrl(firstUrl);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			final PayTask task = new PayTask(getActivity());
			// A non-empty result means the SDK recognized the URL as an H5 payment page and
			// extracted its order info.
			final String ex = task.fetchOrderInfoFromH5PayUrl(url);
			if (!TextUtils.isEmpty(ex)) {
				// h5Pay waits for the payment result, so it runs off the UI thread. loadUrl must
				// run on the UI thread, so the return URL is posted back with runOnUiThread.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						final H5PayResultModel result = task.h5Pay(ex, true);
						if (!TextUtils.isEmpty(result.getReturnUrl())) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(result.getReturnUrl());
								}
							});
						}
					}
				});
				thread.start();
			} else {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ToolUtil.startOutside(getActivity(), intent);
				} else {
					view.loadUrl(url);
				}
			}
			// Every branch returns true, so the WebView never loads a URL by itself, and a payment
			// URL is never loaded directly.
			return true;
		}
	}

	public class AndroidJavaScript {
		@JavascriptInterface
		public void woreaddetails() {
		}
	}
	/**
	 * Wraps the URL in a HistoryUrl and appends it to wvHistory.
	 */
	private void addUrl(String loadUrl){
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null before onCreateView has run, so the visibility is only changed once the
		// root view exists.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(getActivity(),"Fragment_Fx");
		// Pairs with the onPageEnd call in onPause under the same "Fragment_Fx" name.
		MobclickAgent.onPageStart("Fragment_Fx");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Fx"); 
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_nonetwork:
			// Runs the network check again. On success this hides the placeholder and loads the
			// page.
			init();
			break;
		default:
			break;
		}
	}

}
