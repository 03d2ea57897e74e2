/*
 * Shows the invite-code web page in a ProgressWebView and lets that page start native sharing. The
 * page opens with an encrypted web URL as a query value. Each navigation is loaded here and
 * recorded in a WebviewHistory, which the cancel button and back key walk. A JavaScript object
 * registered as "Android" lets page scripts close the activity or open a share pop-up anchored on
 * a shadow view. The pop-up's four listeners each build platform content with the shared shareUrl
 * as target, hand it to the social service and show a toast on result code 200.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Pop.PopHomeLocation;
import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import fendario.telecom.vipclub.R;

/**
 * 邀请码
 */
public class InviteCodeActivity extends Activity implements View.OnClickListener {

	private WebviewHistory wvHistory; // 历史记录
	private CryptoTools ct;
	private CommUrl cu;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private Context context;
	private View v_block;
	/**
	 * Social share controller obtained under a fixed descriptor string; every share listener sets
	 * its media on it and posts through it.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("fendario.telecom.vipclub");
	/**
	 * Created lazily by sharecode() and reused on later calls, with the four listeners bound again
	 * each time.
	 */
	PopHomeLocation popshareview;
	private ToolUtil tu;
	/**
	 * Target URL for shares: set in onCreate with the user alias as um, then replaced with an
	 * invitecode query each time the page calls sharecode(). The listeners read it when clicked.
	 */
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		// Shadow layer used only as the anchor below which the share pop-up drops down.
		v_block = findViewById(R.id.v_block);// 阴影布局
		wvHistory = new WebviewHistory();
		context = InviteCodeActivity.this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		tu = new ToolUtil(context);
		initDate();
		initListener();

