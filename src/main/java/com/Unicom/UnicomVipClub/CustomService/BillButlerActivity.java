/*
 * Shows a bill page in a web view and keeps a record of the pages it loads so Back can step
 * through them. The start URL is the bill endpoint with an encrypted copy of the link from
 * ToolUtil.GetWebUrl as its query value. In-page links are loaded in place and added to
 * WebviewHistory, while mailto, geo and tel links go to outside apps. Back and the cancel button
 * both call cancel, which reloads a URL from the history or finishes the activity. initPage,
 * setPercentage and setRadNavWidth fill native views with the user's name, balance, package and
 * usage bars, and setRadNavWidth must run before the bars are sized.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DensityUtil;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.text.DecimalFormat;

public class BillButlerActivity extends Activity implements View.OnClickListener {

	private Context context;
	private CommUrl cu;
	CryptoTools ct;
	/**
	 * Record of URLs loaded here; addUrl adds to it and cancel asks it for a URL to return to,
	 * treating null as nothing left.
	 */
	private WebviewHistory wvHistory;
	private UserModel userModel;
	@ViewInject(R.id.tvTitleRight)
	private TextView tvTitleRight;
	@ViewInject(R.id.tvUserSpeakXq)
	private TextView tvUserSpeakXq;
	@ViewInject(R.id.llJdtLenght)
	private LinearLayout lljdtLenght;
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;

	@ViewInject(R.id.tvJjbz)// 说明pic
	private ImageView tvJjbz;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 取消
	@ViewInject(R.id.tvClickMoreBuill)
	private TextView tvClickMoreBuill;
	@ViewInject(R.id.tvUserVisualSpeakSumCount)
	private TextView tvUserVisualSpeakSumCount;// 可视电话使用次数
	@ViewInject(R.id.tvUserVisualSpeakBfb)
	private TextView tvUserVisualSpeakBfb;// 可视电话百分比
	@ViewInject(R.id.ivUserVisualSpeakJdt)
	private TextView ivUserVisualSpeakJdt;// 可视电话百分比
	@ViewInject(R.id.ivUserTrafficJdt)
	private TextView ivUserTrafficJdt;// 流量百分比

	/**
	 * Full usage-bar width in pixels; stays 0 until setRadNavWidth runs, and while it is 0
	 * setPercentage gives every bar width 0.
	 */
	private int jdtLenght = 0;

	@ViewInject(R.id.llJdtLenght)
	private LinearLayout llJdtLenght;

	@ViewInject(R.id.ivUserSpeakJdt)
	private TextView ivUserSpeakJdt;
	@ViewInject(R.id.tvtvUserSpeakSumRemark)
	private TextView tvtvUserSpeakSumRemark;// 通话剩余数据
	@ViewInject(R.id.tvUserTrafficBfb)
	private TextView tvUserTrafficBfb;// 流量百分比

	@ViewInject(R.id.ivUserVisualXq)
	private TextView ivUserVisualXq;// 短信/彩信详情

	@ViewInject(R.id.tvUserTrafficXq)
	private TextView tvUserTrafficXq;// 流量详情

	@ViewInject(R.id.tvUserTrafficSumRemark)
	private TextView tvUserTrafficSumRemark;// 剩余流量
	@ViewInject(R.id.tvUserSpeakBfb)
	private TextView tvUserSpeakBfb;// 文字提示通话信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// Must run before initListener and initDate, which use the injected views.
		ViewUtils.inject(this);// 注入对象
		context = BillButlerActivity.this;
		cu = new CommUrl(context);
		// cu and ct must exist before initDate builds the first URL from them.
		ct = new CryptoTools(context);
		wvHistory = new WebviewHistory();
		initListener();
		initDate();// 初始化数据
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		tvTitleRight.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws a drawable with the bounds it already has, so the bounds are
		// set to its minimum size first, or the icon would not show.
		Drawable nav_up = getResources().getDrawable(R.drawable.ico_ywbl);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		tvTitleRight.setCompoundDrawables(nav_up, null, null, null);
		tvTitleName.setText(getResources().getString(R.string.bill_butler_tcyl));
		wvCommon.setPageTitle(tvTitleName);// 显示页面标题
		wvCommon.getSettings().setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both branches return true, so the web view never navigates on its own: these
				// schemes go to another app, and every other URL is loaded here and recorded in
				// the history.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ToolUtil.startOutside(BillButlerActivity.this, intent);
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
				// A failed load is replaced by the fixed HTML in
				// CommUtil.webview_nonetwork_remark; this replacement is not added to the history.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");

			}
		});
		String url = ToolUtil.GetWebUrl(context);// 获取链接详细信息
		// Gives endpoint?key=value, where key is CommUtil.webUrlkey and value is the encrypted
		// link.
		String firstUrl = cu.webBill() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(url);
		wvCommon.loadUrl(firstUrl);
		// The start page is recorded too, so the history has an entry for it.
		addUrl(firstUrl);// 添加
	}

	/**
	 * The URL from the history is loaded without addUrl, so stepping back does not add a new
	 * history entry.
	 */
	private void cancel() {
		String url = wvHistory.cancelUrl();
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
	 * Back is consumed here and either steps back one page or closes the activity; other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeat events from a held Back key are consumed and ignored, so one long press steps
		// back only one page.
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return true;
	}

	protected void initPage() {

		userModel = new UserModel();
		userModel = ToolUtil.webUrl(this);// 对数据模型赋值
		// isDate decides between the user's name and the user_no_date placeholder string.
		if (userModel.isDate()) {
			tvUserName.setText(new StringBuilder().append(userModel.getUserName())
					.toString());
		} else {
			tvUserName.setText(getResources().getString(R.string.user_no_date));
		}
		tvUserPhone.setText(new StringBuilder().append(userModel.getUserPhone()).toString());
		// The balance is parsed only to pick the color: above 0 uses ztgj_Positive, while 0 or
		// below uses ztgj_Negative; for example, 12.5 shows as 12.5元 in the positive color.
		float banlce = Float.parseFloat(String.valueOf(userModel.getBalance()));
		tvBalance.setText(new StringBuilder().append(userModel.getBalance())
				.append("元").toString());
		if (banlce > 0) {
			tvBalance.setTextColor(getResources().getColor(
					R.color.ztgj_Positive));
		} else {
			tvBalance.setTextColor(getResources().getColor(
					R.color.ztgj_Negative));
		}
		// An empty package type shows as -- -- instead of a blank.
		tvBackageType.setText("".equals(userModel.getBackageType()) ? "-- --"
				: userModel.getBackageType());
		tvUserPhone.setText(new StringBuilder()
				.append(userModel.getUserPhone()).toString());
		// With a photo URL, Picasso shows the default image until the download arrives; a null or
		// empty URL gets the default image directly.
		if (userModel.getUserPhoto() != null
				&& !userModel.getUserPhoto().equals("")) {
			Picasso.with(this).load(userModel.getUserPhoto())
					.placeholder(R.drawable.ico_default_photo)
					.into(ivImageHead);
		} else {
			ivImageHead.setImageResource(R.drawable.ico_default_photo);
		}
		// Has to come before the setPercentage calls so that jdtLenght holds the bar width.
		setRadNavWidth();
		float fbfb = 0;
		float bfb = 0;
		// Only when getIsSpeak is 1 are call figures shown; any other value leaves placeholder
		// texts.
		if (userModel.getIsSpeak() == 1) {
			tvtvUserSpeakSumRemark
					.setText("已使用:"
							+ (userModel.getAllSpeak() - userModel.getUserSpeak())
							+ "分钟/" + userModel.getAllSpeak() + "分钟");
			// Converting to float keeps the division below from being integer division. Example:
			// allSpeak 500 and userSpeak 200 give 已使用:300分钟/500分钟 and bfb 0.6.
			fbfb = Float.parseFloat(String.valueOf(userModel.getAllSpeak()));
			bfb = (fbfb - userModel.getUserSpeak()) / fbfb;
			setPercentage(1, bfb);
		} else {
			tvUserSpeakBfb.setText("使用率--%(剩余--分钟)");
			tvtvUserSpeakSumRemark.setText("已使用:--分钟/--分钟");
		}

		// Formats the used traffic to two decimals, e.g. 767.5 becomes 767.50, while the total is
		// appended as it is.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		tvUserTrafficSumRemark.setText("已使用:"
				+ fnum.format(userModel.getAllUserTraffic()
						- userModel.getUserTraffic()) + "M/"
				+ userModel.getAllUserTraffic() + "M");
		bfb = (userModel.getAllUserTraffic() - userModel.getUserTraffic()) / userModel.getAllUserTraffic();
		setPercentage(2, bfb);
		// Same pattern as the call block; the remaining count shown by setPercentage comes from
		// the SurplusSMS field, not from getUserVisualSpeak.
		if (userModel.getIsUserVisualSpeak() == 1) {
			tvUserVisualSpeakSumCount.setText("已使用:"
					+ (userModel.getAllUserVisualSpeak() - userModel
							.getUserVisualSpeak()) + "条/"
					+ userModel.getAllUserVisualSpeak() + "条");
			fbfb = Float.parseFloat(String.valueOf(userModel
					.getAllUserVisualSpeak()));
			bfb = (fbfb - userModel.getUserVisualSpeak()) / fbfb;
			setPercentage(3, bfb);
		} else {
			tvUserVisualSpeakBfb.setText("使用率--%(剩余--条)");
			tvUserVisualSpeakSumCount.setText("已使用:--条/--条");
		}

	}

	/**
	 * type 1 is calls, 2 traffic, 3 messages, and any other value changes nothing. Both the bar
	 * width and the percent are truncated to ints: with jdtLenght 600 and bfb 0.25 the bar is 150
	 * pixels and the text reads 使用率25%. Each bar's layout params must be
	 * LinearLayout.LayoutParams, or the cast throws.
	 */
	public void setPercentage(int type, float bfb) {
		int jdt = (int) ((float) jdtLenght * bfb);
		LinearLayout.LayoutParams userSpeakJdt = null;
		if (type == 1) {
			tvUserSpeakBfb.setText("使用率" + (int) (100 * bfb) + "%(剩余"
					+ userModel.getUserSpeak() + "分钟)");
			if (ivUserSpeakJdt == null) {
				System.out.println("null+fdsafdsa");
			}
			userSpeakJdt = (LinearLayout.LayoutParams) ivUserSpeakJdt.getLayoutParams();
			userSpeakJdt.width = jdt;
			ivUserSpeakJdt.setLayoutParams(userSpeakJdt);
		} else if (type == 2) {
			tvUserTrafficBfb.setText("使用率" + (int) (100 * bfb) + "%(剩余"
					+ userModel.getUserTraffic() + "M)");
			userSpeakJdt = (LinearLayout.LayoutParams) ivUserTrafficJdt.getLayoutParams();
			userSpeakJdt.width = jdt;
			ivUserTrafficJdt.setLayoutParams(userSpeakJdt);
		} else if (type == 3) {
			tvUserVisualSpeakBfb.setText("使用率" + (int) (100 * bfb) + "%(剩余"
					+ userModel.SurplusSMS + "条)");
			userSpeakJdt = (LinearLayout.LayoutParams) ivUserVisualSpeakJdt
					.getLayoutParams();
			userSpeakJdt.width = jdt;
			ivUserVisualSpeakJdt.setLayoutParams(userSpeakJdt);
		}
	}

	protected void setRadNavWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Dividing by 3 happens before multiplying by 2, so the integer remainder is dropped
		// first. Example: a 1080-pixel screen where dip2px returns 90 for 30 and 30 for 10 gives
		// (1080 - 90) / 3 * 2 = 660, and then 630.
		int ajdtLenght = (width - DensityUtil.dip2px(this, 30)) / 3 * 2;
		jdtLenght = ajdtLenght - DensityUtil.dip2px(this, 10);
	}

	@ViewInject(R.id.tvUserName)
	private TextView tvUserName;// 用户姓名
	@ViewInject(R.id.tvUserPhone)
	private TextView tvUserPhone;// 用户电话
	@ViewInject(R.id.tvBalance)
	private TextView tvBalance;// 用户余额
	@ViewInject(R.id.ivImageHead)
	private ImageView ivImageHead;// 用户头像
	@ViewInject(R.id.tvBackageType)
	private TextView tvBackageType;// 用户套餐

	/**
	 * Registers only the cancel button and the right title item.
	 */
	protected void initListener() {
		tvCancel.setOnClickListener(this);// 取消
		tvTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The three detail ids open PlayFlowActivity with the section name as the titlename extra.
		// tvClickMoreBuill and tvTitleRight both open WonderfulRecommendActivity. tvCancel steps
		// back just like the Back key.
		switch (arg0.getId()) {
		case R.id.tvUserTrafficXq:
			Intent intenTraffic = new Intent(this, PlayFlowActivity.class);
			intenTraffic.putExtra("titlename", "流量");
			startActivity(intenTraffic);
			break;
		case R.id.tvUserSpeakXq:
			Intent intenSpeak = new Intent(this, PlayFlowActivity.class);
			intenSpeak.putExtra("titlename", "通话");
			startActivity(intenSpeak);
			break;
		case R.id.ivUserVisualXq:
			Intent intenVisual = new Intent(this, PlayFlowActivity.class);
			intenVisual.putExtra("titlename", "短信/彩信");
			startActivity(intenVisual);
			break;
		case R.id.tvClickMoreBuill:
			startActivity(new Intent(this, WonderfulRecommendActivity.class));
			break;
		case R.id.tvTitleRight:
			startActivity(new Intent(this, WonderfulRecommendActivity.class));
			break;
		case R.id.tvCancel:
			cancel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BillButlerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onPageStart name here must match the onPageEnd name in onPause for the page to be
		// paired.
		ToolUtil.UmStatisticActivity(this,"BillButlerActivity");
		MobclickAgent.onPageStart("BillButlerActivity");
		MobclickAgent.onResume(this);
	}

}
