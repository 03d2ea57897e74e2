/*
 * Shows the service list page in a ProgressWebView whose page title is written into tvTitle. It
 * keeps its own URL history in a WebviewHistory, so that cancel and back step through pages
 * visited here. init loads the encrypted list URL and records it with addUrl, and every in-app
 * link is loaded and recorded the same way. cancel asks the history for a URL to return to and
 * loads it. When it gets none, it sets result code 2 and finishes. tvJjbz opens
 * TqServerJjbzActivity.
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

public class TqServerListActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tvCancel)	private TextView tvCancel;	
	@ViewInject(R.id.tvJjbz) 	private TextView tvJjbz;
	@ViewInject(R.id.tvTitle) 	private TextView tvTitle;  
	@ViewInject(R.id.wvPointsOpen)	private ProgressWebView wvPointsOpen;	
	private CryptoTools ct;
	private CommUrl cu;
	private int applyGrade=0;
	private LoadingDialog dialog;
	/**
	 * Holds the URLs passed to addUrl. It is created before init, because init records the first
	 * page.
	 */
	private WebviewHistory wvHistory;
	private UserModel userModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.points_open);
		ViewUtils.inject(this);
		wvHistory =new WebviewHistory();
		cu = new CommUrl(this);  
		ct = new CryptoTools(this);
		// init needs cu and ct, which are assigned just above.
		initLinstener();
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void init(){
		tvJjbz.setVisibility(View.VISIBLE);
		tvTitle.setText(this.getResources().getText(R.string.title_tqfw));
		wvPointsOpen.getSettings().setJavaScriptEnabled(true);
		Intent intent = this.getIntent();
		int tqServerId = intent.getIntExtra("serverTypeId", 0);
		// Binds tvTitle so the WebView can update it as pages load, replacing the static title set
		// above.
		wvPointsOpen.setPageTitle(tvTitle);
		// The service id goes under "cq" here, not "Id", and it defaults to 0 when the extra is
		// missing.
		String url = ToolUtil.GetWebUrl(this)+"&cq="+tqServerId;
		wvPointsOpen.loadUrl(cu.tqlist()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		// Records the entry page, so the history starts with the list URL that was just loaded.
		addUrl(cu.tqlist()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		wvPointsOpen.setWebViewClient(new  WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail, map and phone links open outside the app and are not added to the history.
                if(url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ToolUtil.startOutside(TqServerListActivity.this, intent);
				} else {
					view.loadUrl(url);
					// Only links followed through this client are recorded. The page that cancel
					// loads through wvPointsOpen.loadUrl is not passed to addUrl.
					addUrl(url);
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
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
        });
	}
	protected void initLinstener(){
		tvCancel.setOnClickListener(this);
		tvJjbz.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvJjbz:
			Intent intent = new Intent(this,TqServerJjbzActivity.class);
			startActivity(intent);
			break;
		case R.id.tvCancel:
			cancel();
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeated events from a held back key are consumed, so one press moves back only one
		// step.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		// Back never goes straight to the system. It always goes through cancel and the app's own
		// history.
		cancel();
		return true;
	}

	private void cancel(){
		String cancelUrl = wvHistory.cancelUrl();
		// A non-null result from cancelUrl is loaded in place. null means there is nowhere left to
		// go back to.
		if(cancelUrl!=null){
			wvPointsOpen.loadUrl(cancelUrl);
		}else{
			// Result code 2 reaches the caller only if it started this activity for a result.
			this.setResult(2);
			this.finish();
		}
	}
	private void addUrl(String loadUrl){
		HistoryUrl wvhistoryModel = new HistoryUrl();
		// Each visited URL is wrapped in a new HistoryUrl entry before being added.
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TqServerListActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this,"TqServerListActivity");
		MobclickAgent.onPageStart("TqServerListActivity");
		MobclickAgent.onResume(this);
	}
	
	
}
