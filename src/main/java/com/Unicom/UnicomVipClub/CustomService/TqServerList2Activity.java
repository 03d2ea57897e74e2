/*
 * Shows a service-list web page for the server-type id passed in the launching intent, and keeps
 * its own list of loaded URLs so that Back can move through pages before it leaves. init appends
 * "&cq=<id>" to ToolUtil.GetWebUrl, encrypts the result with CryptoTools and passes it as the
 * CommUtil.webUrlkey query parameter of cu.tqlist2(). Each URL the WebViewClient loads inside the
 * app goes into wvHistory through addUrl. The Back key and tvCancel both call cancel. cancel loads
 * whatever wvHistory.cancelUrl returns, or finishes with result code 2 when that is null.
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

import com.Unicom.UnicomVipClub.Bean.UserModel;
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

public class TqServerList2Activity extends Activity implements View.OnClickListener {
	
	@ViewInject(R.id.wvPointsOpen)
	private ProgressWebView wvPointsOpen;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvJjbz)
	private TextView tvJjbz;

	private UserModel userModel;
	private LoadingDialog dialog;
	private int applyGrade = 0;
	
	private WebviewHistory wvHistory;
	private CommUrl cu;
	private CryptoTools ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.points_open);
		// Fills the @ViewInject fields from the layout, so it must run after setContentView and
		// before initLinstener and init, which use those views.
		ViewUtils.inject(this);

		// These three must exist before init runs, since init calls cu.tqlist2, ct.getEncString
		// and addUrl.
		wvHistory = new WebviewHistory();
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		
		initLinstener();
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		tvJjbz.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getText(R.string.title_tqfw));

		wvPointsOpen.getSettings().setJavaScriptEnabled(true);
		// A missing extra gives 0, so the page is then asked for "&cq=0". An extra of 5 appends
		// "&cq=5" to the base string.
		int tqServerId = getIntent().getIntExtra("serverTypeId", 0);
		wvPointsOpen.setPageTitle(tvTitle);
		String url = ToolUtil.GetWebUrl(TqServerList2Activity.this) + "&cq=" + tqServerId;
		wvPointsOpen.loadUrl(cu.tqlist2() + "?" + CommUtil.webUrlkey + "=" + ct.getEncString(url));
		
		// Records the start URL as the first entry in wvHistory, so cancel has a page to come back
		// to.
		addUrl(cu.tqlist2() + "?" + CommUtil.webUrlkey + "=" + ct.getEncString(url));
		wvPointsOpen.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto, geo and tel links go to an outside app through ACTION_VIEW and are not
				// added to the history. Every other URL is loaded in this WebView and recorded.
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
                    ToolUtil.startOutside(TqServerList2Activity.this, intent);
				} else {
					view.loadUrl(url);
					addUrl(url);
				}
				// Returning true stops the WebView from loading on its own, so the explicit
				// loadUrl above is the only load.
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
				// Any load error replaces the page with the fixed HTML in
				// CommUtil.webview_nonetwork_remark.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});

	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		tvJjbz.setOnClickListener(this);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvJjbz:
			Intent intentJjbz = new Intent(this, TqServerJjbzActivity.class);
			startActivity(intentJjbz);
			break;
		case R.id.tvCancel:// 退出
			cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Back is consumed and routed to cancel(); other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeat events from a held Back key are swallowed, so one press steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return true;
	}
	/**
	 * The URL from cancelUrl is loaded directly and not passed through addUrl. A null result ends
	 * the activity with result code 2 for the caller.
	 */
	private void cancel(){
		String cancelUrl = wvHistory.cancelUrl();
		if (cancelUrl != null) {
			wvPointsOpen.loadUrl(cancelUrl);
		} else {
			setResult(2);
			finish();
		}
	}
	
	/**
	 * Wraps the URL in a HistoryUrl and appends it to wvHistory, the list that cancel reads from.
	 */
	private void addUrl(String loadUrl){
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume, so the analytics start and end
		// events pair up.
		MobclickAgent.onPageEnd("TqServerListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(TqServerList2Activity.this,"TqServerListActivity");
		MobclickAgent.onPageStart("TqServerListActivity");
		MobclickAgent.onResume(this);
	}
}