		// Passed to ToolUtil.configPlatforms before any share listener can run.
		shareUrl = cu.share_invite_url() + "?um="
				+ ToolUtil.GetUserUmAlias(context);
		tu.configPlatforms(context, shareUrl);
		tu.setShareContent(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleName
				.setText(getResources().getString(R.string.sidebar_invitationCode));
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach AndroidIosJavaScript through the global name Android, e.g.
		// Android.sharecode(); this needs JavaScript enabled on the line above.
		wvCommon.addJavascriptInterface(new AndroidIosJavaScript(), "Android");
		wvCommon.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView's own navigation; mailto, geo and tel go to an
				// outside activity, and any other URL is loaded here and recorded.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(InviteCodeActivity.this, intent);
				} else {

					view.loadUrl(url);
					addUrl(url);
				}

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});

		// 加载指定的URL
		String url = ToolUtil.GetWebUrl(context);
		// Yields <base>?<key>=<encrypted web URL>, with inviteCodeUrl() as the base.
		String firstUrl = cu.inviteCodeUrl() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		wvCommon.loadUrl(firstUrl);
		// 添加至历史记录
		addUrl(firstUrl);
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
	}

	// 取消
	private void cancel() {
		// Null from the history means no earlier page remains, so the activity closes instead.
		String cancelUrl = wvHistory.cancelUrl();
		if (cancelUrl != null) {
			wvCommon.loadUrl(cancelUrl);
		} else {
			finish();
		}

	}

	// 记录浏览历史url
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
		// Held-key repeats are swallowed, so a long press steps back only once.
		if (event.getRepeatCount() > 0) {
			return true;
		}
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

	private final class AndroidIosJavaScript {
		// 退出当前页面
		@JavascriptInterface
		public void cancel() {
			// Closes the whole activity directly and skips the history that the cancel button
			// walks.
			finish();
		}

		// 分享邀请码
		@JavascriptInterface
		public void sharecode() {
			// The page calls this on the bridge thread; the pop-up is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Replaces the alias-based URL set in onCreate, so every later share targets
					// the user's invite-code link.
					shareUrl = cu.share_invite_url()
							+ "?invitecode="
							+ ToolUtil.GetUserInviteCode(context);

					if (popshareview == null)
						popshareview = new PopHomeLocation(InviteCodeActivity.this);
					popshareview.setOnClickListener_llWeixin(weixinListener);
					popshareview.setOnClickListener_llQQ(QQListener);
					popshareview.setOnClickListener_llPyq(weixinPyqListener);
					popshareview.setOnClickListener_llQzone(QzoneListener);
					// Drops the pop-up below v_block; the listeners set above decide which
					// platform a tap shares to.
					popshareview.showAsDropDown(v_block);
				}
			});
		}
	}

	// 分享到微信
	View.OnClickListener weixinListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Applies ToolUtil's share content again before this listener sets its own media on
			// the controller.
			tu.setShareContent(context);// 分享内容的设置
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent
					.setTitle(getResources().getString(R.string.app_share_title));

			weixinContent.setTargetUrl(shareUrl);
			weixinContent
					.setShareContent(getResources().getString(R.string.app_share_invitecode));

			// Each listener builds the share image the same way: FixedImageUrl() with ico.png
			// appended.
			UMImage urlImage = new UMImage(context, cu.FixedImageUrl() + "ico.png");

			weixinContent.setShareImage(urlImage);
			// All four listeners share this one controller, so each sets its own media right
			// before posting.
			mController.setShareMedia(weixinContent);
			mController.getConfig().closeToast();
			mController.postShare(context, SHARE_MEDIA.WEIXIN,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// Only result code 200 shows a success toast; other codes pass
							// silently.
							if (eCode == 200) {
								ToastTools
										.ToastShow(context, "微信分享成功");		
							} 
						}
					});
		}
	};
	// 分享到微信朋友圈
	View.OnClickListener weixinPyqListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			UMImage urlImage = new UMImage(context, cu.FixedImageUrl() + "ico.png");

			CircleShareContent circleMedia = new CircleShareContent();
			// Unlike the other platforms, the circle title comes from ToolUtil.GetShareRemark
			// rather than app_share_title.
			circleMedia.setTitle(ToolUtil.GetShareRemark(context));
			circleMedia.setShareMedia(urlImage);
			circleMedia
			.setShareContent(getResources().getString(R.string.app_share_invitecode));

			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);
			UMusic uMusic = new UMusic(
					"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
			mController.getConfig().closeToast();
			mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							if (eCode == 200) {
								ToastTools
										.ToastShow(context, "朋友圈分享成功");
							}
						}
					});
		}
	};
	// 分享到QQ空间
	View.OnClickListener QzoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
				UMImage urlImage = new UMImage(context,
						cu.FixedImageUrl() + "ico.png");
			
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(getResources().getString(R.string.app_share_invitecode));
				qzone.setTargetUrl(shareUrl);
				qzone.setTitle(getResources().getString(R.string.app_share_title));
				qzone.setShareMedia(urlImage);
				mController.setShareMedia(qzone);
				mController.getConfig().closeToast();
				// The QZone and QQ listeners share postListener, which picks the toast text from
				// the platform argument.
				mController.postShare(context, SHARE_MEDIA.QZONE,
						postListener);
		}
	};
	// 分享到QQ
	View.OnClickListener QQListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

				UMImage urlImage = new UMImage(context,
						cu.FixedImageUrl() + "ico.png");
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setTitle(getResources().getString(R.string.app_share_title));
				qqShareContent.setShareImage(urlImage);
				qqShareContent
						.setShareContent(getResources().getString(R.string.app_share_invitecode));
				qqShareContent.setTargetUrl(shareUrl);
				mController.setShareMedia(qqShareContent);
				mController.getConfig().closeToast();
				mController.postShare(context, SHARE_MEDIA.QQ,
						postListener);

			
		}
	};
	SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// A 200 from any other platform shows no toast here.
			if (eCode == 200) {
				if (platform == SHARE_MEDIA.QQ) {
					ToastTools.ToastShow(context, "QQ分享成功");
				} else if (platform == SHARE_MEDIA.QZONE) {
					ToastTools
							.ToastShow(context, "QQ空间分享成功");
				}
			} 
		}
	};
}
