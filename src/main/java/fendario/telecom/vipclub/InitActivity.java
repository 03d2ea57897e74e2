/*
 * Decides between a first-run introduction and a welcome page, then asks a load-balancing server
 * for the app's connection settings. On first run it saves default preference switches, inflates
 * the intro stub and wires up the screen indicators, and the ljty button opens MainActivity. On
 * later runs it inflates a WebView: its links lead on to BootPageActivity, and its script call
 * leads to MainActivity. initdate stores the server's key, check code and URLs in shared
 * preferences. Each callback tells the two paths apart by whether ljty is null, and on the welcome
 * path a 3-second timer opens MainActivity unless the page has already moved on.
 */
package fendario.telecom.vipclub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.LoadModel;
import com.Unicom.UnicomVipClub.UI.OnViewChangeListener;
import com.Unicom.UnicomVipClub.UI.SwitchLayout;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InitActivity extends Activity {
	/**
	 * Built once in onCreate and reused by the ljty button, the timer task and the page's
	 * startindex call, so all three open the same MainActivity target.
	 */
	private Intent intent = null;
	/**
	 * Set only on the intro path; onSuccess reads it so the welcome URL is loaded only when
	 * wvWelcome exists.
	 */
	private boolean isFirstOpen = false;
	private ViewPager vp;
	private Context context;
	private List<ImageView> listvp;
	private List<ImageView> listvpMore;
	private InitViewpagerAdapter adapter;
	private TextView ljty;
	private ViewStub vsIntroductory, vsWelCome;
	private WebView wvWelcome;
	CommUrl cu;
	private CryptoTools ct;
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	ImageView[] mImageView;
	int mCurSel;
	int mViewCount;
	private LinearLayout llbanerMove;
	/**
	 * Stays true until the welcome page leaves on its own (openBootPage or startindex). The timer
	 * task checks it so that MainActivity is not started a second time after the activity has
	 * already moved on.
	 */
	private boolean iszdtz = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		context = InitActivity.this;
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		intent = new Intent(InitActivity.this, MainActivity.class);
		// A missing IsFirstOpen value reads as false, so the first launch takes this branch;
		// writing true below sends every later launch to the welcome page.
		if (!SharePerferencesUtil.getSharePreferences(context,CommUtil.IsFirstOpen, false)) {
			SharePerferencesUtil.setSharePreferences(context,CommUtil.chkTsxxOpenKey, true);	
			SharePerferencesUtil.setSharePreferences(context,CommUtil.chkZddlOpenKey, false);	
			SharePerferencesUtil.setSharePreferences(context,CommUtil.chkxxbcOpenKey, true);	
			SharePerferencesUtil.setSharePreferences(context,CommUtil.IsFirstOpen, true);
			vsIntroductory = (ViewStub) findViewById(R.id.vsIntroductory);
			vsIntroductory.inflate();
			isFirstOpen = true;
			init();
			ljty = (TextView) this.findViewById(R.id.ljty);
			ljty.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
							startActivity(intent);
							finish();
				}
			});
			// Stays unclickable until initdate's request finishes or fails, or the last intro
			// screen is reached. This keeps MainActivity from opening before the server URLs and
			// keys are stored. It comes after setOnClickListener, which makes the view clickable.
			ljty.setClickable(false);
		}
		else {
			vsWelCome = (ViewStub) findViewById(R.id.vsWelCome);
			vsWelCome.inflate();
			wvWelcome=(WebView) findViewById(R.id.wvWelcome);
			wvWelcome.getSettings().setJavaScriptEnabled(true);
			// Page script reaches initstartpage through a global object named unicom.
			wvWelcome.addJavascriptInterface(new initstartpage(), "unicom");
			wvWelcome.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String url)
                {
					// mail, map and phone links go to the system; any other link opens the boot page
					if (url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:"))
                    {
				                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				                ToolUtil.startOutside(InitActivity.this, intent);
                    }else{
                    	openBootPage(url);
                    }
                    return true;
                }

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				}

				@Override
				public void onPageFinished(WebView view, String url)
                {
                        super.onPageFinished(view, url);
                }

			});
			// The timer exists only on the welcome path; TimerTaskJop schedules nothing when it is
			// null, as it is after onDestroy.
			timer=new Timer();
		}
		// Runs after either branch so that wvWelcome or ljty is in place before the request's
		// callbacks use them.
		initdate();
	}
	/**
	 * Clearing iszdtz first keeps an already scheduled timer task from opening MainActivity as
	 * well; the clicked link is passed on as the pageurl extra.
	 */
	private void openBootPage(String url){
		iszdtz=false;
		Intent intent = new Intent(context, BootPageActivity.class);
		intent.putExtra("pageurl", url);
		context.startActivity(intent);
		finish();
	}
	Timer timer;
	TimerTask task;
	
	/**
	 * Cancels any earlier task before scheduling a new one, so calling it twice, as onFailure does
	 * through Jop and then directly, leaves a single 3000 ms countdown.
	 */
	private void TimerTaskJop(){
		if (task!=null) {
			task.cancel();
		}
		task=new TimerTask() {
			
			@Override
			public void run() {
				if (iszdtz) {
					startActivity(intent);
					finish();
				}
			}
		};
		if (timer!=null) {
			timer.schedule(task, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still pending when the user leaves opens nothing, and an answer that comes
		// later starts none.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// 获取url
	public void initdate() {
		// Without a network no request is sent, and Jop alone decides what happens next.
		if (!ToolUtil.networkStatusOK(context)) {
			Jop();
		}else{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(cu.commCode, cu.LoadBalancing_GetUrl_Code);
		params.addQueryStringParameter("version", CommUtil.version);
		System.out.println(cu.LoadBalancingUrl + "?" +cu.commCode+"="+cu.LoadBalancing_GetUrl_Code+"&version="+CommUtil.version);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.LoadBalancingUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Jop();
						if (ljty == null) {
							TimerTaskJop();
						} else {
							ljty.setClickable(true);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result+"返回值");
						// An empty body stores nothing but still falls through to start the
						// countdown or enable ljty below.
						if (responseInfo.result == null || responseInfo.result.isEmpty()) {
							
						} else {
							Gson gson = new Gson();
							LoadModel load;
							try {
								load = gson.fromJson(result,
										LoadModel.class);
							} catch (JsonSyntaxException e) {
								load = null;
							}
							// A body that is no load model counts as a failed request.
							if (load == null) {
								// The return skips the closing block, which onFailure has already
								// run.
								onFailure(null, result);
								return;
							}
							// 保存密匙信息
							SharePerferencesUtil.setSharePreferences(InitActivity.this,
									CommUtil.LoadsecretKey,
									load.getLoadsecretKey());
							SharePerferencesUtil.setSharePreferences(InitActivity.this,
									CommUtil.LoadcheckCode, load.getLoadcheckCode());
							// The key is also kept in CommUtil's static field, for code that reads
							// it from memory instead of preferences.
							CommUtil.LoadsecretKeyValue=load.getLoadsecretKey();
							// 服务器链接信息
							SharePerferencesUtil.setSharePreferences(InitActivity.this,
									CommUtil.ServerUrlKey, load.getLoadUrl());
							SharePerferencesUtil.setSharePreferences(InitActivity.this,
									CommUtil.WebUrlLjKey, load.getWebip());
							System.out.println(load.getLoadWelcomeUrl());
							// Only the welcome path loads the server's page; without a welcome URL
							// the WebView shows nothing until the timer fires.
							if (isFirstOpen==false && load.getLoadWelcomeUrl()!=null) {
								String url=ToolUtil.GetWebUrl(context);
								String loadurl=load.getLoadWelcomeUrl();
								// The encrypted web URL is appended as one more parameter:
								// page?x=1 becomes page?x=1&<webUrlkey>=..., while page becomes
								// page?<webUrlkey>=.... A '?' at index 0 counts as absent.
								if (load.getLoadWelcomeUrl().indexOf('?')>0) {
									loadurl=loadurl+"&"+CommUtil.webUrlkey+"="+ct.getEncString(url);
								}else{
									loadurl=loadurl+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url);
								}
								wvWelcome.loadUrl(loadurl);
							}
						}
						// Both outcomes end here: the welcome path starts its countdown, and the
						// intro path lets ljty open MainActivity.
						if (ljty == null) {
							TimerTaskJop();
						} else {
							ljty.setClickable(true);
						}
					}

				});
		}
	}

	/**
	 * Builds one full-width page image and one dot indicator per drawable, four of each, with the
	 * first dot shown as selected; the page list and the dot list share indexes.
	 */
	protected void initViewPager() {
		int[] initImage = { R.drawable.init_one, R.drawable.init_two, R.drawable.init_three, R.drawable.init_four };
		listvp = new ArrayList<ImageView>();
		listvpMore = new ArrayList<ImageView>();
		for (int i = 0; i < initImage.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(initImage[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			listvp.add(iv);
			ImageView iv1 = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(3, 0, 0, 0);
			iv1.setLayoutParams(lp);
			if (i == 0) {
				iv1.setImageResource(R.drawable.d_selected);
			} else {
				iv1.setImageResource(R.drawable.d_unselected);
			}
			iv1.setScaleType(ImageView.ScaleType.FIT_XY);
			listvpMore.add(iv1);
			llbanerMove.addView(listvpMore.get(i));
		}
		adapter = new InitViewpagerAdapter();
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the dot at the new position gets the selected image; every other dot is
				// reset.
				for (int i = 0; i < listvpMore.size(); i++) {
					if (i == position) {
						listvpMore.get(position).setImageResource(R.drawable.d_selected);
					} else {
						listvpMore.get(i).setImageResource(R.drawable.d_unselected);
					}
				}

				// Reaching the last page shows ljty; paging back does not hide it again.
				if (position == listvpMore.size() - 1) {
					ljty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

		vp.setCurrentItem(0);

	}

	/**
	 * Pages are the prebuilt ImageViews themselves, so the key returned by instantiateItem is the
	 * view and isViewFromObject compares by identity.
	 */
	public class InitViewpagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listvp.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listvp.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(listvp.get(position));

			return listvp.get(position);
		}
	}

	/**
	 * Pairs each SwitchLayout child with the ImageView at the same index in linearLayout, so
	 * linearLayout needs at least as many ImageView children. The tag holds the index read back by
	 * MOnClickListener, and a disabled dot marks the current screen.
	 */
	private void init() {
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			// getChildAt 获取指定位置的View对象
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			mImageView[i].setTag(i);// 为每一个对象设置一个Tag 以便于单击事件监听
		}
		// 默认的位置处于第一个
		mCurSel = 0;
		// 不可点击
		mImageView[mCurSel].setEnabled(false);
		// 设置监听器
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	// 设置当前引导标
	private void setCurPoint(int pos) {
		// Ignores out-of-range or unchanged positions: with four screens, pos 4 or -1 does
		// nothing. Otherwise the old dot is enabled again and the new one disabled.
		if (pos < 0 || pos > mViewCount - 1 || mCurSel == pos) {
			return;
		}

		mImageView[mCurSel].setEnabled(true);
		mImageView[pos].setEnabled(false);

		mCurSel = pos;
	}

	private class MOnClickListener implements View.OnClickListener {

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			// Index 3, the fourth screen, is the only one that shows ljty and makes it clickable;
			// moving anywhere else hides and disables it, even after initdate has finished.
			int pos = (Integer) v.getTag();
			System.out.println("pos:--"+pos);
			if (pos ==3) {
				ljty.setVisibility(View.VISIBLE);
				ljty.setClickable(true);
			}else{
				ljty.setClickable(false);
				ljty.setVisibility(View.GONE);
			}
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}

	}

	private class MOnViewChangeListener implements OnViewChangeListener {

		@Override
		public void onViewChange(int view) {
			System.out.println("view:--"+view);
			if (view ==3) {
				ljty.setVisibility(View.VISIBLE);
				ljty.setClickable(true);
			}else{
				ljty.setClickable(false);
				ljty.setVisibility(View.GONE);
			}
			// A screen index past the last one finishes the activity without opening MainActivity.
			// For example, with four screens view 4 finishes the activity, and setCurPoint then
			// ignores that index.
			if (view >= 0) {
				if (mCurSel != view) {
					if (view > mViewCount - 1) {
						System.out.println("finish activity");
						finish();
					}
				}
				setCurPoint(view);
			}
		}
	}

	/**
	 * On the welcome path a bundled asset page is shown instead of the server's page and the
	 * countdown starts; on the intro path ljty becomes usable.
	 */
	private void Jop() {
		ToastTools.ToastShow(this, "请检查网络是否通畅!");
		if (ljty == null) {
			wvWelcome.loadUrl("file:///android_asset/aa.html");
			TimerTaskJop();
		} else {
			ljty.setClickable(true);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * WebView calls these methods from page script on its own thread, not the UI thread.
	 * startindex clears iszdtz so that the timer does not open MainActivity a second time.
	 */
	private final class initstartpage {

		@JavascriptInterface
		public void startindex() {
			iszdtz=false;
			startActivity(intent);
			finish();
			
		}
		@JavascriptInterface
		public void exchangesuccess(){
			
		}
	}
}
