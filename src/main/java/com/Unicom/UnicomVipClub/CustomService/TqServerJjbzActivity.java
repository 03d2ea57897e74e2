/*
 * Loads a single fixed page from CommUrl.tqJjbz in a WebView. Links stay inside that WebView, and
 * a load error replaces the page with CommUtil.webview_nonetwork_remark. No JavaScript setting,
 * loading dialog or back-key handling is set up here, so the back key closes the activity at once.
 * The cancel text also finishes it. onResume and onPause report the page to MobclickAgent.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

public class TqServerJjbzActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvCancel) private TextView tvCancel;
	@ViewInject(R.id.WVTqServer) private WebView WVTqServer;
	private CommUrl cu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tq_server_jjbz);
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		initLinstener();
	}
	protected void initLinstener(){
		tvCancel.setOnClickListener(this);
		// Page load and client setup happen together with the click wiring, because onCreate calls
		// only this method after injection.
		WVTqServer.loadUrl(cu.tqJjbz());
		WVTqServer.setWebViewClient(new WebViewClient() {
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
        });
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
		// Ends the page that onResume started under the same name.
		MobclickAgent.onPageEnd("TqServerJjbzActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this,"TqServerJjbzActivity");
		MobclickAgent.onPageStart("TqServerJjbzActivity");
		MobclickAgent.onResume(this);
	}
	
}
