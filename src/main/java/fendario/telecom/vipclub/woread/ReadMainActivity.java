/*
 * Entry screen that opens a reading page in a web view when the network check passes, or shows a
 * tappable no-network image otherwise; tapping the image repeats the check. The start URL is a
 * base address plus one query parameter holding the encrypted result of ToolUtil.GetWebUrl. Only
 * that exact start URL loads inside this view; any other link opens ReadDetailsActivity with the
 * link in its "detailsUrl" extra, and mailto:, geo: and tel: links go to an outside app. A
 * JavaScript object is exposed to the page under the name "android", and analytics page timing
 * starts in onResume and ends in onPause.
 */
package fendario.telecom.vipclub.woread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class ReadMainActivity extends Activity implements View.OnClickListener {

	private Context context;
	private CommUrl cu;
	private CryptoTools ct;

	private TextView tvTitleName,tvCancel;
	private ProgressWebView wvCommon;
	private ImageView iv_nonetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_fxthree);
		context = this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		this.initView();
		this.initListener();
		this.init();
	}

	private void initView() {
		tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		tvTitleName.setText(getResources().getString(R.string.text_main_fx));
		wvCommon = (ProgressWebView) findViewById(R.id.wvCommon);
		tvCancel=(TextView)findViewById(R.id.tvCancel);
		iv_nonetwork=(ImageView)findViewById(R.id.iv_nonetwork);
	}

	private void initListener() {
		iv_nonetwork.setOnClickListener(this);
	}

	private void init() {
		// initWebView runs each time the check passes, so a retry from the image sets up the
		// client again and reloads the start URL.
		if(ToolUtil.networkStatusOK((ReadMainActivity) context)) {
			wvCommon.setVisibility(View.VISIBLE);
			iv_nonetwork.setVisibility(View.GONE);
			initWebView();
		} else {
			wvCommon.setVisibility(View.GONE);
			iv_nonetwork.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String url = ToolUtil.GetWebUrl(context);
		// With base "B", key "k" and encrypted value "E", the start URL is "B?k=E"; it is final so
		// the client below can compare against it.
		final String firstUrl = cu.webReadSj() + "?" + CommUtil.webUrlkey+ "="
				+ ct.getEncString(url);
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.addJavascriptInterface(new AndroidJavaScript(),"android");
		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					ToolUtil.startOutside(ReadMainActivity.this, intent);
				} else {
					// The comparison is on the whole string, so any other link, even one differing
					// only in its query, opens a new details screen and this page stays where it
					// is.
					if(!url.equals(firstUrl)){
						Intent intent=new Intent(context,ReadDetailsActivity.class);
						intent.putExtra("detailsUrl", url);
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
		wvCommon.loadUrl(firstUrl);
		System.out.println(firstUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same page name is used here and in onResume so each start has a matching end.
		MobclickAgent.onPageEnd("WoReadHorizonActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoReadHorizonActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_nonetwork:
				init();
				break;


		}
	}

	// 传递信息
	public class AndroidJavaScript {
		/**
		 * Since API 17 only methods with this annotation can be called from page script; the body
		 * is empty, so such calls do nothing.
		 */
		@JavascriptInterface
		public void woreaddetails() {
		}

	}
}
