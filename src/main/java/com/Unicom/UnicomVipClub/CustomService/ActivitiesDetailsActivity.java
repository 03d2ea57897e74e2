/*
 * Shows one activity's detail page in a ProgressWebView and lets the user share it through the
 * Umeng social SDK. onCreate injects the views; initDate then reads actId and activityName from
 * the Intent, updates that activity in DBHelper, broadcasts code 2, and loads the detail URL with
 * encrypted user data. initShareDate asks the server asynchronously whether sharing is shown and
 * fills activityName, ActSummary and SharePicturePath. The share builders read those fields only
 * when the share icon is tapped, so they use whatever the request has stored by then. Umeng page
 * and event tracking run in onResume and onPause.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import fendario.telecom.vipclub.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivitiesDetailsActivity extends Activity implements
		View.OnClickListener {
	/**
	 * These views are null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.ivShare)
	private ImageView ivShare;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	private CommUrl cu;

	private CryptoTools ct;// 用于加密解密操作，配合Url使用
	/**
	 * The SSO handlers registered on this controller's config are what onActivityResult looks up
	 * later.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("fendario.telecom.vipclub");
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	private String actId;
	DBHelper dbhelper = null;
	/**
	 * Empty until initDate appends actId. configPlatforms and setShareContent both read it, so
	 * they must run after initDate.
	 */
	private String activitShareUrl = "";// 活动分享用的URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.madden_activities_details);
		// Must come before initListener and initDate, which dereference the injected views.
		ViewUtils.inject(this);
		dbhelper = new DBHelper();
		ct = new CryptoTools(this);
		cu = new CommUrl(this);

		tvTitleName.setText(this.getResources().getString(
				R.string.title_activitydetails));
		initListener();
		// Order matters: initDate sets actId, activityName and activitShareUrl, which
		// initShareDate and configPlatforms then read.
		initDate();
		initShareDate();

		configPlatforms();
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms() {

		// 添加新浪微博SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login result to the SSO handler registered for this requestCode, if there is
		// one.
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 添加QQ平台</br>
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		// At this point activityName still holds the Intent value, because the server name from
		// initShareDate arrives asynchronously after onCreate.
		qqSsoHandler.setTitle(activityName);
		qqSsoHandler.setTargetUrl(activitShareUrl);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 根据不同的平台设置不同的分享内容</br>
	 */
	private void setShareContent() {
		// Runs on every share tap, so the handlers are registered again each time.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// The default text content is just the share URL.
		mController.setShareContent(activitShareUrl);
		// 分享图片
		UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
		UMImage urlImage = new UMImage(this, cu.FixedImageUrl() + "ico.png");
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(this.getResources().getString(
				R.string.app_share_title));
		weixinContent.setTargetUrl(activitShareUrl);
		weixinContent.setShareContent(ActSummary);
		// SharePicturePath stays empty until initShareDate succeeds with IsShowShare true.
		urlImage = new UMImage(this, SharePicturePath);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);
		mController.getConfig().closeToast();

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(ToolUtil.GetShareRemark(this));
		urlImage = new UMImage(this, SharePicturePath);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTitle(activityName);
		circleMedia.setShareContent(ActSummary);
		circleMedia.setTargetUrl(activitShareUrl);
		mController.setShareMedia(circleMedia);

		// 分享音频
		UMusic uMusic = new UMusic(
				"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");

		// QQ空间分享
		QZoneShareContent qzone = new QZoneShareContent();
		System.out.println(ActSummary + "==" + activityName + "=="
				+ activitShareUrl);
		qzone.setShareContent(ActSummary);
		// Reuses the image built from SharePicturePath for the circle content.
		qzone.setShareMedia(urlImage);
		qzone.setTargetUrl(activitShareUrl);
		qzone.setTitle(activityName);
		mController.setShareMedia(qzone);

		// QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(activityName);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setShareContent(ActSummary);
		qqShareContent.setTargetUrl(activitShareUrl);
		mController.setShareMedia(qqShareContent);

	}

	/**
	 * 添加微信平台分享</br>
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * 更新活动显示状态</br>
	 * 
	 * @param actId
	 */
	protected void updateActivityById(String actId) {
		// Falls back to 0 when actId is null or not numeric: Integer.valueOf throws and the empty
		// catch leaves acId at 0. For example, "12" gives 12 and "abc" gives 0.
		int acId = 0;
		try {

			acId = Integer.valueOf(actId);
		} catch (Exception e) {
		}

		dbhelper.UpdateActivityById(acId, this);
		// After the database update, receivers of the CommUtil.syReceiver action get code 2.
		Intent in = new Intent(CommUtil.syReceiver);
		in.putExtra("code", 2);
		this.sendBroadcast(in);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {

		Intent intent = getIntent();
		actId = intent.getStringExtra("actId");
		// Appending "" turns a missing extra into the text "null" rather than a null reference.
		activityName = intent.getStringExtra("activityName") + "";
		updateActivityById(actId);
		wvCommon.setPageTitle(tvTitleName);
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.getSettings().setSupportZoom(true);
		wvCommon.getSettings().setBuiltInZoomControls(true);
		wvCommon.getSettings().setUseWideViewPort(true);
		wvCommon.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvCommon.getSettings().setLoadWithOverviewMode(true);
		// 获取用户信息串
		String url = ToolUtil.GetWebUrl(this);
		// The user string is encrypted and appended under CommUtil.webUrlkey. For example, actId
		// 12 loads detailsUrl?actId=12&key=encrypted.
		wvCommon.loadUrl(cu.activityDetailsUrl() + "?actId=" + actId + "&"
				+ CommUtil.webUrlkey + "=" + ct.getEncString(url));

		// The share URL carries only actId, not the encrypted user data.
		activitShareUrl = cu.activityDetailsShareUrl() + "?actId=" + actId;

		// 设置webView使用内置浏览器，而不是调用Android中的其它浏览器
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 处理地址链接
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					ToolUtil.startOutside(ActivitiesDetailsActivity.this, intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true for every URL means the WebView never navigates on its own; the
				// branches above decide.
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
				// Any load error replaces the page with the fixed no-network HTML from CommUtil.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
		// setDisplayZoomControls exists only from API 11, hence the version guard.
		if (Build.VERSION.SDK_INT >= 11) {
			wvCommon.getSettings().setDisplayZoomControls(false);
		}
	}

	/**
	 * These fields are shared by initDate, the share-data callback and the share builders. They
	 * stay empty strings until one of those sets them.
	 */
	String activityName = "";
	String ActSummary = "";
	String SharePicturePath = "";

	/**
	 * 获取活动分享的内容</br>
	 */
	protected void initShareDate() {
		RequestParams params = new RequestParams();
		// The plain query "code=value&actId=value" is encrypted into a single cu.commDate
		// parameter.
		String content = cu.commCode + "=" + cu.MaddenActive_GetShareDate_code
				+ "&" + cu.MaddenActive_GetShareDate_actId + "=" + actId;
		params.addQueryStringParameter(cu.commDate, ct.getEncString(content));
		HttpUtils httpUtils = new HttpUtils();
		// Asynchronous GET. onFailure does nothing, so the icon keeps its layout visibility and
		// the share fields stay as they were.
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;

						try {
							JSONObject obj = new JSONObject(json);
							// If IsShowShare is missing, getBoolean throws and the catch leaves
							// everything unchanged.
							if (obj.getBoolean("IsShowShare")) {

								ivShare.setVisibility(View.VISIBLE);
								activityName = obj.getString("ActName");

								// An empty summary becomes three spaces. For example, "" becomes "
								// " and "Win a prize" is kept as is.
								ActSummary = obj.getString("ActSummary") == null ? ""
										: obj.getString("ActSummary").equals(
												"") ? "   " : obj
												.getString("ActSummary");
								// If this key is missing, the exception comes after ivShare is
								// shown and the name and summary are set. The catch keeps those
								// partial changes.
								SharePicturePath = obj
										.getString("SharePicturePath");
							} else {

								ivShare.setVisibility(View.GONE);
							}

						} catch (Exception e) {
						}

					}

				});

	}

	protected void initListener() {
		tvCancel.setOnClickListener(this);
		ivShare.setOnClickListener(this);

	}

	// 按下返回键响应事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and only leaves the screen when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvCommon.canGoBack()) {
			wvCommon.goBack();// 返回前一个页面

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShare:
			// Share content is rebuilt here so it uses the latest values from initShareDate.
			setShareContent();
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);
			// 打开底部悬浮ICON可参照屏幕中间的位置
			mController.openShare(this, false);

			break;
		case R.id.tvCancel:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivitiesDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 该sdk记录活动名，活动的id
		HashMap<String, String> map = new HashMap<String, String>();
		// The event value is name_actId, e.g. "Sale_12". It uses the Intent name until the server
		// response replaces it.
		map.put("ActivityName", activityName + "_" + actId);
		MobclickAgent.onEvent(this, "visitActivities", map);

		// 友盟记录页面路径
		ToolUtil.UmStatisticActivity(this, "ActivitiesDetailsActivity");

		MobclickAgent.onPageStart("ActivitiesDetailsActivity");
		MobclickAgent.onResume(this);
	}
}
