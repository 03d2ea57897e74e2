/*
 * Hosts a JavaScript-enabled points-opening web page and keeps its own list of visited URLs for
 * back navigation. init loads the start URL, built by encrypting ToolUtil.GetWebUrl, and records
 * it. The WebViewClient loads and records in place every link except mailto:, geo: and tel:, which
 * are handed to an outside app. The back key and the cancel button both call cancel, which reloads
 * the URL from wvHistory.cancelUrl, or finishes with result code 2 when that is null.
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
import android.view.View.OnClickListener;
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

/**
 * 
 * 积分开通
 *
 */
public class PointsOpenActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;// 标题

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 取消

	@ViewInject(R.id.wvPointsOpen)
	private ProgressWebView wvPointsOpen;// 积分开通

	private LoadingDialog dialog;

	private CommUrl cu;

	private CryptoTools ct;

	private UserModel userModel;

	private WebviewHistory wvHistory;

	/**
	 * applyGrade is set here and not read anywhere else in this class.
	 */
	private int applyGrade = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.points_open);
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		wvHistory = new WebviewHistory();
		initLinstener();
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		wvPointsOpen.getSettings().setJavaScriptEnabled(true);
		String extendParams = ToolUtil.GetWebUrl(this);

		// The same URL is loaded and recorded, so the history starts with the entry page.
		wvPointsOpen.loadUrl(cu.PointsOpen() + "?" + CommUtil.webUrlkey + "=" + ct.getEncString(extendParams));
		addUrl(cu.PointsOpen() + "?" + CommUtil.webUrlkey + "=" + ct.getEncString(extendParams));
		wvPointsOpen.setPageTitle(tvTitle);
		wvPointsOpen.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links loaded here are added to wvHistory so cancel can step back through them.
				// Returning true stops the WebView from loading the URL a second time.
				if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:")) {
					view.loadUrl(url);
					addUrl(url);
					System.out.println(url + "链接地址" + wvHistory.getCount());
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The intent uses ACTION_VIEW with the parsed URI, so another app handles
					// mail, map and phone links.
					ToolUtil.startOutside(PointsOpenActivity.this, intent);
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
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The error page is loaded with loadData and not added through addUrl, so cancel
				// goes back to the last recorded URL.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
		});
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeat events from holding Back are used up without action, so one long press steps back
		// only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		// Back goes to cancel() and is consumed; other keys get the default handling.
		cancel();
		return true;
	}

	private void cancel() {
		// cancelUrl decides which earlier page to return to; the log line prints it along with the
		// history count.
		String url = wvHistory.cancelUrl();
		System.out.println(url + "返回地址" + wvHistory.getCount() + "====");
		if (url != null) {
			wvPointsOpen.loadUrl(url);
		} else {
			// Result code 2 is returned when no earlier URL is left, the same code
			// PastActivitiesActivity sets on Back.
			setResult(2);
			finish();
		}
	}

	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		// Each recorded URL is wrapped in a HistoryUrl before it is stored in wvHistory.
		wvHistory.add(wvhistoryModel);
	}

	@Override
	protected void onPause() {
		super.onPause();// 友盟页面统计

		// Ends the analytics page started in onResume, using the same page name.
		MobclickAgent.onPageEnd("PointsOpenActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		ToolUtil.UmStatisticActivity(this, "PointsOpenActivity");
		MobclickAgent.onPageStart("PointsOpenActivity");
		MobclickAgent.onResume(this);
	}
}
