/*
 * Splash screen that fetches a list of adverts and shows them as pages in a ViewPager, with a row
 * of indicator dots below. initDate requests the list with HttpUtils. On success it builds the
 * pages and dots, then picks one of three paths by list size: a timed slideshow, a single delayed
 * jump, or an immediate jump. Two background threads share LoopHandler: the slideshow thread posts
 * message 1 every 3 seconds to advance a page, and SuspensionJump posts message 2 once after a
 * delay. When the last page is selected, the jump to MainActivity is scheduled. With no network,
 * or when the request fails, Tz opens MainActivity at once.
 */
package fendario.telecom.vipclub;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Unicom.UnicomVipClub.Bean.AdvertisementMode;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdvertActivity extends Activity {

	/** 轮播图片的控件 */
	@ViewInject(R.id.vpAdvert)
	private ViewPager vpAdvert;

	/** 点的布局 */
	@ViewInject(R.id.llAdvMove)
	private LinearLayout llAdvMove;
	private Context context;
	private CommUrl cu;
	private List<AdvertisementMode> listAdv;
	private List<ImageView> listImageAdv;
	private List<ImageView> listImageMove;
	private ImageView iv;
	private Intent intent;
	/**
	 * Keeps the Loop thread running; it is cleared when the last page is reached or when the
	 * activity is destroyed.
	 */
	private boolean loop = true;
	protected ViewPager.OnPageChangeListener AdvPageChnageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < listImageMove.size(); i++) {
				if (position == i) {
					listImageMove.get(i).setBackgroundResource(
							R.drawable.d_selected);
				} else {
					listImageMove.get(i).setBackgroundResource(
							R.drawable.d_unselected);
				}
			}
			if (listAdv.size() - 1 == position) {
				SuspensionJump(3000);
			}
		}
	};
	protected Handler LoopHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 advances one page. When the current item is already the last one (with
				// 3 images and current item 2, 3 == 2 + 1), it clears loop instead, and the timer
				// thread stops after its current sleep.
				if (listImageAdv.size() == vpAdvert.getCurrentItem() + 1) {
					loop = false;
				} else {
					vpAdvert.setCurrentItem(vpAdvert.getCurrentItem() + 1);
				}
				break;
			case 2:
				// A jump that comes due after the user has left the screen is dropped.
				if (!isFinishing()) {
					Tz();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.advert);
		context = this;
		cu = new CommUrl(this);
		ViewUtils.inject(this);
		intent = new Intent(this, MainActivity.class);
		initDate();
	}

	/**
	 * 初始化数据
	 */
	public void initDate() {
		// Without a network, no request is made and the app goes straight to the main screen.
		if (!ToolUtil.networkStatusOK(context)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter(cu.commCode,
					cu.Advertisement_GetAdvertise_code);
			params.addQueryStringParameter(
					cu.Advertisement_GetAdvertise_typeId, String.valueOf(1));
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.GET, cu.AdvertisementUrl(), params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Tz();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// 如果包含了泛型，则这样获得Type：
							System.out.println(arg0);
							// The body is parsed as a JSON array of AdvertisementMode. Any parse
							// exception is swallowed, leaving listAdv as it was.
							try {
								Type type = new TypeToken<LinkedList<AdvertisementMode>>() {
								}.getType();
								Gson gsonGson = new Gson();
								listAdv = gsonGson.fromJson(arg0.result, type);
							} catch (Exception e) {

							}
							// 解析失败或无数据时按空列表处理
							if (listAdv == null) {
								listAdv = new ArrayList<AdvertisementMode>();
							}
							initViewpager();
							// 循环
							if (listAdv.size() > 1) {
								Loop();
							} else if (listAdv.size() > 0) {
								SuspensionJump(3000);
							} else {
								Tz();
							}
						}
					});
		}
	}

	/**
	 * 跳转到第一界面
	 */
	public void Tz() {
		startActivity(intent);
		finish();
	}

	/**
	 * 设置多个轮播图片和点
	 */
	@SuppressLint("NewApi")
	public void initViewpager() {
		listImageAdv = new ArrayList<ImageView>();
		listImageMove = new ArrayList<ImageView>();
		for (int i = 0; i < listAdv.size(); i++) {
			iv = new ImageView(context);
			iv.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			// An image is requested only for a non-null, non-empty path; otherwise the page stays
			// blank.
			if (listAdv.get(i).getImagePath() != null
					&& !listAdv.get(i).getImagePath().equals("")) {
				System.out.println(listAdv.get(i).getImagePath() + "地址");
				Picasso.with(context).load(listAdv.get(i).getImagePath())
						.into(iv);
			}
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			listImageAdv.add(iv);
			iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first dot starts selected to match the page that setCurrentItem(0) shows below.
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.d_selected);
			} else {
				iv.setBackgroundResource(R.drawable.d_unselected);
			}
			lp.setMargins(3, 0, 0, 0);
			iv.setLayoutParams(lp);
			listImageMove.add(iv);
			llAdvMove.addView(listImageMove.get(i));
		}
		vpAdvert.setAdapter(new AdvertAdater());
		vpAdvert.setOnPageChangeListener(AdvPageChnageListener);
		vpAdvert.setCurrentItem(0);
	}

	/**
	 * 适配器
	 */
	protected class AdvertAdater extends PagerAdapter {

		@Override
		public int getCount() {
			return listImageAdv.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listImageAdv.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(listImageAdv.get(position));
			return listImageAdv.get(position);
		}
	}

	// 线程
	private void Loop() {
		Thread loopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (loop) {
						Thread.sleep(3000);
						LoopHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
				}
			}
		});
		loopThread.start();
	}

	// 线程
	private void SuspensionJump(final int longtime) {
		Thread loopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(longtime);
					LoopHandler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		loopThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing loop makes the slideshow thread leave its while loop after its next sleep.
		loop = false;
	}

}
