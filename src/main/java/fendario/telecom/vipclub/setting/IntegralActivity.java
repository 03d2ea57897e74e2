/*
 * Shows the points page in a WebView that keeps its own URL history. onCreate injects the views
 * and builds the helpers, then calls initDate and initListener in that order, because initDate
 * needs the URL builder and ct. initDate loads the first page, and every link the client
 * intercepts is loaded and pushed onto wvHistory by addUrl. The title-bar cancel button and the
 * back key both go through cancel, which reloads the previous recorded URL or closes the activity
 * when the history gives none.
 */
package fendario.telecom.vipclub.setting;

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

import fendario.telecom.vipclub.R;

/**
 * 页面名称： 积分页面 功能介绍：用于WebView显示积分页面进行查询、使用积分等
 */
public class IntegralActivity extends Activity implements
		android.view.View.OnClickListener {
	private Context context;
	private CryptoTools ct;

	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;// 页面标题名称
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 返回按钮
	private WebviewHistory wvHistory;// 记录页面url的List链表

	private CommUrl cu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		wvHistory =new WebviewHistory();
		context = this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);

		initDate();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleName.setText(this.getResources().getString(
				R.string.index_text_4));
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		// mailto, geo and tel links are handed to an outside app; every other link is loaded here
		// and recorded, and returning true stops the WebView from also loading it on its own.
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(IntegralActivity.this, intent);
				} else {
					view.loadUrl(url);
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
				// Any load error replaces the page with the fixed no-network HTML held in
				// CommUtil.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
		// The start URL is the points address plus one query parameter, named by
		// CommUtil.webUrlkey, whose value is the user string after ct.getEncString; it becomes the
		// first history entry.
		String username = ToolUtil.GetWebUrl(context);
		String url = cu.webIntegral() + "?" + CommUtil.webUrlkey
				+ "=" + ct.getEncString(username);
		wvCommon.loadUrl(url);
		addUrl(url);
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
	}

	/**
	 * 页面跳转
	 **/
	private void cancel() {
		// cancelUrl yields null once there is no earlier page, and that ends the activity.
		String backUrl = wvHistory.cancelUrl();
		if (backUrl != null) {
			wvCommon.loadUrl(backUrl);
		} else {
			this.finish();
		}
	}

	/**
	 * 加入页面的URL至历史记录链表
	 * */
	private void addUrl(String loadUrl) {
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats from a held back key are swallowed, so one press steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		// Runs for back; returning false leaves the event unconsumed.
		cancel();
		return false;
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
}
