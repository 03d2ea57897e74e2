/*
 * Shows a member-club screen: a card header drawn from the stored login user, and a five-page
 * ViewPager of child fragments switched by a RadioGroup, with a sliding indicator under the tabs.
 * onCreateView finds the views and wires the listeners, then lazyLoad runs init only once the view
 * is prepared and isVisible is true. init registers a receiver, sizes the indicator, builds the
 * pager and fills the header. initDate redraws the header from several paths: a KfwReceiver
 * broadcast, a login or points-opening result in onActivityResult, and the GetApply response.
 * While the page scrolls, the tab bar is moved between its place in the page and a pinned
 * container.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.ClubFragmentPagerAdapter;
import com.Unicom.UnicomVipClub.Adapter.Kfw_grivew_tq_Adapter;
import com.Unicom.UnicomVipClub.Bean.UITqServerModel;
import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.CustomService.TqServerDetailsActivity;
import com.Unicom.UnicomVipClub.CustomService.TqServerListActivity;
import com.Unicom.UnicomVipClub.UI.LazyFragment;
import com.Unicom.UnicomVipClub.UI.SuspendScrollView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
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
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.LoginActivity;
import fendario.telecom.vipclub.R;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Kfw extends LazyFragment implements android.view.View.OnClickListener
{
	private View view;
	private ViewPager vpActiviParent;
	private RadioGroup RdoGroupClub;
	private CommUrl cu;
	private CryptoTools ct;
	private TextView v_dx;
	/**
	 * Width of one tab slot and of the indicator, set in initWidth and multiplied by the page
	 * index to get the indicator's offset.
	 */
	private int v_dx_width;
	private int screenW;
	private Animation animation;
	private ArrayList<Fragment> fragmentsList;
	private Fragment fra_kfw_all;
	private Fragment fra_kfw_healthy;
	private Fragment fra_kfw_movic;
	private Fragment fra_kfw_parenting;
	private Fragment fra_kfw_player;
	private TextView tvUserName,tvUserCard,tvUserYxq,tvUserJf,tvUserName2,tvUserCardGradeName,tvUserJf2,tvUserYxq2;
	private TextView tvUserRyxq;
    private GridView gvTq;
    private TextView tvTqServerMore;
    private LinearLayout llTqBanner,llheight;
    DialogViewContron diloagViewContr;
    Dialog mangerDialog;
	private View viewdialog;
	private RelativeLayout rltitle;
	/**
	 * Used as request codes for startActivityForResult; START_POINTS_OPEN is also the only result
	 * code that onActivityResult accepts for either request.
	 */
	private final int START_LOGIN = 1;
	private final int START_POINTS_OPEN = 2;
	private UserModel userModel;
	private List<UITqServerModel> listTqServerDate;
	private boolean isPrepared;
	/**
	 * Public and static, so they point at the views of the most recently created instance of this
	 * fragment.
	 */
	public static SuspendScrollView scrollView;
	private LinearLayout llSuspend,llSuspendParent,llSuspendpack;
	public static LinearLayout llKfwParent;
	private RelativeLayout rlHyk;
	private LinearLayout llKimg;
	/**
	 * Indicator positions in pixels: moveEnd is where it rests now, moveStart is where the last
	 * animation began.
	 */
	private int moveStart,moveEnd;
	/**
	 * Scroll offset at which the tab bar gets pinned, recomputed from llheight while flag is
	 * false.
	 */
	private int llsuspendHeight=0;
	private KfwReceiver receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_main_fx, null);
		llheight = (LinearLayout) view.findViewById(R.id.llheight);
		cu = new CommUrl(getActivity());
		ct = new CryptoTools(getActivity());
		initControl();
		initLinstener();
		// Must be set before lazyLoad, which returns early until it is true.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	@Override
	protected void lazyLoad() 
	{
		// Returns until both the views exist and isVisible is true; each call that passes rebuilds
		// everything in init, including a new receiver and a new set of pager fragments.
		if (!isPrepared || !isVisible)
		{
			return;
		}
		init();
	}
	
	/**
	 * 初始化监听
	 */
	protected void initLinstener() 
	{
		tvTqServerMore.setOnClickListener(this);
		rlHyk.setOnClickListener(this);
		llTqBanner.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	protected void initControl() 
	{
		vpActiviParent = (ViewPager) view.findViewById(R.id.vpActiviParent);
		v_dx = (TextView) view.findViewById(R.id.v_dx);
		RdoGroupClub = (RadioGroup) view.findViewById(R.id.RdoGroupClub);
		scrollView = (SuspendScrollView) view.findViewById(R.id.suspenScrollView);
		scrollView.setOnScrollListener(suspendScrollViewListener);
		llKfwParent = (LinearLayout) view.findViewById(R.id.llKfwParent);
		llSuspend = (LinearLayout) view.findViewById(R.id.llSuspend);
		llSuspendpack = (LinearLayout) view.findViewById(R.id.llSuspendpack);
		llSuspendParent = (LinearLayout) view.findViewById(R.id.llSuspendParent);
		rltitle = (RelativeLayout) view.findViewById(R.id.rltitle);
		rlHyk = (RelativeLayout) view.findViewById(R.id.rlHyk);
		llKimg = (LinearLayout) view.findViewById(R.id.llKimg);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvUserCard = (TextView) view.findViewById(R.id.tvUserCard);
		tvUserYxq = (TextView) view.findViewById(R.id.tvUserYxq);
		tvUserJf = (TextView) view.findViewById(R.id.tvUserJf);
		tvUserRyxq = (TextView) view.findViewById(R.id.tvUserRyxq);
		tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
		tvUserCardGradeName = (TextView) view.findViewById(R.id.tvUserCardGradeName);
		tvUserJf2 = (TextView) view.findViewById(R.id.tvUserJf2);
		tvUserYxq2 = (TextView) view.findViewById(R.id.tvUserYxq2);
		tvTqServerMore = (TextView) view.findViewById(R.id.tvTqServerMore);
		llTqBanner = (LinearLayout) view.findViewById(R.id.llTqBanner);
		gvTq = (GridView) view.findViewById(R.id.gvTq);
	}

	/**
	 * 初始化 注册receiver
	 * 初始化屏幕宽度
	 * 初始化ViewPager
	 * 初始化ClubRadioGroup
	 * 初始化我的数据
	 */
	protected void init()
	{
		initReceiver();
		initWidth();
		initViewPager();
		initClubRadioGroup();
		initDate();
	}
	private void initReceiver() {
		// init runs each time the tab is shown; only the newest receiver stays registered.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new KfwReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommUtil.KfwReceiver);
		getActivity().registerReceiver(receiver, filter);

	}

	protected void initWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Twenty pixels are left out before dividing by the five tabs, e.g. a 1080-pixel screen
		// gives (1080 - 20) / 5 = 212 pixels per tab.
		v_dx_width = (screenW - 20) / 5;
		v_dx.setWidth(v_dx_width);
	}

	/**
	 * 初始化ViewPager
	 */
	protected void initViewPager() 
	{
		fragmentsList = new ArrayList<Fragment>();
		fra_kfw_all = new Fragment_kfw_All();
		fra_kfw_healthy = new Fragment_kfw_healthy();
		fra_kfw_movic = new Fragment_kfw_movie();
		fra_kfw_parenting = new Fragment_kfw_parenting();
		fra_kfw_player = new Fragment_kfw_player();
		// The order of this list gives the page indexes 0 to 4 that the RadioGroup listener and
		// onPageSelected rely on: all, movie, player, parenting, healthy.
		fragmentsList.add(fra_kfw_all);
		fragmentsList.add(fra_kfw_movic);
		fragmentsList.add(fra_kfw_player);
		fragmentsList.add(fra_kfw_parenting);
		fragmentsList.add(fra_kfw_healthy);
		// ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
		// kept alive.
		vpActiviParent.setOffscreenPageLimit(0);
		vpActiviParent.setAdapter(new ClubFragmentPagerAdapter(this.getChildFragmentManager(), fragmentsList));
		vpActiviParent.setOnPageChangeListener(ClubOnPageChangeListener);
		vpActiviParent.setCurrentItem(0);
	}
	
	/**
	 * 初始化ClubRadioGroup
	 */
	protected void initClubRadioGroup() 
	{
		RdoGroupClub.setOnCheckedChangeListener(ClubOnCheckedChangeListener);
	}
	
	/**
	 *	初始化我的数据
	 */
	@SuppressWarnings("static-access")
	protected void initDate() 
	{
		// Login state comes from shared preferences; when it is false, every header view is hidden
		// and the default card is drawn.
		if (SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey, false)) 
		{
			userModel = ToolUtil.webUrl(getActivity());
			// With a null user model, nothing in the header is changed.
			if (userModel != null) 
			{
				// Cleared first so that card art drawn for an earlier level does not stay on
				// llKimg after the level changes.
				llKimg.setBackgroundDrawable(null);
				// isMember picks the card art: 1 paints llKimg, 2 to 4 paint rlHyk, and 5 or more
				// use a downloaded image.
				if (userModel.getIsMember() == 1) 
					llKimg.setBackgroundResource(R.drawable.ico_ptk);
				else if (userModel.getIsMember() == 2)
					rlHyk.setBackgroundResource(R.drawable.ico_silver);
				else if (userModel.getIsMember() == 3)
					rlHyk.setBackgroundResource(R.drawable.ico_gold);
				else if (userModel.getIsMember() == 4)
					rlHyk.setBackgroundResource(R.drawable.ico_drill);
				else if (userModel.getIsMember() >= 5) {
					if (userModel.getCardGrade_bg() != null && !userModel.getCardGrade_bg().equals("")) {
						// Takes the file name after the last slash as the cache key, e.g. a URL
						// ending in /cards/gold.png looks up gold.png under
						// CommUtil.imagefolderurl.
						String kaUrl = userModel.getCardGrade_bg().substring(userModel.getCardGrade_bg().lastIndexOf("/") + 1,userModel.getCardGrade_bg().length());
						Bitmap map = ToolUtil.getDiskBitmap(getActivity(), CommUtil.imagefolderurl + kaUrl);
						// On a cache miss, the image is fetched here for display and is also
						// passed to ToolUtil.DowmImage; on a hit, it is drawn at once.
						if (map == null) {
							DowmImage(userModel.getCardGrade_bg());
							ToolUtil.DowmImage(getActivity(),userModel.getCardGrade_bg());
						} else
							llKimg.setBackgroundDrawable(new BitmapDrawable(map));

					}
				}

				// Levels below 5 other than 1 (2 to 4, and also 0 or negative values) use the
				// first header layout; levels 1 and 5 or more use the second.
				if (userModel.getIsMember() < 5 && userModel.getIsMember() != 1) {
					if (userModel.getApplyGrade() == 1)
						tvUserJf.setText("积分:" + userModel.getVipUserRemainPoints());
					else
						tvUserJf.setText("积分:" + userModel.getVipUserRemainPoints());

					tvUserJf.setVisibility(View.VISIBLE);
					// Only levels 2 to 4 show the name, card number and expiry; any other value
					// here makes them INVISIBLE, so they keep their space.
					if (userModel.getIsMember() == 2 
						|| userModel.getIsMember() == 3 
						|| userModel.getIsMember() == 4) {
						tvUserName.setText(userModel.getUserName());
						tvUserCard.setText(userModel.getMemberCard());
						tvUserYxq.setText(ToolUtil.SimpleFormatZdy(userModel.getPeriodOfValidity(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
						tvUserName.setVisibility(View.VISIBLE);
						tvUserCard.setVisibility(View.VISIBLE);
						tvUserYxq.setVisibility(View.VISIBLE);
						tvUserRyxq.setVisibility(View.VISIBLE);
					} else {
						tvUserName.setVisibility(View.INVISIBLE);
						tvUserCard.setVisibility(View.INVISIBLE);
						tvUserYxq.setVisibility(View.INVISIBLE);
						tvUserRyxq.setVisibility(View.INVISIBLE);

					}

					tvUserJf2.setVisibility(View.GONE);
					llKimg.setVisibility(View.GONE);
					tvUserName2.setVisibility(View.GONE);
					tvUserCardGradeName.setVisibility(View.GONE);
					tvUserYxq2.setVisibility(View.GONE);
				} else {
					// In this layout, points appear only when ApplyGrade is 1; otherwise the field
					// reads 0.
					if (userModel.getApplyGrade() == 1)
						tvUserJf2.setText(userModel.getVipUserRemainPoints() + "");
					else
						tvUserJf2.setText("0");

					llKimg.setVisibility(View.VISIBLE);
					tvUserName2.setText(userModel.getUserName());
					// Level 1 gets a fixed ordinary-user label and no expiry; higher levels show
					// the server's grade tip and, when present, the expiry re-formatted to
					// yyyy/MM/dd.
					if (userModel.getIsMember() == 1) {
						tvUserCardGradeName.setText("普通用户");
					} else {
						tvUserCardGradeName.setText(userModel.getCardGradeTips());
						if (userModel.getPeriodOfValidity() != null)
							tvUserYxq2.setText(ToolUtil.SimpleFormatZdy(userModel.getPeriodOfValidity(), "yyyy-MM-dd HH:mm:ss",
									"yyyy/MM/dd"));
					}
					tvUserJf2.setVisibility(View.VISIBLE);
					llKimg.setVisibility(View.VISIBLE);
					tvUserName2.setVisibility(View.VISIBLE);
					tvUserCardGradeName.setVisibility(View.VISIBLE);
					tvUserYxq2.setVisibility(View.VISIBLE);
					// In this layout the card art lives on llKimg, so rlHyk's background is
					// removed and the views of the first layout are hidden.
					rlHyk.setBackgroundDrawable(null);
					tvUserName.setVisibility(View.GONE);
					tvUserCard.setVisibility(View.GONE);
					tvUserYxq.setVisibility(View.GONE);
					tvUserRyxq.setVisibility(View.GONE);
					tvUserJf.setVisibility(View.GONE);
				}
			}
		} else {
			rlHyk.setBackgroundResource(R.drawable.ico_default);

			tvUserName.setVisibility(View.GONE);
			tvUserCard.setVisibility(View.GONE);
			tvUserYxq.setVisibility(View.GONE);
			tvUserRyxq.setVisibility(View.GONE);
			tvUserJf.setVisibility(View.GONE);
			tvUserJf2.setVisibility(View.GONE);
			llKimg.setVisibility(View.GONE);
			tvUserName2.setVisibility(View.GONE);
			tvUserCardGradeName.setVisibility(View.GONE);
			tvUserYxq2.setVisibility(View.GONE);
		}
		
	}

	/**
	 * RadioGroup监听事件
	 */
	RadioGroup.OnCheckedChangeListener ClubOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Maps the checked button id to the page index, in the order in which fragmentsList
			// was filled.
			switch (arg1) 
			{
			case R.id.rdoAll:
				vpActiviParent.setCurrentItem(0);
				break;
			case R.id.rdoMovie:
				vpActiviParent.setCurrentItem(1);
				break;
			case R.id.rdoPlayer:
				vpActiviParent.setCurrentItem(2);
				break;
			case R.id.rdoParenting:
				vpActiviParent.setCurrentItem(3);
				break;
			case R.id.rdoHealthy:
				vpActiviParent.setCurrentItem(4);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * ViewPager监听事件
	 */
	ViewPager.OnPageChangeListener ClubOnPageChangeListener = new ViewPager.OnPageChangeListener() 
	{
		@Override
		public void onPageSelected(int arg0) 
		{
			// Guards the five pages. The previous end becomes the new start, so each animation
			// begins where the last one stopped; e.g. going from page 0 to page 3 with 212-pixel
			// tabs slides from 0 to 636.
			if (arg0 >= 0 && arg0 <= 4)
			{
				moveStart = moveEnd;
				moveEnd = v_dx_width*arg0;
				dxMove();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
			
		}
	};

	/**
	 * 标签移动
	 */
	public void dxMove()
	{
		// Offsets are relative to the indicator's laid-out position; fillAfter keeps it at moveEnd
		// once the 300 ms run ends.
		animation = new TranslateAnimation(moveStart, moveEnd, 0, 0);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧
		animation.setDuration(300);// 设置动画持续时间
		v_dx.startAnimation(animation);
	}
	
	
	/**
	 * 跳转特权服务列表
	 */
	protected void TqServerMore()
	{
		// Does nothing until initDate has loaded a user model; the member level is passed on as
		// the service type id.
		if (userModel != null) 
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), TqServerListActivity.class);
			intent.putExtra("serverTypeId", userModel.getIsMember());
			startActivity(intent);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver that initReceiver registered most recently.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) 
	{
		super.setMenuVisibility(menuVisible);
		// Hides the root view whenever the fragment is not the visible menu page, and shows it
		// again when it is.
		if (this.getView() != null) 
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Activity返回处理事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		// Both requests refresh the header only when the result code equals START_POINTS_OPEN, and
		// then broadcast to CommUtil.syReceiver with code 4 after login or code 3 after opening
		// points.
		case START_LOGIN:
			if (resultCode == START_POINTS_OPEN) {
				initDate();
				Intent in = new Intent(CommUtil.syReceiver);
				in.putExtra("code", 4);
				getActivity().sendBroadcast(in);
			}

			break;
		case START_POINTS_OPEN:
			if (resultCode == START_POINTS_OPEN) {
				// GetApply returns before its response arrives. The initDate call that follows
				// shows the stored state; GetApply redraws once the new state is stored.
				GetApply();
				initDate();
				Intent in = new Intent(CommUtil.syReceiver);
				in.putExtra("code", 3);
				getActivity().sendBroadcast(in);
			}
			break;
		}
	}

	@Override
	public void onClick(View arg0) 
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), TqServerDetailsActivity.class);
		switch (arg0.getId()) {
		case R.id.rlHyk:
			// The card area only opens login; when the user is already logged in, a tap does
			// nothing.
			if (!SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey, false)) 
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), START_LOGIN);
			break;
		case R.id.tvTqServerMore:
			// The more link and the banner behave alike: they show the service list when logged
			// in, and otherwise open login with START_LOGIN so that a successful login redraws the
			// header.
			if (SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey, false))
				TqServerMore();
			else
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), START_LOGIN);
			break;
		case R.id.llTqBanner:
			if (SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey, false))
				 	TqServerMore();
			else
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), START_LOGIN);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog from a custom layout that the back key cannot cancel; the close icon
	 * dismisses it, and the call text opens the dialer with the number filled in rather than
	 * placing the call.
	 */
	@SuppressLint("NewApi") protected void dialogManger()
	{
		mangerDialog = new AlertDialog.Builder(getActivity()).create();
		mangerDialog.setCancelable(false);
		viewdialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_customer_manager, null);
		mangerDialog.show();
		// Content is set after show because AlertDialog installs its own layout when first shown,
		// which would replace any content set earlier.
		mangerDialog.setContentView(viewdialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		diloagViewContr = new DialogViewContron();
		// Fills the @ViewInject fields of the holder from the inflated layout; they stay null
		// until this runs.
		ViewUtils.inject(diloagViewContr, viewdialog);
		diloagViewContr.tvCallManger.setText(getResources().getString(R.string.dialog_manager_call)+"10018");
		diloagViewContr.tvManagerName.setText("");
		diloagViewContr.ivDiloagCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mangerDialog.dismiss();
			}
		});
		diloagViewContr.tvCallManger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:10018");  
		        Intent it = new Intent(Intent.ACTION_DIAL, uri);  
		        startActivity(it); 
			}
		});
	}
	
	/**
	 * Holder whose fields xUtils injects by the ids given in the annotations.
	 */
	protected class DialogViewContron 
	{
		@ViewInject(R.id.ivDiloagCancel)
		private ImageView ivDiloagCancel;
		@ViewInject(R.id.tvManagerName)
		private TextView tvManagerName;
		@ViewInject(R.id.tvCallManger)
		private TextView tvCallManger;
	}
	
	/**
	 * 重新获取用户积分是否开通，并保存
	 */
	private void GetApply() 
	{
		RequestParams params = new RequestParams();
		// The parameters are joined as key=value pairs separated by &, then the whole string is
		// encrypted and sent as the single query parameter named by cu.commDate.
		String url = cu.commCode + "=" + cu.LoginUrl_GetApply_code + "&"
				   + cu.LoginUrl_GetApply_userPhone + "=" + ToolUtil.GetLoginMSISDN(getActivity()) + "&"
				   + cu.LoginUrl_GetApply_userOpenTime + "=" + ToolUtil.GetLoginOpenTime(getActivity());
		params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.LoginUrl(), params, new RequestCallBack<String>() {

			// Failures are ignored, so the stored apply state and the header stay as they were.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				String result = arg0.result;
				if (result != null) 
				{
					try {
						JSONObject obj = new JSONObject(result);
						// Only a response whose result is true is used: its ApplyGrade is stored
						// and the header is redrawn from it. Malformed JSON is printed and
						// otherwise ignored.
						if (obj.getBoolean("result")) {
							boolean apply = obj.getBoolean("ApplyGrade");
							System.out.println(apply+"远程积分状态");
							ToolUtil.setApply(getActivity(),apply);
							initDate();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	SuspendScrollView.OnScrollListener suspendScrollViewListener = new SuspendScrollView.OnScrollListener() {
		@Override
		public void onScroll(int scrollY) {
			// While flag is false, the threshold is read again on every scroll, so it follows
			// llheight if that view's layout changes.
			if (!flag) {
				llsuspendHeight = llheight.getBottom();
			}
			// At or past the bottom of llheight, the tab bar moves into the pinned container, and
			// below that point it moves back; the parent check limits each move to one per
			// crossing.
			if (scrollY >= llsuspendHeight) {
				if (llSuspend.getParent() != llSuspendpack) {
					llSuspendParent.removeView(llSuspend);
					llSuspendpack.addView(llSuspend);
					// A zero-length translate from moveEnd to moveEnd, kept by fillAfter, puts the
					// indicator back under the current tab after the tab bar is moved.
					animation = new TranslateAnimation(moveEnd, moveEnd, 0, 0);
					animation.setFillAfter(true);// 动画终止时停留在最后一帧
					animation.setDuration(0);// 设置动画持续时间
					v_dx.startAnimation(animation);
				}
			} else {
				if (llSuspend.getParent() != llSuspendParent) {
					llSuspendpack.removeView(llSuspend);
					llSuspendParent.addView(llSuspend);
					animation = new TranslateAnimation(moveEnd, moveEnd, 0, 0);
					animation.setFillAfter(true);// 动画终止时停留在最后一帧
					animation.setDuration(0);// 设置动画持续时间
					v_dx.startAnimation(animation);
				}
			}
		}
	};
	boolean flag = false;

	/**
	 * Written by the download thread in DowmImage and read by DowmImageHandler.
	 */
	Bitmap map = null;

	/**
	 * Codes 1 to 3 each redraw the header from stored data; any other code is ignored.
	 */
	public class KfwReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code reads as 0 and falls through the switch without effect.
			int loginBoolean = intent.getExtras().getInt("code", 0); // 获得当前登陆的状态
			switch (loginBoolean) {
			case 1:
				initDate();
				break;
			case 2:
				initDate();
				break;
			case 3:
				initDate();
				break;
			}

		}
	}

	/**
	 * 下载图片的handle
	 */
	private Handler DowmImageHandler = new Handler() {

		// Message 1 is sent only after a decode attempt; a null bitmap from a failed decode leaves
		// the card unchanged.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (map != null) 
						llKimg.setBackgroundDrawable(new BitmapDrawable(map));
					break;
			}
		}
	};

	/**
	 * 下载卡的背景图片
	 */
	protected void DowmImage( final String ImageUrl)
	{
		// Runs the network fetch on a new thread and hands the bitmap to DowmImageHandler; any
		// exception is printed and no message is sent.
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(ImageUrl);
					URLConnection conn;
					conn = url.openConnection();
					conn.connect();
					InputStream in = conn.getInputStream();
						map = BitmapFactory.decodeStream(in);
					DowmImageHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void initTqDate(int currentTq) 
	{
		UITqServerModel model = new UITqServerModel();
        // Same scheme as GetApply: the key=value string for the requested service type is
        // encrypted into the cu.commDate parameter.
        String url = String.format(cu.commCode + "=" + cu.TqServer_GetListTqServer_Code + "&" + cu.TqServer_GetListTqServer_tqServerTypeId + "=" + currentTq);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, cu.TqServerUrl(), params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) 
            {
                try {

                    // The response is parsed as a JSON array of UITqServerModel and shown in the
                    // grid; a parse or adapter error is swallowed, and the grid keeps its old
                    // adapter.
                    Type listType = new TypeToken<LinkedList<UITqServerModel>>(){}.getType();
                    Gson gson=new Gson();
                    listTqServerDate = gson.fromJson(arg0.result, listType);

                    Kfw_grivew_tq_Adapter tqAdapter = new Kfw_grivew_tq_Adapter(listTqServerDate);
                    gvTq.setAdapter(tqAdapter);
                }
                catch (Exception e)
                {

                }
            }
            @Override
            public void onStart() {
            }
        });
    
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end are reported under the same name so that the analytics can pair
		// them.
		ToolUtil.UmStatisticActivity(getActivity(), "Fragment_Kfw");
		MobclickAgent.onPageStart("Fragment_Kfw");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Kfw");
	}

}
