/*
 * Shows a server-hosted page in a ProgressWebView under a title bar, with a hand-kept URL history
 * that the cancel button and the Back key walk back through before closing. onCreate inflates the
 * layout and builds the helpers. initDate loads a first URL from cu.webHelper() with an encrypted
 * value appended, and installs a client that records each followed link through addUrl. cancel()
 * reloads the URL that WebviewHistory returns, or finishes the activity on null.
 */
package fendario.telecom.vipclub.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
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

public class HelperActivity extends Activity implements View.OnClickListener {
	private Context context;
	private CryptoTools ct;
	private CommUrl cu;
	private WebviewHistory wvHistory;// 用于动态存储url用于后退登上一个访问资源
	
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// Injection fills the annotated views from the layout just set, so it must follow
		// setContentView and precede initDate.
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		context = this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		initDate();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleName.setText(this.getResources().getString(R.string.setting_4));
		wvCommon.setPageTitle(tvTitleName);
		WebSettings wSet = wvCommon.getSettings();
		wSet.setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The offline notice arrives through loadData, not through
				// shouldOverrideUrlLoading, so it is not recorded.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");  
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Lower-case mailto:, geo: and tel: URLs are passed to another app; everything
				// else, upper-case schemes included, loads in this view.
				if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:")) {
            		view.loadUrl(url);
            		addUrl(url);
				} else {
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            		ToolUtil.startOutside(HelperActivity.this, intent);
            	}
				// True keeps the WebView from loading the URL a second time itself.
				return true;
			}
		});
		String UID = ToolUtil.GetWebUrl(context);
		// Base B, key K and encrypted value E give "B?K=E".
		String firstUrl = cu.webHelper() + "?" + CommUtil.webUrlkey + "="+ ct.getEncString(UID);
		wvCommon.loadUrl(firstUrl);
		
		addUrl(firstUrl);
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
	}

	private void cancel() {
		String backUrl = wvHistory.cancelUrl();
		// A null result means no earlier page is left, so the else branch closes the activity.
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
		// Auto-repeat events from a held Back key are consumed, so each press steps back once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		// Back steps back; false reports the key as not consumed.
		cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel view is registered with this listener, so every other id falls through.
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}
}
