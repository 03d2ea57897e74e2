/*
 * Opens the URL passed in the "pageurl" intent extra in a ProgressWebView, and keeps its own
 * history of visited URLs. onCreate sets up the view and the listener before loading that URL and
 * recording it. Links are loaded inside the view and added to wvHistory. Cancel and Back step back
 * through that history, and when cancelUrl() returns null they open MainActivity and close this
 * screen.
 */
package fendario.telecom.vipclub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BootPageActivity extends Activity implements View.OnClickListener{

	/** 标题名称 */
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	
	/** 取消按钮 */
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	
	/** 加载页面 */
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;

	private WebviewHistory wvHistory;
	private Context context;
	private CommUrl cu;
	private CryptoTools ct;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		wvHistory = new WebviewHistory ();
		context = this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		// initDate must run before loadUrl so that the WebViewClient and JavaScript settings
		// already apply to the first page.
		initDate();
		initListener();
		String url = getIntent().getStringExtra("pageurl");
		wvCommon.loadUrl(url);
		addUrl(url);
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleName.setText(getResources().getString(R.string.setting_5));
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ToolUtil.startOutside(BootPageActivity.this, intent);
				} else {
					view.loadUrl(url);
					addUrl(url);
				}
				return true;
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error swaps the page for the fixed no-network HTML from CommUtil.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
		});

	}

	/**
	 * 监听
	 */
	private void initListener() {
		tvCancel.setOnClickListener(this);
	}
	
	/**
	 * Loads the URL given by wvHistory.cancelUrl(). Once that is null, the user is sent to
	 * MainActivity rather than just closing, since this screen may have been opened directly as an
	 * entry page.
	 */
	private void cancel(){
		String url = wvHistory.cancelUrl();
		if(url!=null){
			wvCommon.loadUrl(url);
		}else{
			startActivity(new Intent(context, MainActivity.class));
			finish();
		}
	}
	
	private void addUrl(String url) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(url);
		wvHistory.add(wvhistoryModel);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Holding Back produces repeat events, and these are consumed so cancel() runs only once
		// per press.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return false;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}
}
