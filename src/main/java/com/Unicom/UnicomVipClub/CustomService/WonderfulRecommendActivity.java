/*
 * Shows the recommendation page in wvCommon with JavaScript on, and keeps a WebviewHistory of
 * loaded URLs that cancel() walks back through from the cancel button or the Back key. onCreate
 * injects the views, then initDate() sets the title, attaches the download and page handlers, and
 * loads and records the start URL. A second WebView, wvyytj, is set up by initYytj() only from the
 * radio group listener when its tab is chosen, and yytjFlag keeps that to one call. That second
 * client shows a LoadingDialog during loads and a toast on errors. The inner class obj_ywbl holds
 * @JavascriptInterface methods that reload wvjctj or open OrderActivity.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class WonderfulRecommendActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Stays false until initYytj() has run; after that, selecting the second tab again only
	 * toggles visibility and does not reload the page.
	 */
	private boolean yytjFlag = false;
	private Context context;
	private LoadingDialog dialog;
	@ViewInject(R.id.rdoRecommendCptj)
	private RadioButton rdoRecommendCptj;
	@ViewInject(R.id.rdoRecommendYytj)
	private RadioButton rdoRecommendYytj;
	@ViewInject(R.id.rdoRecommed)
	private RadioGroup rdoRecommed;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvyytj)
	private WebView wvyytj;
	@ViewInject(R.id.wvjctj)
	private WebView wvjctj;
	private CryptoTools ct;
	private CommUrl cu;

	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private WebviewHistory wvHistory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		context = this;
		ct=new CryptoTools(this);
		cu=new CommUrl(this);
		wvHistory=new WebviewHistory();
		// initDate() uses the injected views and the ct, cu and wvHistory objects made above, so
		// it must run after them.
		initDate();

		initLintener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleName.setText(getResources().getString(R.string.title_wonderfulRecommend));
		
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		// Downloads are not handled inside the WebView; the URL is handed to whatever app answers
		// ACTION_VIEW for it.
		wvCommon.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		wvCommon.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto:, geo: and tel: go to another app via ToolUtil.startOutside; all other
				// links load here and are added to the history, and true is returned in both
				// cases.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					ToolUtil.startOutside(WonderfulRecommendActivity.this, intent);
				} else {
					view.loadUrl(url);

					addUrl(url);
				}

				return true;
			}

			// Both callbacks are empty, so this WebView shows no loading dialog, unlike wvyytj.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				// The failed page is replaced by the markup in CommUtil.webview_nonetwork_remark,
				// which is not recorded in the history.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});

		String url = ToolUtil.GetWebUrl(context);
		// Built like the other pages' start URLs: the address from cu.wonderfulRecommendUrl() plus
		// a query parameter named by CommUtil.webUrlkey with the value ct.getEncString(url).
		// Recording it below makes it the first entry cancel() can return to.
		String urlFirst=cu.wonderfulRecommendUrl() + "?"
				+ CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		wvCommon.loadUrl(urlFirst);
		System.out.println(urlFirst);
		addUrl(urlFirst);
	}

	private void cancel() {
		String url = wvHistory.cancelUrl();
		// A null result means nothing is left to go back to, so the activity finishes.
		if (url != null) {
			wvCommon.loadUrl(url);
		} else {
			finish();
		}
	}
	private void addUrl(String url) {
		HistoryUrl wvhistoryModel = new HistoryUrl();

		wvhistoryModel.setHistUrl(url);
		wvHistory.add(wvhistoryModel);
	}
	/**
	 * Back runs cancel(). Returning false reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats from a held Back key are consumed, so one press steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initYytj() {
		String url = ToolUtil.GetWebUrl(this);
		wvyytj.getSettings().setJavaScriptEnabled(true);
		wvyytj.loadUrl(cu.yYRecommendUrl() + "?"
				+ CommUtil.webUrlkey + "="
				+ ct.getEncString(url));
		wvyytj.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		wvyytj.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is created on the first page start and reused afterwards;
				// onPageFinished dismisses it again.
				if (dialog == null) {
					dialog = new LoadingDialog(WonderfulRecommendActivity.this);
				}
				dialog.show();
				dialog.setText("加载中");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Errors on this tab show a short toast with the WebView's description instead of
				// replacing the page.
				Toast.makeText(WonderfulRecommendActivity.this, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Restyles the two radio buttons as a pair. The checked one gets the select background and the
	 * highlight colour, the other gets the unselect background and white text. The matching
	 * WebView is shown and the other is hidden.
	 */
	RadioGroup.OnCheckedChangeListener rdoRecommedLintener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rdoRecommendCptj:
				rdoRecommendCptj
						.setBackgroundResource(R.drawable.bg_left_radius_select);
				rdoRecommendYytj
						.setBackgroundResource(R.drawable.bg_right_radius_unselect);
				rdoRecommendCptj.setTextColor(getResources().getColor(
						R.color.Unicom_wo_read_select_hong));
				rdoRecommendYytj.setTextColor(getResources().getColor(
						R.color.Unicom_white));

				wvyytj.setVisibility(View.GONE);
				wvjctj.setVisibility(View.VISIBLE);
				break;
			case R.id.rdoRecommendYytj:
				rdoRecommendCptj
						.setBackgroundResource(R.drawable.bg_left_radius_unselect);
				rdoRecommendYytj
						.setBackgroundResource(R.drawable.bg_right_radius_select);

				rdoRecommendCptj.setTextColor(getResources().getColor(
						R.color.Unicom_white));
				rdoRecommendYytj.setTextColor(getResources().getColor(
						R.color.Unicom_wo_read_select_hong));
				wvyytj.setVisibility(View.VISIBLE);
				wvjctj.setVisibility(View.GONE);
				// the second tab's page is loaded only on first selection
				if (!yytjFlag) {
					initYytj();
					yytjFlag = true;
				}
				break;
			default:
				break;
			}
		}
	};
	private String urlFirst="";

	protected void initLintener() {
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			cancel();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计部分
		MobclickAgent.onPageEnd("WonderfulRecommendActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计部分
		ToolUtil.UmStatisticActivity(WonderfulRecommendActivity.this, "WonderfulRecommendActivity");
		MobclickAgent.onPageStart("WonderfulRecommendActivity");
		MobclickAgent.onResume(this);
	}
	private final class obj_ywbl {
		@JavascriptInterface
		public void cancel() {
			// Reloads wvjctj with urlFirst. clearHistory is posted to run 1000 ms later on the
			// view's thread, after the reload has begun, so Back cannot return to the pages before
			// it.
			wvjctj.loadUrl(urlFirst);
			wvjctj.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					wvjctj.clearHistory();
				}
			}, 1000);
		}

		@JavascriptInterface
		public void exchangesuccess() {
			// Opens OrderActivity on top of this screen, which stays in the back stack.
			startActivity(new Intent(WonderfulRecommendActivity.this,
					OrderActivity.class));
		}
	}

}
