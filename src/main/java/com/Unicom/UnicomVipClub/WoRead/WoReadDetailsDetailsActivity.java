/*
 * Opens a magazine picture's detail page in a WebView. The URL is built from CommUrl's
 * woread_detailsString, the picture-id parameter taken from the mmid extra, and a CryptoTools
 * encryption of ToolUtil.GetWebUrl under CommUtil.webUrlkey. Links load in the same view, so the
 * back key walks the WebView's own history and only leaves the activity when none is left, while
 * the cancel button finishes at once.
 */
package com.Unicom.UnicomVipClub.WoRead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

/**
 * 杂志图片详情：shows the page of the picture whose id comes in the "mmid" extra.
 */
public class WoReadDetailsDetailsActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.woReadDetails)
	private WebView woReadDetails;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woread_details_details);
		ViewUtils.inject(this);
		tvCancel.setOnClickListener(this);
		CommUrl cu = new CommUrl(this);
		woReadDetails.getSettings().setJavaScriptEnabled(true);
		woReadDetails.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView,
				// which is what gives goBack a history to walk.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load is replaced by the offline notice as inline HTML.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8");
			}
		});
		// The mmid value is concatenated as is, with no URL encoding; if the extra is absent, Java
		// string concatenation inserts the text "null".
		woReadDetails.loadUrl(cu.woread_detailsString() + "?" + cu.WoRead_GetMagazineDetails_MagazineImgId + "="
				+ getIntent().getStringExtra("mmid") + "&" + CommUtil.webUrlkey + "="
				+ new CryptoTools(this).getEncString(ToolUtil.GetWebUrl(this)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through pages while canGoBack is true; on the first page it falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && woReadDetails.canGoBack()) {
			woReadDetails.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvCancel) {
			this.finish();
		}
	}
}
