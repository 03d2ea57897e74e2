/*
 * Shows the feedback web page: the feedback endpoint is loaded with the encrypted link from
 * ToolUtil.GetWebUrl as its query value. All navigation stays inside the web view, a loading
 * dialog covers each page load, and failed loads are replaced with fixed no-network HTML. The
 * cancel button closes the activity, and onResume and onPause report page start and end to
 * analytics.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class FeedbackActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.wvFeedback)
	private WebView wvFeedback;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 取消
	private CryptoTools ct;
	private CommUrl cu;
	private String errorHtml = "";
	/**
	 * Created on the first page start and then reused for every later load.
	 */
	private LoadingDialog dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ViewUtils.inject(this);
		ct = new CryptoTools(this);
		cu  = new CommUrl(FeedbackActivity.this);//赋值操作
		errorHtml = "";
		initLinstener();
		String url = ToolUtil.GetWebUrl(FeedbackActivity.this);
		wvFeedback.setWebChromeClient(new WebChromeClient());
		wvFeedback.getSettings().setJavaScriptEnabled(true);
		// Same URL shape as the bill page: endpoint?key=value with CommUtil.webUrlkey as key and
		// the encrypted link as value.
		wvFeedback.loadUrl(cu.Feedback()+"?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
		wvFeedback.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here keeps every link inside this web view instead
				// of an outside browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (dialog == null) {
					dialog = new LoadingDialog(FeedbackActivity.this);
				}
				dialog.show();
				dialog.setText("加载中");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The null check covers a finish callback that arrives before any page start has
				// created the dialog.
				if (dialog != null)
					dialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				 view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
		});
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvCancel:
			// Closes directly, since this activity keeps no page history to step back through.
			finish();
			break;
		default:
			break;
		}

	}

	
	@Override
	public
	void onResume() {
	    super.onResume();
	    ToolUtil.UmStatisticActivity(this,"FeedbackActivity");
	    // The page name must match the one passed to onPageEnd in onPause.
	    MobclickAgent.onPageStart("FeedbackActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("FeedbackActivity");
	    MobclickAgent.onPause(this);
	    
	}
	
}
