/*
 * Shows a points-mall product details page in a WebView, starting from a URL built from the
 * Intent's "proId" extra and an encrypted web URL. The first URL and each URL the client loads in
 * place are pushed onto a WebviewHistory. The back key and the cancel button ask that history for
 * a URL to load, and finish the activity when it returns null. The page can call a JavaScript
 * object named "contact" to close the screen or open the order screen.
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
import android.webkit.JavascriptInterface;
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

public class IntegralMallGoodsDetailsActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	private CommUrl cu;
	private CryptoTools ct;
	private String proId;
	private WebviewHistory wvHistory;
	private String firstUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// The @ViewInject fields stay unset until this runs, so the setText on tvTitleName below
		// depends on this order.
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory();
		
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		
		tvTitleName.setText(this.getResources().getString(R.string.title_prodetails));
		
		initListener();
		// initDate uses cu and ct, so it must run after they are created above.
		initDate();
	}
	
	protected void initListener(){
		tvCancel.setOnClickListener(this);
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected void initDate(){
		proId = getIntent().getStringExtra("proId");
		
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.addJavascriptInterface(new Contact(), "contact");
		String url = ToolUtil.GetWebUrl(IntegralMallGoodsDetailsActivity.this);
		
		wvCommon.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto, geo and tel links are handed to another app and are not recorded in
				// history; any other URL is loaded here and recorded. Returning true tells the
				// WebView this client has handled the load.
				if (url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:")) { 
					Intent intent= new Intent(Intent.ACTION_VIEW,  Uri.parse(url)); 
					ToolUtil.startOutside(IntegralMallGoodsDetailsActivity.this, intent);
				} else { 
					view.loadUrl(url); 
					addUrl(url);
				} 
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}
			
			public void onPageFinished(WebView view, String url) {
				
			}
			
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// A failed load replaces the page with fixed HTML from CommUtil.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			};
		});
		
		//loading firstUrl
		firstUrl = cu.productDeils() + "?androidtype=" 
		+ "0" + "&"
		+ "proId=" 
		+ Uri.encode(proId) + "&"
		+ CommUtil.webUrlkey + "=" + ct.getEncString(url);
		
		// For a proId of "a b", the query is "?androidtype=0&proId=a%20b&" followed by the key and
		// the encrypted URL.
		wvCommon.loadUrl(firstUrl);
		// Recording the first URL puts the starting page into the history that cancel() reads.
		addUrl(firstUrl);
	}

	
	//JavaScript interface exposed to the page as "contact"
    private final class Contact {
		@JavascriptInterface
		public void cancel() {
			
			// Lets the page close this screen directly, without going through the history.
			finish();
			
		}
		
		@JavascriptInterface
		public void exchangesuccess() {
			
			startActivity(new Intent(IntegralMallGoodsDetailsActivity.this, OrderActivity.class));
			
		}
    }
    
  //监听手机自带返回按钮
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		if (keyCode != KeyEvent.KEYCODE_BACK) {
  			return super.onKeyDown(keyCode, event);
  		}
  		// Repeat events from a held key are swallowed, so holding back runs cancel() only once.
  		if (event.getRepeatCount() > 0) {
  			return true;
  		}
  		cancel();
  		return false;  
  	}
  	
  //退掉当前界面，并返回上级界面
  	private void cancel(){
  	
  		String cancelUrl;
  		cancelUrl = wvHistory.cancelUrl();
  		
  		// A null result means no earlier page is available, so the screen closes.
  		if(cancelUrl!=null){
  			wvCommon.loadUrl(cancelUrl);
  		}else{
  			finish();
  		}
  		
  	}
  	
  //添加历史记录
  	private void addUrl(String loadUrl){
  		// Each call adds a new entry, so a page that is loaded twice is recorded twice.
  		HistoryUrl wvhistoryModel = new HistoryUrl();
  		wvhistoryModel.setHistUrl(loadUrl);
  		wvHistory.add(wvhistoryModel);
  	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		ToolUtil.UmStatisticActivity(this,"IntegralMallGoodsDetailsActivity");
		// The page name here matches the one passed to onPageEnd in onPause, so the start and end
		// events pair up.
		MobclickAgent.onPageStart("IntegralMallGoodsDetailsActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntegralMallGoodsDetailsActivity");
		MobclickAgent.onPause(this);
	}
}
