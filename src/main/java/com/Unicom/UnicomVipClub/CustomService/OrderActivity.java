/*
 * Shows the order page in a WebView with its own history of visited URLs, so Back and the cancel
 * button step back through pages before closing. onCreate injects the views, wires the cancel
 * button, and builds the crypto helper, the URL helper and the history. OtherOrder then configures
 * the WebView and loads the first page. When the history yields nothing, cancel closes the
 * activity without setting a result.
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
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

/**
 * 订购界面
 * 
 */
public class OrderActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private WebviewHistory wvHistory;
	private CommUrl cu;
	private CryptoTools ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		initLinstener();
		ct = new CryptoTools(OrderActivity.this);
		cu = new CommUrl(OrderActivity.this);
		wvHistory = new WebviewHistory();
		tvTitleName.setText(getResources().getString(R.string.title_order));
		OtherOrder();
	}

	/**
	 * JavaScript is enabled, but no script interface is added here.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void OtherOrder() {
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		String url = ToolUtil.GetWebUrl(OrderActivity.this);
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			/**
			 * 在这里面我们可以对网页进行跳转的动作控制，如果不加下面的代码，则会出现如果网页中出现有邮箱，手机号和地址链接的
			 * 时候，则打开不了后面的网页，必须使用第三方浏览器 这个方法是在页面加载的时候系统自动调用的
			 */

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果返回true，则需要自己来处理
				// 如果想网页还在该webview中，则返回false
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					// Links starting with mailto:, geo: or tel: open in an outside app through
					// ToolUtil.startOutside and stay out of the history.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(OrderActivity.this, intent);
				} else {
					// Other links load in this WebView and are recorded for cancel.
					view.loadUrl(url);
					addUrl(url);
					System.out.println(url + "链接地址"
							+ wvHistory.getCount());
				}

				// Returns true because the load was already started here or handed off.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// webview开始加载页面时触发 网页打开的时调用
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 这点事件在加载网页结束后时触发 当webview 加载完毕后就会调用
			}

			// A failed load is replaced with the HTML held in CommUtil.webview_nonetwork_remark.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 这点事件在webview加载失败后时触发 当webview 加载失败后就会调用
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8"); 
			}
		});		
		// The address is cu.otherOrder() with the encrypted ToolUtil.GetWebUrl value under the key
		// CommUtil.webUrlkey. The history entry is built again from the same parts, so both
		// strings match as long as getEncString gives the same output for the same input.
		wvCommon.loadUrl(cu.otherOrder() + "?" + CommUtil.webUrlkey +"="+ ct.getEncString(url));
		addUrl(cu.otherOrder()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url));
	}

	@Override
	/**
	 * 按键响应，在WebView中查看网页时，按返回键的时候按浏览历史退回,如果不做此项处理则整个WebView返回退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not reach super. Each press, not each repeat of a held key, goes through cancel.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() > 0) {
			return true;
		}

		cancel();
		return false;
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

	/**
	 * Loads the URL the history gives back, or closes the activity when it gives null.
	 */
	private void cancel() {
		String cancelUrl = wvHistory.cancelUrl();
		System.out.println(cancelUrl + "返回地址" + wvHistory.getCount()
				+ "====");
		if (cancelUrl != null) {
			wvCommon.loadUrl(cancelUrl);
		} else {
			finish();
		}
	}

	/**
	 * Appends the URL to wvHistory inside a new HistoryUrl.
	 */
	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}

	/**
	 * The analytics page end and pause here pair with the page start and resume in onResume under
	 * the name OrderActivity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "OrderActivity");
		MobclickAgent.onPageStart("OrderActivity");
		MobclickAgent.onResume(this);
	}
}
