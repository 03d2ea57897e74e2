/*
 * Shows a web page inside a ProgressWebView and keeps its own back-navigation history. The title
 * comes from the "titleName" extra. The first URL is "jopUrl" with an encrypted app URL appended.
 * Links inside the page load in the same view and are recorded through addUrl, while mailto, geo
 * and tel links go to outside apps. Both the cancel view and the Back key call cancel(), which
 * loads whatever URL WebviewHistory returns or closes the screen when it returns null.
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
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class IntegralLotteryActivity extends Activity implements View.OnClickListener
{
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	/**
	 * Receives every URL loaded through addUrl; cancel() asks it which URL to return to.
	 */
	private WebviewHistory wvHistory;
	private LoadingDialog dialog;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private CommUrl cu;
	private CryptoTools ct;
	Intent intent;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		wvHistory=new WebviewHistory();
		intent = getIntent();
		tvTitleName.setText(intent.getStringExtra("titleName"));
		ct = new CryptoTools(this);
		cu = new CommUrl(this);
		init();
		initLinstener();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init()
	{
		Intent intent=getIntent();
		wvCommon.getSettings().setJavaScriptEnabled(true);
		final String url=ToolUtil.GetWebUrl(IntegralLotteryActivity.this);
		wvCommon.setWebViewClient(new WebViewClient(){ 
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Any load error replaces the page with the CommUtil.webview_nonetwork_remark
				// HTML.
				view.loadData(CommUtil.webview_nonetwork_remark,"text/html","UTF-8");
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) { 
				// These schemes are passed to outside apps and never enter the history. Returning
				// true for every URL means the WebView never navigates by itself, so each in-page
				// link is loaded and recorded here.
				if (url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")) {  
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
	                ToolUtil.startOutside(IntegralLotteryActivity.this, intent);
	            }else {  
	                 //使用WebView加载显示url  
	                // 覆盖shouldOverrideUrlLoading 方法 
	                view.loadUrl(url);
	                addUrl(url);
	                System.out.println(url+"链接地址"+wvHistory.getCount());
	               
	            } 
                return true;  
            }  
		});
		// The parameter is joined with "&", so jopUrl must already contain a query string; its
		// value is the ToolUtil.GetWebUrl result encrypted by CryptoTools under the key
		// CommUtil.webUrlkey. The same string is recorded as the first history entry.
		wvCommon.loadUrl(intent.getStringExtra("jopUrl")+"&"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		addUrl(intent.getStringExtra("jopUrl")+"&"+CommUtil.webUrlkey+"="+ct.getEncString(url));
		
	}
	
	protected void initLinstener()
	{
		tvCancel.setOnClickListener(this);	
	}
	
	private void cancel(){
		// A non-null URL is loaded without calling addUrl; a null URL ends the activity.
		String url=wvHistory.cancelUrl();
		if(url!=null){
			wvCommon.loadUrl(url);
		}else{
			this.finish();
		}
	}
	
	private void addUrl(String url){
		HistoryUrl mytv=new HistoryUrl();
		mytv.setHistUrl(url);
		wvHistory.add(mytv);
	}
		
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvCancel:
				cancel();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Back is sent to cancel() and consumed here; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeat events from a held Back key are swallowed, so one long press steps back only
		// once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		// 监听键盘的返回值
		cancel();
		return true;
	}
		
	
	@Override  
    public void onResume() {  
        // Page start and end are reported under the same name as in onPause, so Umeng can pair the
        // two calls.
        super.onResume();
        ToolUtil.UmStatisticActivity(this,"IntegralLotteryActivity");
	    MobclickAgent.onPageStart("IntegralLotteryActivity");
        MobclickAgent.onResume(this);          
    }  
    @Override  
    public void onPause() {  
        super.onPause();  
	    MobclickAgent.onPageEnd("IntegralLotteryActivity");
        MobclickAgent.onPause(this);  
    } 
}
