/*
 * Shows the points-mall page in a ProgressWebView and keeps its own stack of visited URLs, so the
 * header back button and the hardware Back key step back through pages and close the activity when
 * no earlier URL is left. The start URL carries an encrypted value from ToolUtil plus a sign flag
 * taken from the launching intent's "Sign" extra, so init() must run before initDate(). The other
 * helpers call server endpoints through HttpUtils with a CryptoTools-encrypted "date" query value
 * and a timestamp: sign-in status and sign-in, claiming, and a top-ten goods list that fills a
 * one-row GridView. MobclickAgent records page starts, page ends and sign clicks.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.GoodsModel;
import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分商城首页
 */
public class IntegralMallFristActivity extends Activity implements
		View.OnClickListener {
	private Context context; // 上下文
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon; // 积分商城页面
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel; // 头部返回按钮
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName; // 头部标题

	/**
	 * Supplies the endpoint URLs, request codes and parameter names used in every request below.
	 */
	private CommUrl cu; // Url对象
	/**
	 * Back-navigation stack: addUrl pushes each loaded URL and cancel() asks it for the URL to
	 * return to.
	 */
	private WebviewHistory wvHistory; // (web历史记录)
	
	@ViewInject(R.id.tvone)
	private TextView tvone;
	@ViewInject(R.id.tvtwo)
	private TextView tvtwo;
	@ViewInject(R.id.tvms)
	private TextView tvms;
	@ViewInject(R.id.tvlq)
	private TextView tvlq;
	
	private LoadingDialog dialog;// Loading...
	@ViewInject(R.id.rlSign)
	private RelativeLayout rlSign; // 签到按钮
	
	/**
	 * Read from the "Sign" extra in init(); true makes the start URL end in sign=1 and makes
	 * initQdData send issign=1. onActivityResult sets it back to false.
	 */
	private boolean IsQorS; // 是否签到
	@ViewInject(R.id.ivBgCjFrist)
	private ImageView ivBgCjFrist; // 抽奖上边
	
	@ViewInject(R.id.ivBgCjSecond)
	private ImageView ivBgCjSecond; // 抽奖下边
	@ViewInject(R.id.ivQdXq)
	private ImageView ivQdXq;
	@ViewInject(R.id.tvCjFirst)
	private ImageView tvCjFirst; // 点击抽奖上边
	@ViewInject(R.id.tvCjSecond)
	private ImageView tvCjSecond; // 点击抽奖下边
	@ViewInject(R.id.tvGoodsMore)
	private TextView tvGoodsMore; // 点击更多
	@ViewInject(R.id.HorizontalGooods)
	private GridView HorizontalGooods; // 商品数据

	private gAdapter adapter;

	/**
	 * Goods shown by gAdapter; initCjBgImage appends the fetched list here and then rebuilds the
	 * grid.
	 */
	private List<GoodsModel> listDateGoods = new LinkedList<GoodsModel>(); // 商品数据

	/**
	 * Encrypts the request payloads and the web key before they are placed in query strings.
	 */
	CryptoTools ct; // 加密工具类
	/**
	 * Request code checked in onActivityResult; a result code of 2 with it refreshes the sign-in
	 * status.
	 */
	private static final int REQUEST_CODE_LQ = 0x01; // 领取，返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		context = this;

		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		// The history stack must exist before initDate(), because initDate records the first URL
		// in it.
		wvHistory = new WebviewHistory();
		init();
		initDate();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		// Also hands the title view to the web view, which can then show the page title in it.
		tvTitleName.setText(getResources().getString(R.string.title_integralMall));
		wvCommon.setPageTitle(tvTitleName);
		WebSettings webSettings = wvCommon.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wvCommon.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto:, geo: and tel: links go to an outside app through an ACTION_VIEW intent
				// instead of being loaded in the page.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					ToolUtil.startOutside(IntegralMallFristActivity.this, intent);
				} else {
					// Loads the URL itself and returns true, so every followed link also passes
					// through addUrl and back navigation can reach it.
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

			/**
			 * 错误页面
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces a failed page with the static HTML in
				// CommUtil.webview_nonetwork_remark, so the user sees that text instead of the
				// error.
				view.loadData(CommUtil.webview_nonetwork_remark, "text/html",
						"UTF-8");
			}
		});
		String md = ToolUtil.GetWebUrl(context);
		// For example, when the activity was opened with Sign=true the query ends in "&sign=1",
		// otherwise in "&sign=0"; the value under CommUtil.webUrlkey is the encrypted
		// ToolUtil.GetWebUrl result.
		String UrlFirt = cu.webIntegralMall() + "?" + CommUtil.webUrlkey + "="
				+ ct.getEncString(md) + "&sign="+(IsQorS?1:0);
		wvCommon.loadUrl(UrlFirt);
		System.out.println(UrlFirt);
		// Seeds the history with the start URL, so the first back step can find it.
		addUrl(UrlFirt);
	}

	/**
	 * 取消按钮里面的Web历史纪录里的返回Url
	 */
	private void cancel() {
		// When the history gives no URL to go back to, the activity finishes, so Back on the first
		// page closes the screen.
		String url = wvHistory.cancelUrl();
		if (url != null) {
			wvCommon.loadUrl(url);
		} else {
			finish();
		}
	}

	/**
	 * 添加数据到历史管理中
	 */
	private void addUrl(String LoadUrl) {
		HistoryUrl HuModel = new HistoryUrl();
		HuModel.setHistUrl(LoadUrl);
		wvHistory.add(HuModel);
	}

	/**
	 * 返回键执行webview的上一个
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held Back key sends repeats; those are swallowed so one press moves back only one
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() > 0) {
				return true;
			}
			cancel();
			// Returns false after handling Back itself and does not call super, so the activity is
			// not finished here; cancel() decides that.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	protected void init() {
		tvCancel.setOnClickListener(this);
		IsQorS = getIntent().getBooleanExtra("Sign", false);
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

	/**
	 * 调用领取接口
	 */
	protected void initLq() {
		// Claim request: same encrypted head/body form as initQdData but with the receive code and
		// no issign; the response is read into Result and nothing else uses it.
		singretune s = new singretune();

		s.Head.code = cu.ReceiveUrl_Receive_code;
		s.Body.phone = ToolUtil.GetLoginMSISDN(this);
		s.Body.time = ToolUtil.GetLoginOpenTime(this);

		Gson gs = new Gson();
		// Gson writes the nested head/body objects as JSON; version is never set, so Gson leaves
		// it out by default.
		String Date_key = gs.toJson(s);
		RequestParams params = new RequestParams();

		params.addQueryStringParameter(cu.commDate, ct
				.getEncString(Date_key));

		// The request also carries the current time as "datetime" in yyyy-MM-dd HH:mm:ss form next
		// to the encrypted payload.
		String url = ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss");
		params.addQueryStringParameter("datetime", url);

		System.out.println(cu.SingHandlerUrl() + "?date="+cu.SingHandlerUrl());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.SingHandlerUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Result = responseInfo.result;
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * 获取签到数据，IsQorS 为 true 时执行签到
	 */
	protected void initQdData() {
		singretune s = new singretune();

		s.Head.code = cu.SingHandlerUrl_Getsign_code;
		s.Body.phone = ToolUtil.GetLoginMSISDN(this);
		s.Body.time = ToolUtil.GetLoginOpenTime(this);
		// issign becomes 1 only when IsQorS is true; 0 asks the server for status alone, which is
		// how onActivityResult refreshes without signing in.
		if (IsQorS) {
			s.Body.issign = 1;
		} else {
			s.Body.issign = 0;
		}
		// A "SignClick" analytics event is sent only for a real sign-in, before the request goes
		// out.
		if(s.Body.issign == 1){
			HashMap<String, String> eventValue =new HashMap<String,String>();
			eventValue.put("Sign", "sign");
			MobclickAgent.onEvent(this,"SignClick",eventValue );
		}
		
		Gson gs = new Gson();
		String Date_key = gs.toJson(s);
		RequestParams params = new RequestParams();

		params.addQueryStringParameter(cu.commDate, ct
				.getEncString(Date_key));

		String url = ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss");
		params.addQueryStringParameter("datetime", url);

		System.out.println(cu.SingHandlerUrl() + "?datetime="+ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss")+"&date="+ct.getEncString(Date_key));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.SingHandlerUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the dialog stays open and only shows the failure text
						// through Pause(); it is null when the call was a plain status query.
						if (dialog != null) {
							dialog.setText("签到失败");
							dialog.Pause();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Result = responseInfo.result;
						Log.d("aa", Result);

						if (Result != null) {
							try {
								JSONObject jb = new JSONObject(Result);
								// Only a true QsingreHead.resultCode updates the views; otherwise
								// the response is ignored.
								JSONObject head = jb.getJSONObject("QsingreHead");
								if (head.getBoolean("resultCode")) {
									JSONObject body = jb
											.getJSONObject("QsingreBody");

									// isGamecove false means the sign-in round is over: the views
									// are left as they were and only a toast is shown.
									if (body.getBoolean("isGamecove")) {
										// date1 is shown as the consecutive-day count and date2 as
										// the total, each number in an orange font tag rendered
										// through Html.fromHtml.
										tvone.setText(Html.fromHtml("已连续签到  <font color=\"#FF4400\" >"+body.getInt("date1")+"</font> 天"));
										tvtwo.setText(Html.fromHtml("已累积签到 <font color=\"#FF4400\" >"+body.getInt("date2")+"</font> 天"));
										tvms.setText("("+body.getString("info")+")");
										// isget switches the claim button between clickable with
										// its normal background and not clickable with the gray
										// one; isSign does the same below for the sign button.
										if (body.getBoolean("isget")) {
											tvlq.setClickable(true);
											tvlq.setBackgroundResource(R.drawable.select_radius_login_buttom);
										} else {
											tvlq.setClickable(false);
											tvlq.setBackgroundResource(R.drawable.radius_login_buttom_gray);
										}
										if (body.getBoolean("isSign")) {
											rlSign.setClickable(true);
											rlSign.setBackgroundResource(R.drawable.select_radius_login_buttom);
										} else {
											rlSign.setClickable(false);
											rlSign.setBackgroundResource(R.drawable.radius_login_buttom_gray);
										}
										if (dialog != null) {
											dialog.dismiss();
										}
										
										// The success dialog appears only when this call was a
										// sign-in and the server reports currentSign, meaning a
										// sign-in was recorded.
										if (s.Body.issign == 1) {//签到
											if (body.getBoolean("currentSign")) {
												SignSuccess();
											}
										}
									} else {
										ToastTools.ToastShow(IntegralMallFristActivity.this, "此轮签到活动已结束");
									}

								}

							} catch (Exception e) {
								if (dialog != null) {
									dialog.setText("异常");
									dialog.Pause();
								}

							}

						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog is made once and reused across calls, and it is shown
						// only for sign-ins.
						if (s.Body.issign ==1) {
							if ((dialog == null)) {
								dialog = new LoadingDialog(
										IntegralMallFristActivity.this);
							}
							dialog.show();
							dialog.setText("签到中");
						}
						

					}
				});
	}

	/**
	 * 初始化加载抽奖的数据
	 */
	public void initCjBgImage() {

		// Both lottery images come from the fixed image base URL plus a file name held in a string
		// resource.
		Picasso.with(IntegralMallFristActivity.this)
				.load(cu.FixedImageUrl()
						+ getResources().getString(
R.string.cj_one))
				.placeholder(R.drawable.ico_loading_2).into(ivBgCjFrist);
		Picasso.with(IntegralMallFristActivity.this)
				.load(cu.FixedImageUrl()
						+ getResources().getString(
R.string.cj_two))
				.placeholder(R.drawable.ico_loading_2).into(ivBgCjSecond);

		// 前十条数据
		RequestParams paramsCs = new RequestParams();
		// This payload is a plain "code=value" string, not the JSON used for sign-in, encrypted
		// into the same date parameter.
		String Cs = cu.commCode + "=" + cu.Integralmall_SearchTopTenCount_code;
		paramsCs.addQueryStringParameter(cu.commDate, ct
				.getEncString(Cs));

		System.out
				.println(cu.IntegralmallUrl() + "?date" + ct.getEncString(Cs)
						+ "前10条数据");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.IntegralmallUrl(), paramsCs,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Result = responseInfo.result;
						try {
							if (Result != null) {
								Gson gs1 = new Gson();
								// The response is read as a JSON array of GoodsModel; any parse
								// error is caught and only printed, leaving the list as it was.
								Type listPopAear = new TypeToken<LinkedList<GoodsModel>>() {
								}.getType();
								List<GoodsModel> cs = gs1.fromJson(Result,
										listPopAear);
								// Items are appended without clearing, so each successful call
								// adds to the goods already shown.
								for (GoodsModel g : cs) {
									listDateGoods.add(g);
								}
								initGoodsDate();
							}
						} catch (Exception e) {
							System.out.println("报异常前10");
						}
						

					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		tvCjFirst.setOnClickListener(this);
		tvCjSecond.setOnClickListener(this);
		tvGoodsMore.setOnClickListener(this);
		ivQdXq.setOnClickListener(this);

		ivBgCjFrist.setOnClickListener(this);
		ivBgCjSecond.setOnClickListener(this);
		
		
		//置灰
		tvlq.setClickable(false);
		tvlq.setOnClickListener(this);
		
		rlSign.setClickable(false);
		rlSign.setOnClickListener(this);
	}

	/**
	 * gridview商品展示
	 */

	public void initGoodsDate() {

		// Uses the list's current size, so it must run after the goods are loaded; with an empty
		// list the grid has zero columns and zero width.
		int count = listDateGoods.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		int itemWidth = (int) (185 * density); // 每个item项宽度
		// Each column is 185 dp plus 4 dp of slack, so at density 2.0 with 10 goods each item is
		// 370 px and the grid is 10 × 189 × 2 = 3780 px.
		int gridviewWidth = (int) (count * (185 + 4) * density); // 整个gridview宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// A fixed width as wide as all the columns, with NO_STRETCH and one column per item, keeps
		// every item in a single scrolling row.
		HorizontalGooods.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		HorizontalGooods.setColumnWidth(itemWidth); // 设置列表项宽
		HorizontalGooods.setHorizontalSpacing(5); // 设置列表项水平间距
		HorizontalGooods.setStretchMode(GridView.NO_STRETCH);
		HorizontalGooods.setNumColumns(count); // 设置列数;
		adapter = new gAdapter();
		HorizontalGooods.setAdapter(adapter);
	}
	
	/**
	 * 签到成功弹窗
	 */
	protected void SignSuccess(){
		// The dialog cannot be cancelled, so only the close button inside the custom layout
		// dismisses it.
		final Dialog Dialog = new AlertDialog.Builder(this).create();
		Dialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_dialog,		
		 null);
		// show() comes before setContentView because an AlertDialog installs its own content when
		// first shown; setting the view afterwards replaces it with the custom layout.
		Dialog.show();

		Dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		 ViewGroup.LayoutParams.WRAP_CONTENT));
		view.findViewById(R.id.ivDialogSuccessClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.dismiss();
			}
		});
	}

	public class gAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listDateGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return listDateGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GoodsControl g;
			// Holder pattern: a new row is inflated and its views injected once, then the holder
			// travels in the row's tag for reuse.
			if (convertView == null) {
				g = new GoodsControl();

				convertView = LinearLayout.inflate(
						IntegralMallFristActivity.this,
						R.layout.integral_mall_frist_goods_row, null);
				ViewUtils.inject(g, convertView);
				convertView.setTag(g);
			} else {
				g = (GoodsControl) convertView.getTag();
			}
			g.tvGoodsName
					.setText(listDateGoods.get(position).getProductName());

			g.tvGodsJf.setText(listDateGoods.get(position).getGradeNumber()+"积分");
			String imageurl = listDateGoods.get(position).getProductImagePath1(); // 获取的商品图片地址
			// Picasso is called only when the image path is not empty.
			if (!imageurl.equals("")) {
				Picasso.with(IntegralMallFristActivity.this).load(imageurl)
						.placeholder(R.drawable.ico_loading_2)
						.into(g.ivGoodsImage);
			}
			g.ivGoodsImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Opens the detail screen, passing the item's id as a string under "proId".
					intent.putExtra("proId", listDateGoods.get(position).getId()+"");
					intent.setClass(IntegralMallFristActivity.this, IntegralMallGoodsDetailsActivity.class);
					startActivity(intent);
				}

			});
			return convertView;
		}
	}

	/**
	 * View holder whose annotated fields ViewUtils fills from integral_mall_frist_goods_row.
	 */
	public class GoodsControl {
		@ViewInject(R.id.ivGoodsImage)
		public ImageView ivGoodsImage;
		@ViewInject(R.id.tvGoodsName)
		public TextView tvGoodsName;// 商品名称

		@ViewInject(R.id.tvGodsJf)
		private TextView tvGodsJf;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_LQ:
			// A result code of 2 from the claim screen clears the sign flag and reloads the
			// status, so the counts and buttons update without a new sign-in.
			if (resultCode == 2) {
				IsQorS = false;
				initQdData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Request envelope that Gson turns into {"Head":{...},"Body":{...}} before encryption; the
	 * field names become the JSON keys.
	 */
	public class singretune {
		public singretuneHead Head = new singretuneHead();
		public singretuneBody Body = new singretuneBody();
	}

	public class singretuneHead {
		public String version;
		public String code;
	}

	public class singretuneBody {
		public String phone;
		public String time;
		public int issign; // 是否签到
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, so each visible period of the screen
		// is counted as one page view.
		MobclickAgent.onPageEnd("IntegralMallFristActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this,"IntegralMallFristActivity"); // 统计页面
		MobclickAgent.onPageStart("IntegralMallFristActivity");
		MobclickAgent.onResume(this);
	}
}
