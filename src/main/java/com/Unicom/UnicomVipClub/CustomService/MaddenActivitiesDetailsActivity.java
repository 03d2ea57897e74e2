/*
 * Opens one activity's web page in an embedded web view, with JavaScript and zoom enabled, and
 * titles the screen with a fixed string. The URL combines the detail address, a user value passed
 * through getEncString and the actId taken from the intent. Links open inside the same view, and a
 * load error replaces the content with a fixed HTML message. The back key walks the web history
 * before leaving the screen.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class MaddenActivitiesDetailsActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
    @ViewInject(R.id.tvTitleName)
    private TextView tvTitleName;
    @ViewInject(R.id.ivShare)
    private ImageView ivShare;
    
    private CryptoTools ct;
    private CommUrl cu;
    /**
     * Read from the intent extra "actId". If the extra is absent, string concatenation puts the
     * text null into the URL.
     */
    private String actId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.madden_activities_details);
		ViewUtils.inject(this);
		ct=new CryptoTools(MaddenActivitiesDetailsActivity.this);
		cu=new CommUrl(MaddenActivitiesDetailsActivity.this);
		initListener();
		initDate();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
	    tvTitleName.setText(this.getResources().getString(R.string.title_maddenActivity));
        ivShare.setVisibility(View.VISIBLE);
        actId=this.getIntent().getStringExtra("actId");
        wvCommon.setPageTitle(tvTitleName);
        wvCommon.getSettings().setJavaScriptEnabled(true); //支持js
        wvCommon.getSettings().setBuiltInZoomControls(true); //显示放大缩小按钮
        wvCommon.getSettings().setSupportZoom(true); //支持缩放
        String userPhone=ToolUtil.GetWebUrl(MaddenActivitiesDetailsActivity.this);
        // Resulting shape: detail URL ? webUrlkey = encoded user value & actId = id.
        wvCommon.loadUrl(cu.maddenActivityDetailsUrl()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(userPhone)+"&actId="+actId);
        wvCommon.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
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
                //远程错误
                view.loadData(CommUtil.webview_nonetwork_remark,"text/html", "UTF-8");
            }  
        }); 
	}
	
	protected void initListener() {
		this.tvCancel.setOnClickListener(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history present, the key is consumed and only goes back one page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvCommon.canGoBack()) { // wv.canGoBack() == true说明当前页不是整个WEB的第一个页面
            wvCommon.goBack(); // 返回WEB上一页面
            return true;
        } else {
            // On the first page, or for other keys, default handling applies, so back closes the
            // screen.
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvCancel:
            // Finishes without setting a result code, unlike the list screen, which sets 2.
            MaddenActivitiesDetailsActivity.this.finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ToolUtil.UmStatisticActivity(this,"MaddenActivitiesDetailsActivity");
        MobclickAgent.onPageStart("MaddenActivitiesDetailsActivity");
        MobclickAgent.onResume(this);
    }
 
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MaddenActivitiesDetailsActivity");
        MobclickAgent.onPause(this);
    }
}
