/*
 * Shows the detail page of one service in a WebView, using extras from the Intent that started it.
 * onCreate injects the views and creates the crypto and URL helpers. initDate then builds an
 * encrypted query, picks a base URL, loads the page and installs a WebViewClient. That client
 * sends mail, map and phone links to other apps, shows a loading dialog while each page loads, and
 * replaces a failed page with a fixed HTML notice. The back key moves through the WebView's
 * history before it leaves the screen.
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

public class TqServerDetailsActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.tvCancel) private TextView tvCancel;
	@ViewInject(R.id.wvTqServerDetails) private WebView wvTqServerDetails;
	/**
	 * Created on the first page start and reused for every later page, so only one dialog instance
	 * exists per activity.
	 */
	private LoadingDialog dialog; 
	private CryptoTools ct;
	private CommUrl cu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tq_server_details);
		ViewUtils.inject(this);
		// Both helpers must exist before initDate runs, because it encrypts the query and reads
		// the details base URL.
		ct = new CryptoTools(this);
		cu = new CommUrl(this);
		initDate();
		initListener();
	}
	@SuppressLint("SetJavaScriptEnabled") 
	protected void initDate(){
		Intent intent = this.getIntent();
		// A missing extra gives 0, which is still sent as the Id value.
		int tqServerId = intent.getIntExtra("serverTypeId", 0);
		boolean jopOpen = intent.getBooleanExtra("jopOpen",false);
		String jopUrl = intent.getStringExtra("jopUrl");
		wvTqServerDetails.setWebChromeClient(new WebChromeClient());
		wvTqServerDetails.getSettings().setJavaScriptEnabled(true);
		// The whole query, ToolUtil.GetWebUrl output plus "&Id=" and the id, is encrypted and sent
		// as a single parameter named CommUtil.webUrlkey.
		String url = ToolUtil.GetWebUrl(this)+"&Id="+tqServerId;
		// jopUrl is joined with "&", so it is expected to carry its own query string already. The
		// default tqdetails base is joined with "?" instead.
		if(jopOpen){
			wvTqServerDetails.loadUrl(jopUrl+"&"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		}else{
			wvTqServerDetails.loadUrl(cu.tqdetails()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		}
		wvTqServerDetails.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Only these three schemes leave the app. Every other link reloads in this same
	            // WebView, and returning true stops the WebView from also handling the original
	            // navigation.
	            if(url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")) {
	            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
					ToolUtil.startOutside(TqServerDetailsActivity.this, intent);
	            }else {
	            	view.loadUrl(url);
				}
	            return true;
	        }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(dialog==null){
					dialog =new LoadingDialog(TqServerDetailsActivity.this);
				}
				dialog.show();
				// The text is set after show, on the dialog reused for each page.
				dialog.setText("加载中");
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Loads CommUtil.webview_nonetwork_remark as inline HTML in place of the page that
				// failed.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
	    });
	}
	protected void initListener(){
		tvCancel.setOnClickListener(this);
	}
	
	//控制浏览页面返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps one page back. Only when it has none does the
		// default handling close the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK && wvTqServerDetails.canGoBack()){
			wvTqServerDetails.goBack(); //goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvCancel:
			this.finish();
			break;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page name matches the one passed to onPageStart in onResume, so each start/end pair is
		// counted as the same page.
		MobclickAgent.onPageEnd("TqServerDetailsActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this,"TqServerDetailsActivity");
		MobclickAgent.onPageStart("TqServerDetailsActivity");
		MobclickAgent.onResume(this);
	}
	

	
}
