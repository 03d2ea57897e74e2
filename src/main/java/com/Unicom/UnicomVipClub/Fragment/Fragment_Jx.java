/*
 * Builds a home screen from three parts: a wrap-around ad banner that advances by itself, a fixed
 * grid of eight goods types, and rows of hot-draw items fetched from the server. onCreateView
 * fills the goods list and calls initControl, which finds the views, starts the banner and
 * hot-draw requests, sets up the grid and builds rows from the still-empty hot-draw list. Banner
 * ads first come from the last cached reply when the request starts, then from the server reply,
 * which is cached again. Both paths rebuild the page views and the pager. A background thread
 * posts to a Handler every ten seconds to move the pager forward, and a round counter retires
 * threads left from earlier setLoop calls.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.BannerViewPagerAdapter;
import com.Unicom.UnicomVipClub.Adapter.FwGridViewAdapter;
import com.Unicom.UnicomVipClub.Bean.AdvertisementMode;
import com.Unicom.UnicomVipClub.Bean.ListHotDrawinModel;
import com.Unicom.UnicomVipClub.Bean.S_GoodsType;
import com.Unicom.UnicomVipClub.CustomService.IntegralLotteryActivity;
import com.Unicom.UnicomVipClub.UI.MyGridview;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Fragment_Jx extends Fragment {
	private View view;
	private List<ImageView> listBanner;
	private List<AdvertisementMode> listIvBanner;
	private ViewPager mViewPager;
	private BannerViewPagerAdapter adapter;
	private BannerViewPagerAdapter pagerAdapter;
	private LinearLayout llbanerMove;
	/**
	 * Volatile because loop threads read it while the main thread writes it. Clearing it lets the
	 * running loop thread exit after its current sleep.
	 */
	private volatile boolean isLoop = false;
	// Each setLoop starts a new round; a thread of an earlier round ends after its sleep.
	private volatile int loopRound = 0;
	/**
	 * Pause in milliseconds (4999) that stopLoop waits before starting a new loop round.
	 */
	private int leftSleepTime = 1000 * 5 - 1;
	/**
	 * Count of real ads. CreatePageView resets it to listIvBanner.size(), so 5 holds only until
	 * the first build.
	 */
	private int POINT_LENGTH = 5;
	/**
	 * Pager index of the first real ad, because index 0 holds a copy of the last ad.
	 */
	private int FIRST_ITEM_INDEX = 1;
	private int mCurrentPagePosition = FIRST_ITEM_INDEX;
	/**
	 * Set when a page is selected so the idle-state callback makes only one corrective jump per
	 * change.
	 */
	private boolean mIsChanged = false;
	private MyGridview gvFw;
	private LinearLayout llHostparent;
	private List<S_GoodsType> listTest;
	private List<ListHotDrawinModel> listHost;
	private CommUrl cu;
	private List<ImageView> listBannerMove;
	/**
	 * Pager pages in order: a copy of the last ad, each ad, then a copy of the first ad. Its size
	 * is POINT_LENGTH + 2.
	 */
	private ArrayList<View> mViewPagerList;
	/**
	 * Zero-based index of the highlighted dot. It starts at 0 to match addPoint, which selects the
	 * first dot.
	 */
	private int mCurrentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_kfw, null);
		cu = new CommUrl(getActivity());
		// Eight fixed entries with type ids 1 to 8. Each one pairs a drawable with a string
		// resource through an instance initializer.
		listTest = new ArrayList<S_GoodsType>() {
			{
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_1);
						setGoodsText(R.string.text_type_1);
						setGoodsTypeId(1);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_2);
						setGoodsText(R.string.text_type_2);
						setGoodsTypeId(2);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_3);
						setGoodsText(R.string.text_type_3);
						setGoodsTypeId(3);

					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_4);
						setGoodsText(R.string.text_type_4);
						setGoodsTypeId(4);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_5);
						setGoodsText(R.string.text_type_5);
						setGoodsTypeId(5);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_6);
						setGoodsText(R.string.text_type_6);
						setGoodsTypeId(6);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_7);
						setGoodsText(R.string.text_type_7);
						setGoodsTypeId(7);
					}
				});
				add(new S_GoodsType() {
					{
						setGoodsImage(R.drawable.ico_type_8);
						setGoodsText(R.string.text_type_8);
						setGoodsTypeId(8);

					}
				});
			}
		};

		// This runs after view and cu are set, because initControl and the requests it starts use
		// both.
		initControl();
		return view;
	}

	public void initControl() {
		mViewPager = (ViewPager) view.findViewById(R.id.vpBanner);
		llbanerMove = (LinearLayout) view.findViewById(R.id.llbanerMove);
		gvFw = (MyGridview) view.findViewById(R.id.gvFw);
		llHostparent = (LinearLayout) view.findViewById(R.id.llHostparent);
		listHost = new ArrayList<ListHotDrawinModel>();
		listIvBanner = new ArrayList<AdvertisementMode>();
		// Both requests are asynchronous. initMod below therefore runs on the empty listHost and
		// adds no rows, and rows appear only when the hot-draw reply arrives.
		initViewpagerDate();
		initHost();
		initFw();
		initMod();

	}

	/** 初始化模块信息 **/
	protected void initHost() {
		RequestParams parms = new RequestParams();

		HttpUtils httpUtilsModule = new HttpUtils();
		// A GET without query parameters. The body is parsed as a list of ListHotDrawinModel
		// groups.
		httpUtilsModule.send(HttpRequest.HttpMethod.GET, cu.HotDrawinUrl(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							java.lang.reflect.Type listType = new TypeToken<LinkedList<ListHotDrawinModel>>() {
							}.getType();
							Gson gson = new Gson();
							listHost = gson.fromJson(responseInfo.result,
									listType);
							// initMod appends one row per group to llHostparent. If parsing
							// throws, the exception is swallowed and listHost keeps its previous
							// value.
							initMod();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	protected void initViewpagerDate() {
		RequestParams j_getTTJson = new RequestParams();

		// The query carries the advertise code and typeId 2. The println below logs the same URL.
		j_getTTJson.addQueryStringParameter(cu.commCode,
				cu.Advertisement_GetAdvertise_code);
		j_getTTJson.addQueryStringParameter(cu.Advertisement_GetAdvertise_typeId,
				String.valueOf(2));
		System.out.println(cu.AdvertisementUrl() + "?code="
				+ cu.Advertisement_GetAdvertise_code + "&" + cu.Advertisement_GetAdvertise_typeId + "=2");
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET, cu.AdvertisementUrl(), j_getTTJson,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shows the cached ads before the reply arrives. Each page view and the
						// pager are built from them.
						defaultAdv();
						CreatePageView();
						initUI();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							java.lang.reflect.Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {
							}.getType();

							Gson gson = new Gson();
							List<AdvertisementMode> test = gson.fromJson(
									responseInfo.result, listType);
							listIvBanner.clear();
							// The raw reply is stored so that defaultAdv can show it at the next
							// start.
							SharePerferencesUtil.setSharePreferences(
									getActivity(), CommUtil.advJcJson,
									responseInfo.result);
							for (AdvertisementMode advertisementMode : test) {
								listIvBanner.add(advertisementMode);
								ToolUtil.DowmImage(getActivity(), advertisementMode.getImagePath());
							}
							// For an empty reply the cache was just overwritten with it, so
							// defaultAdv finds no cached ads and falls back to the single
							// placeholder ad.
							if (listIvBanner.size() <= 0) {
								defaultAdv();
							}
							// Page views are rebuilt and the pager is set up again with them, so the
							// pages shown are the reply's.
							CreatePageView();
							initUI();
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});

	}
	
	
	/** 读取缓存的广告，没有时使用一个默认广告 **/
	protected void defaultAdv() {
		java.lang.reflect.Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {
		}.getType();
		String json = SharePerferencesUtil.getSharePreferences(getActivity(),
				CommUtil.advJcJson, "");
		Gson gson = new Gson();
		// A null parse result is skipped by the check below.
		List<AdvertisementMode> list = gson.fromJson(json, listType);
		listIvBanner.clear();
		if (list != null) {
			for (AdvertisementMode advertisementMode : list) {
				listIvBanner.add(advertisementMode);
			}
		}
		// Guarantees at least one ad. CreatePageView calls addImageView(POINT_LENGTH - 1), which
		// would index -1 on an empty list.
		if (listIvBanner.size() <= 0) { // 紧急情况
			AdvertisementMode adv = new AdvertisementMode();
			adv.setClickPath("");
			adv.setIsClick(false);
			adv.setImagePath("http://baidu.com/image/1.jpg");
			listIvBanner.add(adv);
		}
	}

	private void CreatePageView() {
		// On a rebuild, the old pages and dots are cleared so they don't pile up across onStart
		// and onSuccess.
		if (mViewPagerList == null) {
			mViewPagerList = new ArrayList<View>();
		} else {
			mViewPagerList.clear();
			llbanerMove.removeAllViews();
		}

		POINT_LENGTH = listIvBanner.size();
	
		// With ads A, B and C, the pages become [C, A, B, C, A] and three dots are made. The real
		// ads sit at indices 1 to 3.
		addImageView(POINT_LENGTH - 1);
		for (int i = 0; i < POINT_LENGTH; i++) {
			addImageView(i);
			addPoint(i);
		}
	
		addImageView(0);
	
	}

	/**
	 * The loop thread can't touch views, so it posts here. The handler is bound to the looper of
	 * the thread that constructs the fragment. Each message advances one page with animation.
	 */
	private Handler viewpagerLoopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	private void initUI() {
		// A new adapter is made on each call, bound to the current pages and ads. The cast
		// requires the host activity to be a MainActivity.
		pagerAdapter = new BannerViewPagerAdapter(mViewPagerList,
				getActivity(),listIvBanner, (MainActivity)getActivity());
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pPosition) {
				mIsChanged = true;
				// With three ads, landing on index 4 (the copy of A) maps to 1, and landing on 0
				// (the copy of C) maps to 3.
				if (pPosition > POINT_LENGTH) {
					mCurrentPagePosition = FIRST_ITEM_INDEX;
				} else if (pPosition < FIRST_ITEM_INDEX) {
					mCurrentPagePosition = POINT_LENGTH;
				} else {
					mCurrentPagePosition = pPosition;
				}
				setCurrentDot(mCurrentPagePosition);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int pState) {
				// Once scrolling stops, the pager jumps without animation from a copy to the
				// matching real page. The two look the same, so the wrap is invisible.
				if (pState == 0 && mIsChanged) {// SCROLL_STATE_IDLE==0
					mIsChanged = false;
					mViewPager.setCurrentItem(mCurrentPagePosition, false);
				}
			}
		});
		mViewPager.setCurrentItem(mCurrentPagePosition, false);

		// Only the first call starts a loop thread. Later rebuilds reuse it.
		if (!isLoop) {
			setLoop();
		}
	}

	/** 设置バナー图片 **/
	private void addImageView(int pIndex) {
		ImageView iv = new ImageView(getActivity());
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The file name is the text after the last '/'; for example ".../ads/b.png" gives "b.png".
		// A path without '/' is used whole. If no bitmap is found under CommUtil.imagefolderurl,
		// Picasso loads the URL and shows a placeholder meanwhile.
		String imgName = listIvBanner.get(pIndex).getImagePath()
				.substring(listIvBanner.get(pIndex).getImagePath().lastIndexOf("/") + 1, listIvBanner.get(pIndex).getImagePath().length());
		Bitmap map = ToolUtil.getDiskBitmap(getActivity(),
				CommUtil.imagefolderurl + imgName);
		if (map == null) {
			Picasso.with(getActivity()).load(listIvBanner.get(pIndex).getImagePath())
					.placeholder(R.drawable.ico_img_load).into(iv);
		} else {
			iv.setImageBitmap(map);
		}
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		mViewPagerList.add(iv);
	}

	private void addPoint(int pIndex) {
		ImageView iv = new ImageView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Dots are spaced 3 pixels apart by a left margin.
		lp.setMargins(3, 0, 0, 0);
		iv.setLayoutParams(lp);
		// The first dot starts selected, matching mCurrentIndex 0 and the pager's first real page.
		if (pIndex == 0) {
			iv.setImageResource(R.drawable.d_selected);
		} else {
			iv.setImageResource(R.drawable.d_unselected);
		}
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		llbanerMove.addView(iv);
	}

	/**
	 * 设置屏幕切换时小圆点移动显示效果
	 * 
	 * @param position
	 */
	private void setCurrentDot(int position) {
		// position is a pager index, and its dot is position - 1; for example, position 2 selects
		// dot 1 and unselects all others. The method returns early when that index is out of range
		// or already highlighted.
		if (position - 1 < 0 || position - 1 > mViewPagerList.size() - 1
				|| mCurrentIndex == position - 1) {
			return;
		}
		for (int i = 0; i < llbanerMove.getChildCount(); i++) {
			if (i == position - 1) {
				((ImageView) llbanerMove.getChildAt(i))
						.setImageResource(R.drawable.d_selected);
			} else {
				((ImageView) llbanerMove.getChildAt(i))
						.setImageResource(R.drawable.d_unselected);
			}
		}
		mCurrentIndex = position - 1;
	}

	/** 初始化应用 **/
	protected void initFw() {
		// Fills the service grid with the eight fixed goods types built in onCreateView.
		FwGridViewAdapter fwAdapter = new FwGridViewAdapter(listTest,
				getActivity());
		gvFw.setAdapter(fwAdapter);
	}

	/** 初始化模块 **/
	protected void initMod() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density converts dp sizes to pixels. For three items at density 2, the grid is 3 × 184 ×
		// 2 = 1104 px wide, and each column is 360 px.
		float density = dm.density;
		for (ListHotDrawinModel hostItem : listHost) {

			View hostView = LayoutInflater.from(getActivity()).inflate(
					R.layout.module_gridview, null);

			int items = (int) (hostItem.Listwonder.size() * (192 - 8)
					* density);
			int columnWidth = (int) (180 * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					items, LinearLayout.LayoutParams.MATCH_PARENT);

			TextView v_hbcj_rname = (TextView) hostView
					.findViewById(R.id.TVRemarkName);
			GridView v_hbcj_gvdate = (GridView) hostView
					.findViewById(R.id.gvdate);

			v_hbcj_rname.setText(hostItem.wonderTypeName + "");
			v_hbcj_gvdate.setLayoutParams(params);
			v_hbcj_gvdate.setColumnWidth(columnWidth);
			v_hbcj_gvdate.setHorizontalSpacing(5);
			v_hbcj_gvdate.setStretchMode(GridView.NO_STRETCH);
			// Setting the column count to the item count keeps each group on a single horizontal
			// row.
			v_hbcj_gvdate.setNumColumns(hostItem.Listwonder.size());
			HostAdapter adapterHost = new HostAdapter(hostItem);
			v_hbcj_gvdate.setAdapter(adapterHost);
			llHostparent.addView(hostView);
		}

	}

	public void setLoop() {
		isLoop = true;
		// Each call starts a new round. A thread of an older round finishes its sleep, posts one
		// last advance, and then fails the round check and exits.
		final int round = ++loopRound;
		new Thread(new Runnable() {
			public void run() {
				while (isLoop && round == loopRound) {
					SystemClock.sleep(1000 * 10);
					viewpagerLoopHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	public void stopLoop() {
		// The running loop stops after its current sleep. Another thread restarts the loop with a
		// new round after leftSleepTime.
		isLoop = false;
		new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(leftSleepTime);
				isLoop = true;
				setLoop();
			}
		}).start();
	}

	/** Fragment方法 **/
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// The null check is needed because this can be called before onCreateView has created the
		// view.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	public void onDestroy() {
		super.onDestroy();
		// Lets the loop thread exit after its current sleep.
		isLoop = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(getActivity(), "Fragment_Jx");
		// Page analytics start here and end in onPause, so each visible stretch is recorded once.
		MobclickAgent.onPageStart("Fragment_Jx");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Jx");
	}

	/**
	 * One adapter per hot-draw group, with one cell per Listwonder entry.
	 */
	public class HostAdapter extends BaseAdapter {
		private ListHotDrawinModel hostModel;

		public HostAdapter(ListHotDrawinModel hostModel) {
			this.hostModel = hostModel;
		}

		@Override
		public int getCount() {

			return hostModel.Listwonder.size();
		}

		@Override
		public Object getItem(int position) {
			return hostModel.Listwonder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			contrl holder;
			// New cells are inflated once and keep their views in a contrl holder. Recycled cells
			// reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.module_gridvie_item, null);
				holder = new contrl();
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.llbg);
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.ivImage);
				convertView.setTag(holder);
			} else {
				holder = (contrl) convertView.getTag();
			}
			// A null or empty image URL shows the loading drawable as background instead of
			// starting a Picasso load.
			if (hostModel.Listwonder.get(position).getWonderImageUrl() != null
					&& !hostModel.Listwonder.get(position).getWonderImageUrl().equals("")) {

				Picasso.with(getActivity())
						.load(hostModel.Listwonder.get(position).getWonderImageUrl())
						.placeholder(R.drawable.ico_loading_1).into(holder.ivImage);
			} else {
				holder.ivImage.setBackgroundResource(R.drawable.ico_loading_1);
			}
			// The listener is set on every bind, so a recycled cell opens the item at its current
			// position.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With a network connection, this opens IntegralLotteryActivity with the group
					// name and the item's jump URL. Otherwise a no-network toast is shown.
					if (ToolUtil.networkStatusOK(getActivity())) {
						Intent intent = new Intent(getActivity(), IntegralLotteryActivity.class);
						intent.putExtra("titleName", hostModel.wonderTypeName);
						intent.putExtra("jopUrl",
								hostModel.Listwonder.get(position).getWonderJopUrl());
						Fragment_Jx.this.startActivity(intent);
					} else {
						ToastTools.ToastShow(getActivity(), getActivity()
								.getResources().getString(R.string.no_network_ts));
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Holder for the two views that getView looks up once per inflated cell.
	 */
	public class contrl {
		LinearLayout layout;
		@ViewInject(R.id.ivImage)
		public ImageView ivImage;
	}

}
