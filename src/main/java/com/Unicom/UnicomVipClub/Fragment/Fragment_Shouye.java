/*
 * Builds and runs the home screen: a slide menu, a looping banner pager, a nine-icon service grid,
 * a floating gift icon and an account panel showing balance, traffic, minutes and points. On
 * creation it sends several GET requests through xUtils HttpUtils, each with its query string
 * encrypted into one parameter, and the callbacks redraw views on the main thread. Login state is
 * kept in SharePerferencesUtil keys such as IsLoginKey and LoginDateKey. ShowSuccess reads those
 * keys to draw the panel, and other screens change them. Their results reach this fragment through
 * onActivityResult and through MyReceiver broadcasts, which in turn call ShowSuccess, refersh,
 * SetUmAlias or the grid adapter. Two background threads post to handlers to drive the banner
 * auto-scroll and the drifting gift icon, and the fragment also manages Umeng push aliases and
 * social sharing.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.BannerViewPagerAdapter;
import com.Unicom.UnicomVipClub.Bean.AdvertisementMode;
import com.Unicom.UnicomVipClub.Bean.HeadModel;
import com.Unicom.UnicomVipClub.Bean.HomeLocationAearModel;
import com.Unicom.UnicomVipClub.Bean.UpdateVersionModel;
import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.Bean.WeartherModel;
import com.Unicom.UnicomVipClub.Bean.vgModel;
import com.Unicom.UnicomVipClub.CustomService.BillButlerActivity;
import com.Unicom.UnicomVipClub.CustomService.FeedbackActivity;
import com.Unicom.UnicomVipClub.CustomService.FloatActivity;
import com.Unicom.UnicomVipClub.CustomService.IntegralMallFristActivity;
import com.Unicom.UnicomVipClub.CustomService.MaddenActivitiesActivity;
import com.Unicom.UnicomVipClub.CustomService.MessageActivity;
import com.Unicom.UnicomVipClub.CustomService.OrderActivity;
import com.Unicom.UnicomVipClub.CustomService.PlayFlowActivity;
import com.Unicom.UnicomVipClub.CustomService.RobotActivity;
import com.Unicom.UnicomVipClub.CustomService.SetPhotoActivity;
import com.Unicom.UnicomVipClub.CustomService.TimeLimitBuyingActivity;
import com.Unicom.UnicomVipClub.CustomService.TqServerListActivity;
import com.Unicom.UnicomVipClub.CustomService.WonderfulRecommendActivity;
import com.Unicom.UnicomVipClub.Pop.DataExceptionAlertActivity;
import com.Unicom.UnicomVipClub.Pop.PopHomeLocation;
import com.Unicom.UnicomVipClub.Pop.UpdatedVersionActivity;
import com.Unicom.UnicomVipClub.UI.CircularImage;
import com.Unicom.UnicomVipClub.UI.RoundDotImageView;
import com.Unicom.UnicomVipClub.UI.SlideMenu;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.DensityUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.WoRead.WoReadHorizonActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import fendario.telecom.vipclub.AddressActivity;
import fendario.telecom.vipclub.LocationActivity;
import fendario.telecom.vipclub.LoginActivity;
import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.SettingActivity;
import fendario.telecom.vipclub.setting.BalanceActivity;
import fendario.telecom.vipclub.setting.CallActivity;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TargetApi covers the View.setX and setY calls in advHanler, which need API 11. The class
 * implements OnClickListener so that every header view, side-menu row and account tile registered
 * in initLinstener goes through the single onClick switch, keyed by view id.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Fragment_Shouye extends Fragment implements OnClickListener {
	
	/**
	 * Request code for SettingActivity. onActivityResult treats result 2 from it as a logout and
	 * result 3 as a fresh login.
	 */
	private static final int static_setting = 9;
	  
	private View view;
	private TextView ivWeatherText;
	private ImageView imgSettiing,ivWeatherImage;
	private TextView tvUserName;
	private TextView tvUserCardGradeTips;
	private RelativeLayout tvQd;
	
	private TextView tvUserPhone;
	
	private CircularImage ivMenuPhoto;
	private GridView gvRw;
	
	private CommUtil cUtil;
	private List<AdvertisementMode> listIvBanner;
	private BannerViewPagerAdapter pagerAdapter;
	private final int startIndex_bgSetting = 2;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Together
	 * with static_setting they run from 1 to 9, so no two launches share a code.
	 */
	private final int START_LOGIN = 1;
	private final int START_Signnature = 3;
	private final int Update_UserPhoto = 4;
	private final int location=5;
	private final int message=6;
	private final int maddactivity=7;
	private final int pfw=8;
	
	private LinearLayout llFlow,llIntegal,llCall,llBalance,llLeftMenu_Message,llLeftMenu_Order,llLeftMenu_Address,llLeftMenu_Share,llLeftMenu_Fk,llLeftMenu_Gx;
	
	private TextView llLeftMenu_MessageLeftText,llLeftMenu_OrderLeftText,llLeftMenu_AddressLeftText,llLeftMenu_ShareLeftText,llLeftMenu_FkLeftText,llLeftMenu_GxLeftText,llLeftMenu_GxRightText;
	private RoundDotImageView llLeftMenu_MessageImage,llLeftMenu_OrderImage,llLeftMenu_AddressImage,llLeftMenu_ShareImage,llLeftMenu_FkImage,llLeftMenu_GxImage;
	
	private SlideMenu slideMenu;
	private ImageView ivSidebar_Setting;
	private TextView tvCity;
	
	private CommUrl cUrl;
	private List<HomeLocationAearModel> listHomeLocation;
	private TextView tvUserTraffic,tvUserSpeak,tvVipUserRemainPoints,tvXjfw,tvBalance;
	private WeartherModel weartherModel;
	private LinearLayout loginSuccess;
	  
	private NearbyAdapter adapter;
	
	MyReceiver receiver;
	
	private LinearLayout ll_login_ll_bg;
	
	PopHomeLocation popAear;
	
	private RelativeLayout rlFloat;
	
	private ImageView ivpf;
	

	/**
	 * The nine grid entries, built with double-brace initialisation. setValues gives "1" to "9".
	 * That string is what IconOnclick switches on, what initMainIco matches against server icon
	 * ids, and what initUpdateModule parses as a module number. The entry at position p has value
	 * p+1, which getView relies on when it asks GetModuleMessageNumber(position + 1).
	 */
	public List<vgModel> staListIcons = new ArrayList<vgModel>(){
		{
			add(
					new vgModel(){
						{
							
							setValues("1");
							setLabels(R.string.ico_text_1);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_zdgj);
							setFalg(false);
							// Every entry starts with its local drawable. initMainIco sets this to
							// true, and fills in a web URL, when the server sends an image for
							// that id.
							setIsLoadWebUrl(false);
						}
					});
			
		 add(
				 new vgModel(){
						{
							setValues("2");
							setLabels(R.string.ico_text_2);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_jfsh);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					});
		 add(
				 new vgModel(){
						{
							setValues("3");
							setLabels(R.string.ico_text_3);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_ydsj);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}); 
		 add(
				 
				 new vgModel(){
						{
							setValues("4");
							setLabels(R.string.ico_text_4);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_jbhd);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}   
				 ); 
		 add( 
				 
				 new vgModel(){
						{
							setValues("5");
							setLabels(R.string.ico_text_5);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_jctj);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}
				 
				 );
		 add(

				 new vgModel(){
						{
							setValues("6");
							setLabels(R.string.ico_text_6);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_ddxx);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}
				 );
		 add(

				 new vgModel(){
						{
							setValues("7");
							setLabels(R.string.ico_text_7);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_wmzx);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					} 
				 );
		 add(

				 new vgModel(){
						{
							setValues("8");
							setLabels(R.string.ico_text_8);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_kdfw);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}
				 );
		 add(
				 new vgModel(){
						{
							setValues("9");
							setLabels(R.string.ico_text_9);
							setColors(R.color.item_9);
							setIcons(R.drawable.ico_more);
							setFalg(false);
							setIsLoadWebUrl(false);
						}
					}
				 ); 
		
		}
	};
	/**
	 * Encrypts each request's query string with getEncString. The result is sent as the single
	 * parameter named by commDate.
	 */
	private CryptoTools ct;
	/**
	 * cu and cUrl are separate CommUrl objects built from the same activity, and the methods below
	 * use them interchangeably.
	 */
	private CommUrl cu;
	/**
	 * Index into listHomeLocation for the chosen area. -1 means the user typed a custom area,
	 * whose text is stored under CommUtil.aeartext.
	 */
	private int pop_homelocation_selectIndex = -1; 
	
	  DBHelper dbhelper;
	  private UserModel userModel;
	  
	  //友盟
	
		public Handler handler = new Handler();
		/**
		 * Passed to PushAgent.enable by SetUmAlias and AddCancelAlias whenever push is not yet
		 * enabled or registered.
		 */
		public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					
				}
		    });
		}
	};
	  
	private PushAgent mPushAgent;

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					
				}
		    });
		}
	};
		 
	
	/**
	 * One social service shared by every share listener. It holds a single current share media, so
	 * each listener sets its own media just before postShare.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("fendario.telecom.vipclub");
	
	  @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The root view is kept in a field because initControl finds every widget through it.
			view = inflater.inflate(R.layout.fragment_main_sy, null);
			  cu = new CommUrl(getActivity());
			 dbhelper = new DBHelper();
			userModel = new UserModel();
			  
			  // mPushAgent must be set before initControl runs. initControl calls ShowSuccess,
			  // which, when logged out, reaches AddCancelAlias and queries the agent.
			  mPushAgent = PushAgent.getInstance(getActivity());
			    mPushAgent.onAppStart();
			  
			// initControl must come first: it creates cUrl and ct, which initAear uses, and
			// llLeftMenu_GxRightText, which getVersionName writes.
			initControl();
			initAear();
			  getVersionName();
			  // Listens on the activity for CommUtil.syReceiver broadcasts. MyReceiver maps their
			  // "code" extra to redraws; onDestroyView unregisters it.
			  receiver = new MyReceiver();
			  IntentFilter filter = new IntentFilter();
			  filter.addAction(CommUtil.syReceiver);
			  getActivity().registerReceiver(receiver, filter);
			  
			  //友盟
			  configPlatforms();
		        // setShareContent runs after configPlatforms so that the default share text and
		        // media are applied on top of the registered platforms.
		        setShareContent();
		        // Keeps the grid from taking focus away from the rest of the screen.
		        gvRw.setFocusable(false);
		        
			return view;
		}
	  
	  
	  /**
	     * 配置各分享平台的SSO授权
	     */
	    private void configPlatforms() {
	        // 添加新浪SSO授权
	        mController.getConfig().setSsoHandler(new SinaSsoHandler());
	        // 添加腾讯微博SSO授权
	        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	        // 添加QQ、QZone平台
	        addQQQZonePlatform();
	        // 添加微信、微信朋友圈平台
	        addWXPlatform();
	    }
	    
	    /**
	     * @功能描述 : 添加QQ、QQ空间平台支持, 并设置QQ分享的标题和跳转地址
	     */
	    private void addQQQZonePlatform() {
	        String appId = "YOUR_QQ_APP_ID";
	        String appKey = "YOUR_QQ_APP_KEY";
	        // 添加QQ支持, 并且设置QQ分享内容的target url
	        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),
	                appId, appKey);
	        qqSsoHandler.setTitle(getResources().getString(R.string.app_share_title));
	        // shareUrl is still empty at this point. It gets cu.share_url() only when the share
	        // row is tapped, and each platform listener then sets its own target URL.
	        qqSsoHandler.setTargetUrl(shareUrl);
	        qqSsoHandler.addToSocialSDK();

	        // 添加QZone平台
	        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
	                appId, appKey);
	        qZoneSsoHandler.addToSocialSDK();
	    }
	  
	    /**
	     * @功能描述 : 根据不同的平台设置不同的分享内容</br>
	     */
	    private void setShareContent() {
	        // 配置SSO
	        mController.getConfig().setSsoHandler(new SinaSsoHandler());
	        // These SSO and QZone registrations repeat configPlatforms. weixinListener calls
	        // setShareContent again before every WeChat share, which also resets the default text.
	        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
	               "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	        qZoneSsoHandler.addToSocialSDK();

	       mController.setShareContent(ToolUtil.GetShareRemark(getActivity())+"");
	        // Every share in this class uses this same image, FixedImageUrl followed by "ico.png".
	        UMImage urlImage = new UMImage(getActivity(), cu.FixedImageUrl()+"ico.png");
	        // 设置朋友圈分享的内容
	        CircleShareContent circleMedia = new CircleShareContent();
	        circleMedia.setTitle(ToolUtil.GetShareRemark(getActivity()));
	        circleMedia.setShareMedia(urlImage);
	        circleMedia.setShareContent(ToolUtil.GetShareRemark(getActivity()));

	        new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
	        
	      //  腾讯空间分享参数设置
	        QZoneShareContent qzone = new QZoneShareContent();
	     // 设置分享内容
	        qzone.setShareContent(getResources().getString(R.string.app_share_remark));
	        // 设置分享内容的标题
	        qzone.setTitle(getResources().getString(R.string.app_share_title));
	        // 设置分享图片
	        qzone.setShareMedia(urlImage);
	 
	      //QQ参数设置
	        QQShareContent qqShareContent = new QQShareContent();
	        qqShareContent.setTitle(getResources().getString(R.string.app_share_title));
	        qqShareContent.setShareImage(urlImage);
	        qqShareContent.setShareContent(ToolUtil.GetShareRemark(getActivity()));
	        // The QQ content stays as the controller's current media until a listener replaces it.
	        mController.setShareMedia(qqShareContent);   //qq分享参数
	    }
	    
	    /**
	     * @功能描述 : 添加微信平台分享
	     */
	    private void addWXPlatform() {
	        String appId = "YOUR_WX_APP_ID";
	        String appSecret = "YOUR_WX_APP_SECRET";
	        // 添加微信平台
	        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
	       
	        wxHandler.addToSocialSDK();

	        // 支持微信朋友圈
	        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId, appSecret);
	        // setToCircle(true) makes this second handler serve WEIXIN_CIRCLE shares, while the
	        // first serves chats with friends.
	        wxCircleHandler.setToCircle(true);
	        wxCircleHandler.addToSocialSDK();
	    }

	    /**
	     * Shows the dot on the Message row when the database count for type 1 is above zero, and
	     * hides it otherwise.
	     */
	    public void QueryMessage()
	    {
	    	Long count=QueryMessageCount(1);
	    	if(count>0)
	    	{
	    		
	    		llLeftMenu_MessageImage.setShowRoundDot(true);
	    	}
	    	else
	    		llLeftMenu_MessageImage.setShowRoundDot(false);
	    }
	  
     public Long QueryMessageCount(int type)
     {
    	 // Recreates the helper lazily, so a call made before onCreateView still works.
    	 if(dbhelper==null)
    		 dbhelper = new DBHelper();
    	Long count= dbhelper.GetCountBy1and2Or3(getActivity(), type);
    	return count;
     }
		
	private void  switchPush(){
		if(mPushAgent.isEnabled() == false && UmengRegistrar.isRegistered(getActivity()) == false)
			mPushAgent.enable(mRegisterCallback);
		else 
			mPushAgent.disable(mUnregisterCallback);
	}
	
	/**
	 * Adds the alias only when both strings are non-empty and the agent is already registered;
	 * otherwise it does nothing. type is passed to AddAliasTask to choose which preference flags
	 * it writes.
	 */
	private void addAlias(String alias, String aliasType, int type) {
		if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(aliasType) && mPushAgent.isRegistered()) {
			new AddAliasTask(alias, aliasType,type).execute();
		}
	}

	/**
	 * With type 1 the task redraws the account panel through exitHandler when it finishes,
	 * whatever the result.
	 */
	private void RemoveAlias(String alias, String aliasType, int type) {
		if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(aliasType) && mPushAgent.isRegistered()) {
			new RemoveAliasTask(alias, aliasType,type).execute();
		}
	}



/**
 * Calls addAlias on a background thread and records the outcome on the main thread in
 * onPostExecute. type 1 is the user's own alias, sent by SetUmAlias; type 2 is the shared
 * "untra"/"untraCancel" alias, sent by AddCancelAlias.
 */
class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
	     int type=0;
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString,int type) {
			alias = aliasString;
			aliasType = aliasTypeString;
			this.type=type;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Any exception from the agent counts as failure, so onPostExecute writes no
				// flags.
				return mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				if(type==1)
				{
					// The user alias is marked registered and the cancel-alias flag is cleared.
					// The next time the user is shown as logged out, AddCancelAlias will therefore
					// add the shared alias again.
					SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.IsUserUmAliasRegister,true);
					SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.UmCancelAliasKey, false);
				}
				else if(type==2)
				{
					// Once this flag is set, AddCancelAlias stops re-adding the shared alias on
					// every logged-out redraw.
					SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.UmCancelAliasKey,true);
				}

				System.out.println("alias设置成功"+alias);
			} else {
				System.out.println("alias设置失败"+alias);
			}
		}
	}

/**
 * Background counterpart of AddAliasTask for removeAlias. SystemExit is the only caller here, and
 * it passes type 1.
 */
class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
	String alias;
	String aliasType;
	int type;

	public RemoveAliasTask(String aliasString, String aliasTypeString,int type) {
		alias = aliasString;
		aliasType = aliasTypeString;
		this.type = type;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			return mPushAgent.removeAlias(alias, aliasType);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (Boolean.TRUE.equals(result)) {
			// Clears the registered flag only when removal succeeded.
			SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.IsUserUmAliasRegister,false);
			System.out.println("Remove Alias设置成功");
		} else {
			System.out.println("Remove Alias失败");
		}
		
		// SystemExit has already cleared IsLoginKey before this runs, so the ShowSuccess that
		// exitHandler triggers draws the logged-out panel.
		if(type==1)
			exitHandler.sendEmptyMessage(1);
	}
}


			    /**
			     * Looks up widgets, labels the side-menu rows, then starts the data flow. The
			     * order matters: listeners are attached, ShowSuccess draws from stored state,
			     * banners are requested, refersh fetches the user from the server, and the grid
			     * adapter is set before initMainIco, whose callback calls
			     * adapter.notifyDataSetChanged.
			     */
			    protected void initControl() {
		cUtil = new CommUtil();
		cUrl = new CommUrl(getActivity());
		ct = new CryptoTools(getActivity());
		weartherModel = new WeartherModel();
		listIvBanner = new ArrayList<AdvertisementMode>();
		tvQd=(RelativeLayout)view.findViewById(R.id.tvQd);
		mViewPager = (ViewPager) view.findViewById(R.id.vpBanner);
		llbanerMove=(LinearLayout)view.findViewById(R.id.llbanerMove);
		listHomeLocation = new ArrayList<HomeLocationAearModel>();
		loginSuccess=(LinearLayout)view.findViewById(R.id.loginSuccess);
		 // The four account tiles and their values sit inside the loginSuccess container, so they
		 // are searched there.
		 tvBalance=(TextView)loginSuccess.findViewById(R.id.tvBalance);
		tvUserTraffic=(TextView)loginSuccess.findViewById(R.id.tvUserTraffic);
		tvUserSpeak=(TextView)loginSuccess.findViewById(R.id.tvUserSpeak);
		tvVipUserRemainPoints=(TextView)loginSuccess.findViewById(R.id.tvVipUserRemainPoints);
		
		tvCity = (TextView) view.findViewById(R.id.tvCity);
		
		slideMenu=(SlideMenu)view.findViewById(R.id.slide_menu);
		imgSettiing=(ImageView)view.findViewById(R.id.imgSettiing);
		tvUserName=(TextView)view.findViewById(R.id.tvUserName);
		tvUserPhone=(TextView)view.findViewById(R.id.tvUserPhone);
		tvUserCardGradeTips=(TextView)view.findViewById(R.id.tvUserCardGradeTips);
		tvXjfw=(TextView)view.findViewById(R.id.tvXjfw);
		ivSidebar_Setting=(ImageView)view.findViewById(R.id.ivSidebar_Setting);
		ivMenuPhoto=(CircularImage)view.findViewById(R.id.ivMenuPhoto);
		
		llBalance=(LinearLayout)loginSuccess.findViewById(R.id.llBalance);
		llFlow=(LinearLayout)loginSuccess.findViewById(R.id.llFlow);
		llIntegal=(LinearLayout)loginSuccess.findViewById(R.id.llIntegal);
		llCall=(LinearLayout)loginSuccess.findViewById(R.id.llCall);
		
		llLeftMenu_Message=(LinearLayout)view.findViewById(R.id.llLeftMenu_Message);
		// Every side-menu row uses the same item layout. The ids ivRundDotImage and tvLeftText are
		// therefore looked up inside each row container and not in the whole view.
		llLeftMenu_MessageImage=(RoundDotImageView)llLeftMenu_Message.findViewById(R.id.ivRundDotImage);
		llLeftMenu_MessageLeftText=(TextView)llLeftMenu_Message.findViewById(R.id.tvLeftText);
		llLeftMenu_MessageLeftText.setText(getResources().getString(R.string.sidebar_message));
		llLeftMenu_MessageImage.setImageResource(R.drawable.ico_share_message);
		
		llLeftMenu_Order=(LinearLayout)view.findViewById(R.id.llLeftMenu_Order);
		llLeftMenu_OrderImage=(RoundDotImageView)llLeftMenu_Order.findViewById(R.id.ivRundDotImage);
		
		llLeftMenu_OrderLeftText=(TextView)llLeftMenu_Order.findViewById(R.id.tvLeftText);
		llLeftMenu_OrderLeftText.setText(getResources().getString(R.string.sidebar_order));
		llLeftMenu_OrderImage.setImageResource(R.drawable.ico_sidebar_order);
		
		llLeftMenu_Address=(LinearLayout)view.findViewById(R.id.llLeftMenu_Address);
		llLeftMenu_AddressImage=(RoundDotImageView)llLeftMenu_Address.findViewById(R.id.ivRundDotImage);
		llLeftMenu_AddressLeftText=(TextView)llLeftMenu_Address.findViewById(R.id.tvLeftText);
		llLeftMenu_AddressLeftText.setText(getResources().getString(R.string.sidebar_address));
		
		llLeftMenu_AddressImage.setImageResource(R.drawable.ico_sidebar_address);
		
		llLeftMenu_Share=(LinearLayout)view.findViewById(R.id.llLeftMenu_Share);
		llLeftMenu_ShareImage=(RoundDotImageView)llLeftMenu_Share.findViewById(R.id.ivRundDotImage);
		llLeftMenu_ShareLeftText=(TextView)llLeftMenu_Share.findViewById(R.id.tvLeftText);
		llLeftMenu_ShareLeftText.setText(getResources().getString(R.string.sidebar_share));
		llLeftMenu_ShareImage.setImageResource(R.drawable.ico_sidebar_share);
		
		llLeftMenu_Fk=(LinearLayout)view.findViewById(R.id.llLeftMenu_Fk);
		llLeftMenu_FkImage=(RoundDotImageView)llLeftMenu_Fk.findViewById(R.id.ivRundDotImage);
		llLeftMenu_FkLeftText=(TextView)llLeftMenu_Fk.findViewById(R.id.tvLeftText);
		llLeftMenu_FkLeftText.setText(getResources().getString(R.string.sidebar_fk));
		llLeftMenu_FkImage.setImageResource(R.drawable.ico_sidebar_fk);
		
		llLeftMenu_Gx=(LinearLayout)view.findViewById(R.id.llLeftMenu_Gx);
		llLeftMenu_GxImage=(RoundDotImageView)llLeftMenu_Gx.findViewById(R.id.ivRundDotImage);
		llLeftMenu_GxLeftText=(TextView)llLeftMenu_Gx.findViewById(R.id.tvLeftText);
		llLeftMenu_GxRightText=(TextView)llLeftMenu_Gx.findViewById(R.id.tvRightText);
		llLeftMenu_GxLeftText.setText(getResources().getString(R.string.sidebar_gx));
		llLeftMenu_GxImage.setImageResource(R.drawable.ico_sidebar_gx);
		// Only the update row shows right-hand text, which getVersionName fills with the app's
		// versionName.
		llLeftMenu_GxRightText.setVisibility(View.VISIBLE);
		ivpf=(ImageView)view.findViewById(R.id.tvpf);
		rlFloat=(RelativeLayout)view.findViewById(R.id.rlFloat);
		
		gvRw=(GridView)view.findViewById(R.id.gvRw);
		
		initLinstener();
	   ShowSuccess();
		initViewpagerDate();
		refersh();
	    
	     // The adapter holds staListIcons itself, so changes initMainIco makes to those models
	     // show after notifyDataSetChanged.
	     adapter = new NearbyAdapter(staListIcons, getActivity());
		gvRw.setAdapter(adapter);
		initMainIco();
		
	
	}
	
  /**
   * Sets the red dots on the Message, Order and Update rows from the stored counts for modules 13,
   * 14 and 15, showing a dot when a count is above zero. When logged out, all three dots are
   * cleared.
   */
  private void initModule()
  {
	    boolean flag= ToolUtil.IsLogin(getActivity());
		
	    if (flag)
	    {
	      if(ToolUtil.GetModuleMessageNumber(13, getActivity())>0)
		llLeftMenu_MessageImage.setShowRoundDot(true);
	      else
	      {
				    llLeftMenu_MessageImage.setShowRoundDot(false);
	      }
	    
	      if (ToolUtil.GetModuleMessageNumber(14, getActivity())>0) 
			llLeftMenu_OrderImage.setShowRoundDot(true);
	      else
	      { 
	    	  llLeftMenu_OrderImage.setShowRoundDot(false);
	      }
	   
	      if(ToolUtil.GetModuleMessageNumber(15, getActivity())>0)
		llLeftMenu_GxImage.setShowRoundDot(true);
	      else
	    	  llLeftMenu_GxImage.setShowRoundDot(false);
	    }
	    else
	    {
		llLeftMenu_MessageImage.setShowRoundDot(false);
		llLeftMenu_OrderImage.setShowRoundDot(false);
		llLeftMenu_GxImage.setShowRoundDot(false);
	    }
  }
  
/**
 * Runs when a grid icon (modules 1 to 9) or a side row (13, 14, 15) is tapped, and only when the
 * user is logged in. The host must be MainActivity, or the casts throw ClassCastException.
 */
private void initUpdateModule(int module)         //更新推送过来的模块
{   
	if(ToolUtil.IsLogin(getActivity()))
	{
		 
			int num = ((MainActivity)getActivity()).getModuleIsOpen(module);
			// When MainActivity's getModuleIsOpen gives a positive count, it is asked to
			// UpdateModule before the stored count is reset.
			if (num >0)                //判断当前模块是否已经打开过了
			{
				((MainActivity)getActivity()).UpdateModule(module);
			}
			
			ToolUtil.SetModuleMessageNumber(module, getActivity());
			// A grid module such as 5 redraws the grid. Any other module, such as 14, redraws the
			// side-row dots through initModule.
			if (module >= 1 && module <= 9) { 
				adapter.notifyDataSetChanged();
			}else {
				initModule();
			}
			
			((MainActivity)getActivity()).initdate();
	}
	
} 
  
  
    /**
     * Builds a plain "code=…&phone=…&openTime=…" string from cu's key names, encrypts all of it
     * into the commDate parameter and sends it to OtherHandlerUrl. When the result is true and
     * imageUrl is non-empty, it shows the floating gift icon and starts it drifting. Failures and
     * parse errors are ignored, so ivpf keeps its previous state.
     */
    protected void getHyj() {
	
	RequestParams params = new RequestParams();
	String url="";
	url = cu.commCode+"="+cu.OtherHandler_GetHyj_code+"&"
			+cu.OtherHandler_GetHyj_phoneNumber+"="+ToolUtil.GetLoginMSISDN(getActivity())+""
					+ "&"+cu.OtherHandler_GetHyj_OpenTime+"="+ToolUtil.GetLoginOpenTime(getActivity());
	
	
	params.addQueryStringParameter(cu.commDate,ct.getEncString(url));
	System.out.println(cu.OtherHandlerUrl()+"?"+cu.commDate+"="+ct.getEncString(url));

	HttpUtils httpUtils = new HttpUtils();
	httpUtils.send(HttpMethod.GET, cu.OtherHandlerUrl(), params,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
				try
				{
					if(result!=null)
					{
						JSONObject obj = new JSONObject(result);
						if(obj.getBoolean("result"))
						{
							String imageUrl=obj.getString("imageUrl");
							// Declared final so the click listener can capture it. It shadows the
							// request string of the same name in the enclosing method.
							final String url = obj.getString("ClickUrl");
							if(imageUrl!=null&&!imageUrl.equals(""))
							{
								Picasso.with(getActivity()).load(imageUrl).into(ivpf);
								ivpf.setVisibility(View.VISIBLE);
								advMove();
								
								ivpf.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										// Without a network connection the icon stays visible and
										// only a toast appears. With one, the icon is hidden and
										// FloatActivity opens with the click URL under request
										// code pfw. A result of 2 from that activity calls getHyj
										// again.
										if(ToolUtil.networkStatusOK(getActivity()))
										{
											ivpf.setVisibility(View.GONE);
										Intent intent =new Intent(getActivity(),FloatActivity.class);
										intent.putExtra("titleName", "礼品");
										intent.putExtra("jopUrl", url);
										startActivityForResult(intent,pfw);
										}
										else {
											ToastTools.ToastShow(getActivity(), getActivity().getResources().getString(R.string.no_network_ts));
										}
									}
								});
								
							}
							else {
								ivpf.setVisibility(View.GONE);
							}
						}
					}
				}
				catch(Exception e)
				{
					
				}

				}
			});
	
}
	
    /**
     * Puts the floating gift icon in motion. It reads the screen size, resets the start height to
     * 40 dp and starts advThread unless it already runs. floatMove stays true until onDestroy
     * clears it.
     */
    public void advMove()
    {
    	GetScreen();
    	floatMove=true;
    	// A Thread can be started only once. The NEW check keeps a second successful getHyj from
    	// throwing IllegalThreadStateException. After onDestroy ends the loop, the thread is
    	// TERMINATED and this check never restarts it.
    	if (advThread.getState() == Thread.State.NEW)
    		advThread.start();
    }
    
  /**
   * Stores the display size in pixels in screenX and screenY, which advHanler uses as bounds. It
   * resets only the vertical start, to 40 dp; mMotionX keeps its current value.
   */
  @SuppressLint("NewApi")
protected void GetScreen()
  {
	  DisplayMetrics dm = new DisplayMetrics();  
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      screenX=dm.widthPixels; //得到宽度  
      screenY=dm.heightPixels;  
      mMotionY=(float) DensityUtil.dip2px(getActivity(), 40);
  }

/**
 * Current icon position in pixels. xflag true means moving left and yflag true means moving up.
 */
private float mMotionX=0.0f,mMotionY=0.0f;
private boolean floatMove=false;
private boolean xflag = false,yflag=false;
   // 让浮动图标在屏幕内来回移动
   private Handler advHanler = new Handler()
 {
// Each tick moves the icon 1 px horizontally and 0.5 px vertically. The horizontal direction
// reverses at 0 and at screenX - 100; the vertical one reverses at 0 and at screenY minus 150 dp.
// On a 1080 px wide screen the icon runs right until x reaches 980; at one tick every 50 ms that
// crossing takes about 49 seconds.
public void handleMessage(android.os.Message msg) {
    
	super.handleMessage(msg);  
	// A tick that arrives after onDestroy has no screen to measure against.
	if (!floatMove)
		return;
	
	// The vertical bounds are checked the same way in both branches, so the vertical bounce does
	// not depend on the horizontal direction.
	if (!xflag) {
		if (mMotionX >= screenX-100)  //向右
    		xflag = true;
    	else
    		mMotionX++;
		
		if (mMotionY>=screenY-DensityUtil.dip2px(getActivity(), 150))                    
			yflag = true;
        if (mMotionY<=0)
			yflag=false;
    } else {
    	if (mMotionX<=0)
    		xflag = false;
    	else
    		mMotionX--;
    	
    	if (mMotionY>=screenY-DensityUtil.dip2px(getActivity(), 150))                    
			yflag = true;
        if (mMotionY<=0)
			yflag=false; 
    }
	
	if (!yflag)
		mMotionY= (float) (mMotionY+0.5); 
   else
    	mMotionY= (float) (mMotionY-0.5);
	
   // setX and setY move the view without a layout pass.
   ivpf.setX(mMotionX);
   ivpf.setY(mMotionY);
   
  
   }
  
    };
    
    
 /**
  * Sends a tick about every 50 ms, roughly 20 per second, while floatMove is true. It only sends
  * messages, so every view change runs in advHanler on the thread that created the handler along
  * with the fragment.
  */
 Thread advThread = new Thread(new Runnable() {
	
	@Override
	public void run() {
		while(floatMove)
   	{
   	SystemClock.sleep(50);
   	advHanler.sendEmptyMessage(0);
   	}
		
	}
});

     /**
      * Sends the screen's densityDpi and type=false, encrypted, to NewIcoUrl. When the result is
      * true, each entry of "listNewIco" is matched by IcoId against the grid values; a match gets
      * the web image URL and the load flag. Ids with no match are skipped. If one id appears
      * twice, the later entry wins. On failure the local icons stay.
      */
     protected void initMainIco()
     {
    	 DisplayMetrics metric = new DisplayMetrics();
    	 getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric); 
    	 // densityDpi is an int stored as a float, so the query carries a value such as "480.0"
    	 // rather than "480".
    	 float density=metric.densityDpi;
    	 RequestParams params = new RequestParams();
    	 String url=cUrl.commCode+"="+cUrl.NewIcoUrl_ChangeIco_code+"&"+cUrl.NewIcoUrl_ChangeIco_density+"="+density+
    			 "&"+cUrl.NewIcoUrl_ChangeIco_type+"=false";
    	 params.addQueryStringParameter(cUrl.commDate, ct.getEncString(url));
    	 
    	 HttpUtils httpUtils = new HttpUtils();
     	httpUtils.send(HttpMethod.GET, cUrl.NewIcoUrl(), params,
     			new RequestCallBack<String>() {

     				@Override
     				public void onFailure(HttpException arg0, String arg1) {
     				}

     				@Override
     				public void onSuccess(ResponseInfo<String> arg0) {
     					String result = arg0.result;

     					try {

     						Gson gson = new Gson();
     					    // Gson needs a TypeToken to keep the element type of a generic list.
     					    // Without it the entries would not be built as MainIco.
     					    Type listType = new TypeToken<LinkedList<MainIco>>() {}.getType();
     						
     						JSONObject obj = new JSONObject(result);
     						if(obj.getBoolean("result"))
     						{
     						List<MainIco> listMainIco = gson.fromJson(obj.getJSONArray("listNewIco").toString(), listType); 
     							for (MainIco ico : listMainIco) {
     								for (vgModel model : staListIcons) {
     									if (ico.getIcoId().equals(model.getValues())) {
     										System.out.println("aaa"+ico.getIcoId()+"=="+ico.getIcoImageUrl());
     										model.setIconWebUrl(ico.getIcoImageUrl());
     										model.setIsLoadWebUrl(true);
     									} 
     								}
     							}   
     						
     						adapter.notifyDataSetChanged();
     						}
     						
     						
     					} catch (Exception e) {
     					}

     				}
     			});
     	
      }
     

    /**
     * Every view registered here is handled by this fragment's onClick, which tells them apart by
     * id.
     */
    protected void initLinstener()
    {
    	tvCity.setOnClickListener(this);
    	tvQd.setOnClickListener(this);
    	ivSidebar_Setting.setOnClickListener(this);
    	imgSettiing.setOnClickListener(this);
    	tvUserName.setOnClickListener(this);
    	ivMenuPhoto.setOnClickListener(this);
    	
    	llLeftMenu_Message.setOnClickListener(this);
    	llLeftMenu_Order.setOnClickListener(this);
    	
    	llLeftMenu_Address.setOnClickListener(this);
    	llLeftMenu_Share.setOnClickListener(this);
    	llLeftMenu_Fk.setOnClickListener(this);
    	llLeftMenu_Gx.setOnClickListener(this);
    	
    	llBalance.setOnClickListener(this);
    	llFlow.setOnClickListener(this);
    	llCall.setOnClickListener(this);
    	llIntegal.setOnClickListener(this);
    	tvXjfw.setOnClickListener(this);
    
    }
    
    /**
     * With push switched on in preferences (default true), an agent that is not yet enabled or not
     * registered is enabled, and no alias is sent on that call. Only on a later call, once
     * registration exists, does a logged-in user get the "untra" alias with type 1. With push
     * switched off, the agent is disabled if it is enabled or registered.
     */
    protected void SetUmAlias()
    {
    	//如果开启推送
		boolean chk=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.chkTsxxOpenKey,true);
		if(chk)
		{
			if (mPushAgent.isEnabled() == false  || UmengRegistrar.isRegistered(getActivity()) == false)
			{
				mPushAgent.enable(mRegisterCallback);
			}
			else
			{
				
				boolean IsLogin=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey,false);

				if(IsLogin)
				{
					Log.d("友盟别名","开始添加"+ToolUtil.GetUserUmAlias(getActivity()));
					addAlias(ToolUtil.GetUserUmAlias(getActivity()), "untra", 1);
				}
			}
		}
		else {
			 if(mPushAgent.isEnabled() ||  UmengRegistrar.isRegistered(getActivity()))
					mPushAgent.disable(mUnregisterCallback);
		}
    }
    
    /**
     * Draws the account panel from the IsLoginKey preference. When logged in, it also requests the
     * gift icon through getHyj and reads the user through ToolUtil.webUrl. Callers rely on it to
     * redraw after login, logout, a photo change or a server refresh.
     */
    protected void ShowSuccess()
    {
    	boolean IsLogin=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey,false);
		if(IsLogin)
		{
			
			getHyj();
			userModel=ToolUtil.webUrl(getActivity());
		   tvUserSpeak.setTextColor(getResources().getColor(R.color.item_9));
		    tvVipUserRemainPoints.setTextColor(getResources().getColor(R.color.item_9));
			tvBalance.setTextColor(getResources().getColor(R.color.item_9));
			tvUserTraffic.setTextColor(getResources().getColor(R.color.item_9));
			tvBalance.setTextColor(getResources().getColor(R.color.index_sy_color));
			tvUserTraffic.setTextColor(getResources().getColor(R.color.index_sy_color));
			 tvUserSpeak.setTextColor(getResources().getColor(R.color.index_sy_color));
			 tvVipUserRemainPoints.setTextColor(getResources().getColor(R.color.index_sy_color));
			 // The values get unit suffixes: 元 for balance, M for traffic and 分 for minutes and
			 // points.
			 tvBalance.setText(userModel.getBalance()+"元");
				tvUserTraffic.setText(userModel.getUserTraffic()+"M");
				// Minutes are shown only when getIsSpeak() is 1, and points only when
				// getApplyGrade() is 1. Any other value shows "--".
				if(userModel.getIsSpeak()==1)
				tvUserSpeak.setText(userModel.getUserSpeak()+"分");
				else
					tvUserSpeak.setText("--");
				if(userModel.getApplyGrade()==1)
				tvVipUserRemainPoints.setText(userModel.getVipUserRemainPoints()+"分");
				else
					tvVipUserRemainPoints.setText("--");
				
				// When isDate() is true the header shows the user name followed by the card type
				// in parentheses; otherwise it shows the user_no_date text.
				if(userModel.isDate())
					tvUserName.setText(userModel.getUserName()+"( "+userModel.getUserCardType()+" )");
					else
						tvUserName.setText(getResources().getString(R.string.user_no_date));
				tvUserPhone.setText(userModel.getUserPhone()+"");
				tvUserPhone.setVisibility(View.VISIBLE);
				tvUserCardGradeTips.setText(userModel.getCardGradeTips());
				tvUserCardGradeTips.setVisibility(View.VISIBLE);
				tvXjfw.setVisibility(View.VISIBLE);
					
				//图片问题Start
				if(userModel.getUserPhoto()!=null&&!userModel.getUserPhoto().equals(""))
				{
					
					
					if(userModel.getUserPhoto()!=null&&!userModel.getUserPhoto().equals(""))

						Picasso.with(getActivity()).load(userModel.getUserPhoto()).placeholder(R.drawable.ico_default_photo).into(ivMenuPhoto);
					else
						ivMenuPhoto.setImageResource(R.drawable.ico_default_photo);
				}
				//图片问题End
		}
		else
		{
			
			// When logged out, all four tiles show the index_text_9 text in the border colour, and
			// the phone, grade tips and service link are hidden.
			tvUserSpeak.setTextColor(getResources().getColor(R.color.index_border_color));
			tvUserSpeak.setText(getResources().getString(R.string.index_text_9));
			
			tvVipUserRemainPoints.setTextColor(getResources().getColor(R.color.index_border_color));
			tvVipUserRemainPoints.setText(getResources().getString(R.string.index_text_9));  
			
			
			tvBalance.setTextColor(getResources().getColor(R.color.index_border_color));
			tvBalance.setText(getResources().getString(R.string.index_text_9));
			
			tvUserTraffic.setTextColor(getResources().getColor(R.color.index_border_color));
			tvUserTraffic.setText(getResources().getString(R.string.index_text_9));
			
			
			tvUserPhone.setVisibility(View.GONE);
			tvUserCardGradeTips.setVisibility(View.GONE);
			tvXjfw.setVisibility(View.GONE);
			tvUserName.setText(getResources().getString(R.string.sidebar_login));
			ivMenuPhoto.setImageResource(R.drawable.ico_default_photo);
			
			// Called on every logged-out redraw. It does work only until the cancel-alias flag is
			// set.
			AddCancelAlias();
		}	
    }
    
    
    /**
     * Registers the shared "untra"/"untraCancel" alias while UmCancelAliasKey is false. The first
     * call may only enable push; the alias is sent on a later call, once registration exists.
     */
    protected void AddCancelAlias()
    {
    	boolean UmAlias=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.UmCancelAliasKey,false);
    	
    	if(!UmAlias)
    	{
		  if (mPushAgent.isEnabled() == false  || UmengRegistrar.isRegistered(getActivity()) == false)
		    {
				mPushAgent.enable(mRegisterCallback);
			}
			else
			{
				addAlias("untra", "untraCancel",2);
				
			}
    	}
    }
    
    //获取用户信息
    protected void refersh()
	{
    	
    	// Nothing is requested when logged out, so the panel keeps its placeholders.
    	boolean IsLogin=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey,false);
		if(IsLogin)
		{
			getHyj();
	 		// The check code stored at login, or an empty string when none was saved.
	 		String checkCode=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.LoadcheckCode,"");
	 		
			RequestParams params = new RequestParams();
			// The request object serializes to {"head":{…},"body":{…}}. It is then encrypted into
			// the commDate parameter, unlike the other requests here, which encrypt a key=value
			// string.
			refersh refershRequest=new refersh();
			refershRequest.getBody().setPhone(ToolUtil.GetLoginMSISDN(getActivity()));
			refershRequest.getBody().setCode(checkCode);
			refershRequest.getHead().setCode(cUrl.RefreshUrl_GetRefresh_code);
			refershRequest.getHead().setVersion(CommUtil.version);
			
			Gson gson = new Gson();
			
			
			String json = gson.toJson(refershRequest);
     		params.addQueryStringParameter(cUrl.commDate,ct.getEncString(json));
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.GET, cUrl.RefreshUrl(), params,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("刷新数据失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
							String result = arg0.result;
							     
							Log.d("友盟别名", result+"");
							System.out.println(result);
							try {
								JSONObject obj = new JSONObject(result);
								//解析
								Gson gson = new Gson();
								
								// Success requires head.resultCode to be true. The body is parsed
								// into a UserModel only to check that it is non-null.
								JSONObject headobj = obj.getJSONObject("head");
								if(headobj.getBoolean("resultCode"))
								{
									UserModel u = gson.fromJson(obj.getJSONObject("body").toString(), UserModel.class);  
									 if(u!=null)
									 {
										   //保存字符串
										 SharePerferencesUtil.setSharePreferences(getActivity(),CommUtil.LoginDateKey, obj.getJSONObject("body").toString());						                    
										  ShowSuccess();
										  // Broadcasts code 3 on KfwReceiver to tell listeners the
										  // refresh is done.
										  refershKfw(3);
									 }
								}
								else
								{
									// A false resultCode opens the data-exception prompt instead
									// of updating the panel.
									startActivity(new Intent(getActivity(), DataExceptionAlertActivity.class));
								}
									
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
			
		}
}
    
 private ViewPager mViewPager;
 private ArrayList<View> mViewPagerList;
 
 /**
  * Requests banners of type 4 from AdvertisementUrl. onStart draws the cached or default banners
  * before any response arrives. onSuccess replaces them with the fresh list, caches the raw JSON
  * under advSyJson and downloads each image for offline use.
  */
 protected void initViewpagerDate()
 {
	 RequestParams params = new RequestParams();
	 
	 params.addQueryStringParameter(cu.commCode, cu.Advertisement_GetAdvertise_code); 
	 params.addQueryStringParameter(cu.Advertisement_GetAdvertise_typeId, String.valueOf(4));
	 
	 System.out.println(cu.AdvertisementUrl()+"?code="+cu.Advertisement_GetAdvertise_code+"&"+cu.Advertisement_GetAdvertise_typeId+"=4");
	 HttpUtils httpUtils = new HttpUtils();
	 httpUtils.send(HttpMethod.GET, cu.AdvertisementUrl(), params,
	    	new RequestCallBack<String>() {
	 		
	 		@Override
	 		public void onFailure(HttpException error, String msg) {
	 		}

	 		@Override  
	 		public void onStart() {  
	 			// onStart runs before the request goes out, so the pager is never empty while the
	 			// request is pending.
	 			defaultAdv();
	 			CreatePageView();
	 			initUI(); 
	 		}  
	 		 
	 		@Override
	 		public void onLoading(long total, long current, boolean isUploading) {
	 		}
	 		
	 		@Override  
	 		public void onSuccess(ResponseInfo<String> responseInfo) {
	 			try {
		 				Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {}.getType();
		 				
		 				Gson gson = new Gson();
		 				List<AdvertisementMode> test = gson.fromJson(responseInfo.result,listType);
		 				// The list is cleared before refilling, so the second build, after
		 				// onStart's, does not duplicate banners.
		 				listIvBanner.clear();
		 				SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.advSyJson, responseInfo.result);
		 				for (AdvertisementMode advertisementMode : test) {
		 					listIvBanner.add(advertisementMode);
		 					
		 					ToolUtil.DowmImage(getActivity(),advertisementMode.ImagePath);
		 				}   
		 				
		 				
		 				// An empty server list "[]" has already replaced the cache at this point.
		 				// defaultAdv therefore reads the empty cache and falls back to its single
		 				// placeholder banner.
		 				if(listIvBanner.size()<=0)
		 				{
		 					
		 					defaultAdv();
		 				}
		 				
		 				CreatePageView();
			 			initUI(); 
		 				 
		 			} catch (Exception e) {
		 			}
	 			}
	 	});
}
 //默认条数据
 protected void defaultAdv()
 {
	 
	 // Fills listIvBanner from the cached JSON. When nothing is cached Gson yields null, which the
	 // null check covers. If the list is still empty, one non-clickable placeholder is added, so
	 // the list always holds at least one banner.
	 Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {}.getType();
		String json = SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.advSyJson,"");
		  System.out.println(json+"\u9996\u9875\u5676U\u4f60\u54e5\u54e5");
		 Gson gson = new Gson();
		 List<AdvertisementMode> list = gson.fromJson(json, listType);
		 listIvBanner.clear();
		 if(list!=null)
		 for (AdvertisementMode advertisementMode : list) {
			 listIvBanner.add(advertisementMode);
		} 
		 if(listIvBanner.size()<=0)   
		 {
			 AdvertisementMode defaultAdvertisement=new AdvertisementMode();
			 defaultAdvertisement.setClickPath("");     
			 defaultAdvertisement.setIsClick(false); 
			   
			 defaultAdvertisement.setImagePath("http://baidu.com/image/1.jpg");
			 listIvBanner.add(defaultAdvertisement);
		 }
 }
/**
 * POINT_LENGTH is replaced by the banner count N in CreatePageView. FIRST_ITEM_INDEX 1 is the
 * first real page, and mCurrentPagePosition is the real page, from 1 to N, that the pager snaps
 * to.
 */
private int POINT_LENGTH = 5, FIRST_ITEM_INDEX = 1,
         mCurrentPagePosition = FIRST_ITEM_INDEX;
//判断用户是否左右滑的标识
private boolean mIsChanged = false;
/**
 * Index, from 0, of the highlighted dot. It starts at 0 to match the dot addPoint selects first.
 */
private int mCurrentIndex;  
/**
 * volatile because the loop threads read it while the main thread and stopLoop write it.
 */
private volatile boolean isLoop = false;
// Each setLoop starts a new round; a thread of an earlier round ends after its sleep.
private volatile int loopRound = 0;
private LinearLayout llbanerMove;
/**
 * Builds N+2 pages for N banners: a copy of the last banner at page 0, the real banners at pages
 * 1..N, and a copy of the first banner at page N+1. Only the real banners get a dot. With N=3 the
 * pages show banners [3,1,2,3,1]. listIvBanner must hold at least one entry here, or
 * addImageView(-1) fails; defaultAdv and the empty check in onSuccess make sure it does.
 */
private void CreatePageView()
{
		// On a rebuild the old pages and dots are removed, so the onStart build followed by the
		// onSuccess build leaves one set.
		if (mViewPagerList == null) {
			mViewPagerList = new ArrayList<View>();
		}else{
			mViewPagerList.clear();
			llbanerMove.removeAllViews();
			
		}

	//初始化轮播数量 
    POINT_LENGTH =listIvBanner.size();
    // 最前面多放一页最后一张广告, 用于循环轮播
    addImageView(POINT_LENGTH - 1);

    // 依次放入每张广告页和对应的小点
    for (int i = 0; i < POINT_LENGTH; i++) {
        addImageView(i);
        
        addPoint(i);
    }
    // 最后面多放一页第一张广告
    addImageView(0);
}

/**
 * Creates a fresh adapter over the rebuilt pages and installs the wrap-around listener.
 * onPageSelected maps the copy pages to real ones: a page above N goes to 1 and page 0 goes to N.
 * When scrolling turns idle (state 0), the pager jumps there without animation. With N=3, swiping
 * to page 4, a copy of banner 1, records 1, and at idle the pager moves to page 1, which shows the
 * same image.
 */
private void initUI() {
    
    // The host is cast to MainActivity for the adapter, so the fragment must live in MainActivity.
    pagerAdapter = new BannerViewPagerAdapter(mViewPagerList,getActivity(),listIvBanner, (MainActivity)getActivity());
    mViewPager.setAdapter(pagerAdapter);

    mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int pState) {
            if (pState == 0 && mIsChanged) {
                mIsChanged = false;
                // 这个方法会取消第二个参数显示的平滑过渡
                mViewPager.setCurrentItem(mCurrentPagePosition, false);
            }
           
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	
        }

        @Override
        public void onPageSelected(int pPosition) {
            mIsChanged = true;
            
            if (pPosition > POINT_LENGTH) {
                mCurrentPagePosition = FIRST_ITEM_INDEX;
            } else if (pPosition < FIRST_ITEM_INDEX) {
                mCurrentPagePosition = POINT_LENGTH;
            } else {
                mCurrentPagePosition = pPosition;
            }   
            setCurrentDot(mCurrentPagePosition);
        }
    });
    // First set to page 1, the first real banner. A rebuild keeps the position last selected.
    mViewPager.setCurrentItem(mCurrentPagePosition, false);
    // isLoop stays true after the first call, so later rebuilds reuse the running loop thread
    // instead of starting another.
    if (!isLoop) {
        setLoop();
    }
    
    
}


//<<<<<<<<<<<<<<<<<<<<<<<动态创建广告页开始<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
private void addImageView(int pIndex) {
    // Takes the file name after the last '/' of ImagePath, so ".../ad/banner1.jpg" gives
    // "banner1.jpg", and looks for it under CommUtil.imagefolderurl. A cached bitmap is shown
    // directly; otherwise Picasso loads the URL, showing the loading placeholder meanwhile.
    ImageView iv=new ImageView(getActivity());
    iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    
    // 优先显示本地缓存的图片, 没有缓存时再从网络加载
    String imgName = listIvBanner.get(pIndex).getImagePath().substring(listIvBanner.get(pIndex).getImagePath().lastIndexOf("/")+1, listIvBanner.get(pIndex).getImagePath().length());
	Bitmap map= ToolUtil.getDiskBitmap(getActivity(),CommUtil.imagefolderurl+imgName);
	if(map == null)
	{
		Picasso.with(getActivity()).load(listIvBanner.get(pIndex).getImagePath())
		.placeholder(R.drawable.ico_img_load).into(iv);
	} else {
		iv.setImageBitmap(map);
	}
	
	
    // FIT_XY stretches each banner to fill the page, whatever its aspect ratio.
    iv.setScaleType(ScaleType.FIT_XY);
    mViewPagerList.add(iv);
}

private void addPoint(int pIndex) {
    ImageView iv=new ImageView(getActivity());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The 8 gap between dots is in raw pixels, not dp.
    lp.setMargins(8, 0, 0, 0);
    iv.setLayoutParams(lp);
    if (pIndex == 0) {
        iv.setImageResource(R.drawable.d_selected);
    } else {
        iv.setImageResource(R.drawable.d_unselected);
    }
    iv.setScaleType(ScaleType.FIT_XY);
    llbanerMove.addView(iv);
}
//<<<<<<<<<<<<<<<<<<<<<<<动态创建广告页结束<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

// 设置当前的小点的位置
private void setCurrentDot(int position) {
    // Pages are counted from 1 for the first real banner, so dot index = page - 1; page 2 lights
    // dot 1. The method returns early when that dot is already lit.
    int i = position - 1;
    if (i < 0 || i > mViewPagerList.size() - 1 || mCurrentIndex == i) {
        return;
    } 
    for (int i1 = 0; i1 < llbanerMove.getChildCount(); i1++) {
        if (i1 == i) {
            ((ImageView) llbanerMove.getChildAt(i)).setImageResource(R.drawable.d_selected);
        } else {
            ((ImageView) llbanerMove.getChildAt(i1)).setImageResource(R.drawable.d_unselected);
        }
    }
    mCurrentIndex = i;
}

/**
 * Pause of about 5 seconds that stopLoop waits before auto-scroll starts again.
 */
private int leftSleepTime = 4999;

@SuppressLint("NewApi")
private Handler viewpagerLoopHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Advances one page with animation. Arriving on the trailing copy page makes
        // onPageSelected wrap to page 1.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }
};


// 设置广告页的循环
public void setLoop() {

    isLoop = true;
    // The round number is captured, so a thread from an earlier setLoop call fails the round check
    // after its 10-second sleep and exits. This leaves one thread advancing the pager.
    final int round = ++loopRound;
    new Thread(new Runnable() {
        @Override
        public void run() {
            while (isLoop && round == loopRound) {
                // The pager advances once every 10 seconds.
                SystemClock.sleep(10000);
                viewpagerLoopHandler.sendEmptyMessage(0);
            } 
        }
    }).start();

}

public void stopLoop() {
    // The running loop thread exits after its current sleep. After leftSleepTime this helper
    // starts a new round, so a stopLoop call pauses auto-scroll rather than ending it.
    isLoop = false;// 停止自动轮播, leftSleepTime 之后重新开启轮播
    new Thread(new Runnable() {
        @Override
        public void run() {
            SystemClock.sleep(leftSleepTime);
            isLoop = true;
            setLoop();
        }
    }).start();
}

    
  @Override
  public void setMenuVisibility(boolean menuVisible) {
  	  super.setMenuVisibility(menuVisible);
      if (this.getView() != null)
          this.getView().setVisibility(
                  menuVisible ? View.VISIBLE : View.GONE);
  }

    /**
     * Result code 2 from the login screen is handled under START_LOGIN in onActivityResult.
     */
    protected void startLoginActivity() {
    	Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent, START_LOGIN);
    }
  

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.tvUserName:
			if(!ToolUtil.IsLogin(getActivity()))
			{
				startLoginActivity();
			}
			
			break;
			
		case R.id.tvCity:
			Intent intent = new Intent(getActivity(), LocationActivity.class);
        	startActivityForResult(intent,location);
        	// The city arrow points up while LocationActivity is open. Only a result of 2 in
        	// onActivityResult turns it back down.
        	ChageJt(true);
     break;
		case R.id.imgSettiing:
			 
			// The settings icon toggles the slide menu: it opens the menu when the main screen is
			// showing and closes it otherwise.
			if (slideMenu.isMainScreenShowing()) {
				slideMenu.openMenu();
			} else {
				slideMenu.closeMenu();
			}
			break;
		case R.id.tvQd:
			
			if(ToolUtil.IsLogin(getActivity()))
			{
				Intent intents = new Intent();
			  // The "Sign" extra tells IntegralMallFristActivity that the user came from the
			  // sign-in button rather than the points tile.
			  intents.putExtra("Sign", true);
			  intents.setClass(getActivity(), IntegralMallFristActivity.class);
			  startActivity(intents);
			}
			else {
				startLoginActivity();
			}
	
			break;
		case R.id.ivSidebar_Setting:
			startActivityForResult(new Intent(getActivity(), SettingActivity.class), static_setting);
			break; 
		case R.id.ivMenuPhoto:
			
			if(!ToolUtil.IsLogin(getActivity()))
				startLoginActivity();
			else 
				
				startActivityForResult(new Intent(getActivity(), SetPhotoActivity.class), Update_UserPhoto);
			
			break;
		case R.id.tvXjfw: 
			
			if(ToolUtil.IsLogin(getActivity()))
				{
				// The user is read again so the member type passed as serverTypeId is current.
				userModel=ToolUtil.webUrl(getActivity());
				Intent intents = new Intent();
				  intents.setClass(getActivity(), TqServerListActivity.class);
				  intents.putExtra("serverTypeId",userModel.getIsMember());
				  
				  startActivity(intents);
			     }
			else {
				startLoginActivity();
			}
				
			break;
		case R.id.llLeftMenu_Message: 
			// The module count is reset before the login check; initUpdateModule checks login
			// itself.
			initUpdateModule(13);
		        if(ToolUtil.IsLogin(getActivity()))
				    startActivityForResult(new Intent(getActivity(), MessageActivity.class),message);
			else
			{
			   startLoginActivity();
			}	
			break;
		case R.id.llLeftMenu_Order: 
			initUpdateModule(14);
	        if(!ToolUtil.IsLogin(getActivity()))
				startLoginActivity();
			else
			    startActivity(new Intent(getActivity(), OrderActivity.class));
			break;
		case R.id.llLeftMenu_Address:
			if(ToolUtil.IsLogin(getActivity()))
			    startActivity(new Intent(getActivity(), AddressActivity.class));
			else
				startLoginActivity();
			break;
		case R.id.llLeftMenu_Share:
			// shareUrl is set before the popup opens, and every platform listener uses it as its
			// target URL. The popup is created once, and its four listeners are attached again on
			// each tap.
			shareUrl= cu.share_url();
            if( popAear==null)
            	popAear=new PopHomeLocation(getActivity());
			popAear.setOnClickListener_llWeixin(weixinListener);
			popAear.setOnClickListener_llQQ(QQListener);
			popAear.setOnClickListener_llPyq(weixinPyqListener);
			popAear.setOnClickListener_llQzone(QzoneListener);
			popAear.showAsDropDown(view);
			break;
		case R.id.llLeftMenu_Fk:
			
			if(ToolUtil.networkStatusOK(getActivity()))
			    startActivity(new Intent(getActivity(), FeedbackActivity.class));
			else
			{
				ToastTools.ToastShow(getActivity(), getResources().getString(R.string.no_network_ts));
			}
			break;
		case R.id.llLeftMenu_Gx:
			System.out.println("更新啊啊啊");
			// Clears the update-row dot, then asks the server whether a newer version exists.
			initUpdateModule(15);
			updateVersion();
			break;
		case R.id.llBalance: 
			// The balance, flow, call and points tiles all send a logged-out user to the login
			// screen instead of opening their screen.
			if(ToolUtil.IsLogin(getActivity()))
			    startActivity(new Intent(getActivity(), BalanceActivity.class));
			else
			{
			   startLoginActivity();
			}	
			break;
		case R.id.llFlow:  
			if(ToolUtil.IsLogin(getActivity()))
			    startActivity(new Intent(getActivity(), PlayFlowActivity.class));
			else
			{
			   startLoginActivity();
			}
			  
			break;
		case R.id.llCall: 
			
			if(ToolUtil.IsLogin(getActivity()))
			    startActivity(new Intent(getActivity(), CallActivity.class));
			else
			{
			   startLoginActivity();
			}
			break;
		case R.id.llIntegal://积分商城
			if(ToolUtil.IsLogin(getActivity()))
			    startActivity(new Intent(getActivity(), IntegralMallFristActivity.class));
			else
			{
			   startLoginActivity();
			}
			break;
		default:
			break;
		}
	
	}
	  
	  /**
	   * Empty until the share row is tapped.
	   */
	  private String shareUrl="";
	   View.OnClickListener weixinListener = new OnClickListener(){

			@Override
			public void onClick(View view) {
				// setShareContent runs first and resets the default text and QQ media. The WeChat
				// content set below then replaces that media for this share.
				setShareContent();
		        //设置微信好友分享内容
		        WeiXinShareContent weixinContent = new WeiXinShareContent();
		        weixinContent.setTitle(getResources().getString(R.string.app_share_title));
		        //设置分享内容跳转URL
		        weixinContent.setTargetUrl(shareUrl);
		        //设置分享文字
		        weixinContent.setShareContent(getResources().getString(R.string.app_share_remark));
		        //设置分享图片
		        UMImage urlImage=new UMImage(getActivity(), cu.FixedImageUrl()+"ico.png");
		        weixinContent.setShareImage(urlImage);
		        mController.setShareMedia(weixinContent);
		        mController.getConfig().closeToast();  // 去掉友盟默认的Toast提示
		        mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN,new SnsPostListener(){

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1,
							SocializeEntity arg2) {
						// Only code 200 counts as success. It shows a toast and reports the share
						// through AddShare; any other code is ignored.
						if (arg1 == 200) {
						
							ToastTools.ToastShow(getActivity(), "微信分享成功");
							AddShare(cu.OtherHandler_ShareStatistics_shareType_weixin); 
						}
					}
					
				});

				
			}
	    	
	    };
	    
	    View.OnClickListener weixinPyqListener = new OnClickListener(){

			@Override
			public void onClick(View view) {

	        UMImage urlImage=new UMImage(getActivity(), cu.FixedImageUrl()+"ico.png");
	        CircleShareContent circleMedia = new CircleShareContent(); 
	        circleMedia.setTitle(ToolUtil.GetShareRemark(getActivity()));
	        circleMedia.setShareMedia(urlImage);
	        circleMedia.setShareContent(ToolUtil.GetShareRemark(getActivity()));
	        // Moments posts carry shareUrl as their link, like the other platforms.
	        circleMedia.setTargetUrl(shareUrl);
	        mController.setShareMedia(circleMedia);
	        
		        new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
		        
		        mController.getConfig().closeToast();  // 去掉友盟默认的Toast提示
		        mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener(){

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1,
							SocializeEntity arg2) {
						if (arg1 == 200) {
							
							ToastTools.ToastShow(getActivity(), "朋友圈分享成功");
							AddShare(cu.OtherHandler_ShareStatistics_shareType_weixincircle);
						}
					}

					@Override
					public void onStart() {
						
					}
					
				});
				
			}
	    	
	    };
	    
	    View.OnClickListener QzoneListener = new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//腾讯空间分享
		        UMImage localImage = new UMImage(getActivity(), cu.FixedImageUrl()+"ico.png");
		        QZoneShareContent qzone = new QZoneShareContent();
		     // 设置分享内容
		        qzone.setShareContent(getResources().getString(R.string.app_share_remark));
		        // 设置点击消息的跳转URL
		        qzone.setTargetUrl(shareUrl);
		        // 设置分享内容的标题
		        qzone.setTitle(getResources().getString(R.string.app_share_title));
		        // 设置分享图片
		        qzone.setShareMedia(localImage);
		        mController.setShareMedia(qzone);	//设置空间分享参数
		        mController.getConfig().closeToast();  // 去掉友盟默认的Toast提示
		        // QQ and QZone share postListener, which tells them apart by the platform in
		        // onComplete.
		        mController.postShare(getActivity(),SHARE_MEDIA.QZONE, 
		       		 postListener);
				
			}
	    };
	    
	    View.OnClickListener QQListener = new OnClickListener(){
			@Override
			public void onClick(View arg0) {
		        //QQ 分享
		        UMImage qqImage = new UMImage(getActivity(), cu.FixedImageUrl()+"ico.png");
		        QQShareContent qqShareContent = new QQShareContent();
		        qqShareContent.setTitle(getResources().getString(R.string.app_share_title));
		        qqShareContent.setShareImage(qqImage);
		        qqShareContent.setShareContent(ToolUtil.GetShareRemark(getActivity()));
		        qqShareContent.setTargetUrl(shareUrl);
		       
		        mController.setShareMedia(qqShareContent);   //qq分享参数  
		        mController.getConfig().closeToast();  // 去掉友盟默认的Toast提示
		        mController.postShare(getActivity(), SHARE_MEDIA.QQ,
		        		 postListener);
			}
	    	
	    };
	  SnsPostListener postListener = new SnsPostListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only QQ and QZONE are handled here; WeChat shares use their own inline
				// listeners.
				if (eCode == 200) {
					
					if(platform==SHARE_MEDIA.QQ)
					{
						ToastTools.ToastShow(getActivity(), "QQ分享成功");
						AddShare(cu.OtherHandler_ShareStatistics_shareType_qq);
					}
					else if(platform==SHARE_MEDIA.QZONE){
						ToastTools.ToastShow(getActivity(), "QQ空间分享成功");
						AddShare(cu.OtherHandler_ShareStatistics_shareType_qzone);
					}
					
				}
			}
		};
	  
	/**
	 * Reports a completed share to OtherHandlerUrl. When logged out, the phone and open-time keys
	 * are sent with empty values: "<code>=<shareCode>&<shareType>=qq&<phone>=&<openTime>=". The
	 * response is ignored.
	 */
	protected void AddShare(String shareType) {
			
			RequestParams params = new RequestParams();
			
			String url=cu.commCode+"="+cu.OtherHandler_ShareStatistics_code+"&"+cu.OtherHandler_ShareStatistics_shareType+"="+shareType+"";
			if(SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey,false))
			{
				url+="&"+cu.OtherHandler_ShareStatistics_phoneNumber+"="+ToolUtil.GetLoginMSISDN(getActivity())+"&"+cu.OtherHandler_ShareStatistics_phoneOpenTime+"="+ToolUtil.GetLoginOpenTime(getActivity());
			}
			else
			url+="&"+cu.OtherHandler_ShareStatistics_phoneNumber+"=&"+cu.OtherHandler_ShareStatistics_phoneOpenTime+"=";
			
			params.addQueryStringParameter(cu.commDate,ct.getEncString(url)); 
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.GET, cu.OtherHandlerUrl(), params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
						}
					});
		}
	 
	  
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        
	    	switch (requestCode) {
			case START_LOGIN:
				
				// After login the panel is redrawn, the push alias is set up, fresh data is
				// fetched and chat login starts.
				if(resultCode==2)
				{
					ShowSuccess();
					SetUmAlias();
					refersh();
					ToolUtil.LoginRongyun(getActivity());
				}
				
				break; 
			case START_Signnature:
				
				if(resultCode==2)
				{
					ShowSuccess();
				}
				
				break;
			case Update_UserPhoto:
				
				if(resultCode==2)
				{
					ShowSuccess();
				}
				
				break;
			case location:
				
				if(resultCode==2){
		        	 // With the extra missing, the index defaults to 0. With -1, the custom area
		        	 // text is saved under aeartext. The index is stored as a string under
		        	 // HomeAear, which SettingAear reads back.
		        	 pop_homelocation_selectIndex = data.getIntExtra("selectIndex", 0);
		        	 String aear=data.getStringExtra("areaText");
		        	 if(pop_homelocation_selectIndex==-1)
		        	 {
		        		 SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.aeartext, aear);
		        	 }
		        	 SharePerferencesUtil.setSharePreferences(getActivity() ,CommUtil.HomeAear, String.valueOf(pop_homelocation_selectIndex));
			      	 SettingAear();
			     ChageJt(false);
		         }
				
				break;
			case pfw:
				  if(resultCode==2)
				  {
				    getHyj();
				  }
				break;
			case static_setting:
				Intent kfwIntent =new Intent(CommUtil.KfwReceiver);
				if(resultCode==2)
				{
					// Result 2 from settings is a logout. SystemExit clears state, and broadcast
					// code 2 tells other listeners.
					SystemExit();
					refershKfw(2);
				}
				else if(resultCode==3)
				{
					// Result 3 is handled like a fresh login, and broadcast code 1 is added for
					// other listeners.
					ShowSuccess();
					SetUmAlias();
					refersh();
					refershKfw(1);
					ToolUtil.LoginRongyun(getActivity());
				}
				
				break;
			default:
				break;
			}
	    }
	    
	    /**
	     * Sends the installed versionCode and type=android. getVersionCode gives 0 when the
	     * package lookup fails. If the response's IsUpdate is true, UpdatedVersionActivity opens
	     * with six update extras; otherwise a toast says the app is up to date.
	     */
	    public void updateVersion() { 
	    	int versioncode=getVersionCode();
			RequestParams params = new RequestParams();
				
				String json=cu.commCode+"="+cu.UpdateVersion_GetVserion_code+"&"+cu.UpdateVersion_GetVserion_versionCode+"="+versioncode+"&type=android";
				CryptoTools ct = new CryptoTools(getActivity());
				params.addQueryStringParameter(cu.commDate,ct.getEncString(json));
				System.out.println(cu.UpdateVersionHandlerUrl() + "?" + cu.commDate + "=" + ct.getEncString(json));
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.GET, cu.UpdateVersionHandlerUrl(), params,
						new RequestCallBack<String>() {
							
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								
								System.out.println(arg0.result+"");
								String result = arg0.result;
								try {
									JSONObject obj = new JSONObject(result);
									 
									Gson gson = new Gson();
									
									JSONObject headobj = obj.getJSONObject("head");
									// A false resultCode, and any JSONException, leave the screen
									// unchanged with no message.
									if(headobj.getBoolean("resultCode"))
									{
										 
										 UpdateVersionModel u = gson.fromJson(obj.getJSONObject("body").toString(), UpdateVersionModel.class);
										 
										 if(u!=null)
										 {
											 if(u.IsUpdate)
											 {
												 Intent intent = new Intent(getActivity(), UpdatedVersionActivity.class);
												 intent.putExtra("updateNumber", u.updateNumber);
												 intent.putExtra("updateGood", u.updateGood);
												 intent.putExtra("updateVersion", u.updateVersion);
												 intent.putExtra("updateRemark", u.updateRemark);
												 intent.putExtra("updateTishi", u.updateTishi);
												 intent.putExtra("updateDownUrl", u.updateDownUrl); 
												 getActivity().startActivity(intent);
											 } 
											 else ToastTools.ToastShow(getActivity(), "已是最新版本");
											
										 }
									}
										
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
				
		}
	   
	    /**
	     * Broadcasts on CommUtil.KfwReceiver with a "code" extra. This class sends 1 after a login
	     * from settings, 2 after logout and 3 after a server refresh.
	     */
	    public void refershKfw(int code)
	    {
	    	
	      Intent kfwIntent =new Intent(CommUtil.KfwReceiver);
	      kfwIntent.putExtra("code",code);
	 	  getActivity().sendBroadcast(kfwIntent);
	    }
	    

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Registered in onCreateView, so a view made again registers it again.
			getActivity().unregisterReceiver(receiver);
		}
		@Override  
		public void onDestroy() {
			// Dismisses the area popup if one is set, so it does not outlive the fragment.
			if(popHomeLocation!=null)
		{ 
				popHomeLocation.dismiss();
				popHomeLocation=null;
		}
			super.onDestroy();  
			// The drift thread sees this after its current 50 ms sleep and ends.
			floatMove=false;
		}
		/**
		 * Returns 0 when the package lookup fails.
		 */
		private int getVersionCode()
        {
                int versioncode = 0;
                try
                {
                        //获取软件版本
                        PackageManager packageManager=getActivity().getPackageManager();
                        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                        versioncode = packInfo.versionCode;    //版本code
                } catch (Exception e)
                {
                      
                }

                return versioncode;
        }
		
	/**
	 * Maps the "code" extra of syReceiver broadcasts to actions: 1 redraws the panel and sets the
	 * alias, 2 redraws the grid, 3 redraws the panel, 4 fetches the user from the server, 5
	 * redraws the dots and grid and calls MainActivity.initdate, and 6 checks for updates. A
	 * missing code reads as 0 and, like any unlisted code, does nothing.
	 */
	public class MyReceiver extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context arg0, Intent intent) { 
			Bundle bundle = intent.getExtras();
			  bundle.getBoolean("messageBoolean");

			  int loginBoolean = bundle.getInt("code",0);
			
			   switch(loginBoolean)
			   {
			   case 1:
				   ShowSuccess();
				   SetUmAlias();
				   break;
			   case 2:
				   	adapter.notifyDataSetChanged();
				   break;
			   case 3:
				   ShowSuccess();
				   break;
			   case 4:
				   	 refersh();
			       break;
			   case 5:
				   			initModule();
						    adapter.notifyDataSetChanged();
						    ((MainActivity)getActivity()).initdate();
						   break;
			   case 6:  //更新
				
				   updateVersion();
				   break;
			   }
			 
		}
		
	}
	
	/**
	 * Display size in pixels, filled by GetScreen and used as the drift bounds.
	 */
	private int screenY;
	private int screenX;
	@Override 
	public void onResume() {
		super.onResume();
		
		// onPageStart here pairs with onPageEnd in onPause; the two calls must stay paired for
		// page statistics.
		ToolUtil.UmStatisticActivity(getActivity(), "Fragment_Shouye");
		//友盟统计
		MobclickAgent.onPageStart("Fragment_Shouye"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("Fragment_Shouye");
	}

	/**
	 * If the remember-number preference is on, the current number is saved as the last login
	 * number. Unless auto-login is on, the push alias is removed, the login keys are cleared and
	 * the gift icon is hidden. Chat is disconnected in every case, and exceptions from it are
	 * ignored.
	 */
	protected void SystemExit(){
    	if(SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.chkxxbcOpenKey,false))
    	{
    		SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.LastTimeLoginMSISKey, ToolUtil.GetLoginMSISDN(getActivity()));
    	}
    	
		boolean chk=SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.chkZddlOpenKey,false);
		if(!chk)
		{
			if(mPushAgent.isEnabled() &&  UmengRegistrar.isRegistered(getActivity()))
			{
			// 移除别名
				System.out.println("进入alias删除");
			
			// The alias is read before LoginDateKey is cleared below, because it is built from the
			// logged-in user's data.
			RemoveAlias(ToolUtil.GetUserUmAlias(getActivity()), "untra", 1);
			}
			else
			{
				// No alias task runs to redraw the panel, so it is redrawn here.
				exitHandler.sendEmptyMessage(1);
			}
			// These writes finish before RemoveAliasTask completes, so the redraw it triggers sees
			// a logged-out user.
			SharePerferencesUtil.setSharePreferences(getActivity() ,CommUtil.IsLoginKey, false);
			SharePerferencesUtil.setSharePreferences(getActivity() ,CommUtil.LoginDateKey, null);
			SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.ChartToken,"");
			ivpf.setVisibility(View.GONE);
		}
		
		try {
			 RongIM.getInstance().disconnect();
		} catch (Exception e) {
		}
    }
	
	 
	/**
	 * Message 1 redraws the account panel on the main thread. SystemExit and RemoveAliasTask use
	 * it after logout.
	 */
	private Handler exitHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			
			case 1:
				ShowSuccess();
				break;
			
			}
			
		}
	};   
	
	PopupWindow.OnDismissListener popAearOnDismissListener = new OnDismissListener() { 
		
		@Override 
		public void onDismiss() {
			ChageJt(false);
		}
	};
	/**
	 * Fetches the area list into listHomeLocation. Success and failure both end in SettingAear, so
	 * the city label is set even offline. A parse error leaves the list empty, and SettingAear's
	 * own catch then leaves a non-negative index's label unchanged.
	 */
	public void initAear() { 
		
		RequestParams params = new RequestParams();
		String url="";
		
		url=cUrl.commCode+"="+cUrl.AddressInfo_GetAdress_code;
		
		
		params.addQueryStringParameter(cUrl.commDate,ct.getEncString(url));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, cUrl.AddressInfoUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						SettingAear();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;

						try {
							Gson gson = new Gson();
							Type listPopAear = new TypeToken<LinkedList<HomeLocationAearModel>>() {
							}.getType();

							List<HomeLocationAearModel> list = gson.fromJson(result, listPopAear); 

							listHomeLocation.clear();

							for (HomeLocationAearModel homeLocationAearModel : list) {
								listHomeLocation.add(homeLocationAearModel);
							}

						} catch (Exception e) {
						}
						// Called even when parsing threw, so a stored custom area still shows.
						SettingAear();
					}
				});
 
	}
	

	private PopHomeLocation popHomeLocation;
	
    /**
     * Reads the area index stored under HomeAear. For example, "2" shows listHomeLocation.get(2)'s
     * name, "-1" shows the saved custom text, and an empty value on first run opens
     * LocationActivity so the user must pick an area.
     */
    public void SettingAear()
    {
    				String selectIndex = SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.HomeAear,"");
    				
    				if(!selectIndex.equals(""))
    				{
    					 try {
							pop_homelocation_selectIndex =Integer.parseInt(selectIndex);
							
    					       if(pop_homelocation_selectIndex==-1)
    					    	   tvCity.setText(SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.aeartext,""));
    					       else
    					        tvCity.setText(listHomeLocation.get(pop_homelocation_selectIndex).getAddressName());
						} catch (Exception e) {
						}
    				}
    				else
    				{
    					startActivityForResult(new Intent(getActivity(), LocationActivity.class),location);
    	            	ChageJt(false);
    				}
    }
    /**
     * true shows the up arrow and false the down arrow at the right of the city label.
     */
    public void ChageJt(boolean flag)
    {
    	 Drawable jt = null;
		 if(flag)
		 {
		  jt =getResources().getDrawable(R.drawable.ico_main_jt_up);
		 }
		 else
		 {
			 jt =getResources().getDrawable(R.drawable.ico_main_jt_xia);  
		 }
		  // setCompoundDrawables does not size the drawable itself, so explicit bounds are needed
		  // for the arrow to appear.
		  jt.setBounds(0, 0, jt.getMinimumWidth(), jt.getMinimumHeight()); 
		  tvCity.setCompoundDrawables(null, null, jt, null);
    }	 
	
		/**
		 * Puts the installed versionName on the update row, or "0.00" when the package lookup
		 * fails.
		 */
		private void getVersionName() {  
				  
				try {

					//获取当前版本
					PackageManager  manager  =  getActivity().getPackageManager();  
					  
					PackageInfo  info  =  manager.getPackageInfo(getActivity().getPackageName(),  0);      
				   
					String  version  =  info.versionName;  

				    llLeftMenu_GxRightText.setText(version);  
				}  
				  catch (Exception e) {  
					llLeftMenu_GxRightText.setText("0.00");  
				}  
			}

	/**
	 * Gson target for each "listNewIco" entry. Gson matches JSON keys to the field names IcoId and
	 * icoImageUrl, so renaming a field breaks the mapping.
	 */
	protected class MainIco {
		private String IcoId;
		private String icoImageUrl;

		public String getIcoId() {
			return IcoId;
		}

		public void setIcoId(String icoId) {
			IcoId = icoId;
		}

		public String getIcoImageUrl() {
			return icoImageUrl;
		}

		public void setIcoImageUrl(String icoImageUrl) {
			this.icoImageUrl = icoImageUrl;
		}
	}

	/**
	 * Grid adapter over the shared staListIcons list. getItem returns the entry's value string,
	 * "1" to "9".
	 */
	public class NearbyAdapter extends BaseAdapter {
		List<vgModel> listIcons = null;
		Context context;

		public NearbyAdapter(List<vgModel> list, Context context) {
			this.context = context;
			listIcons = list;
		}

		@Override
		public int getCount() {
			return listIcons.size();
		}

		@Override
		public String getItem(int position) {
			return listIcons.get(position).getValues();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through a ViewHolder whose @ViewInject fields ViewUtils.inject
			// fills in once per inflated item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_gridview_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvIcoText.setText(listIcons.get(position).getLabels());
			// getColors holds a colour resource id, which is turned into a colour here.
			holder.tvIcoText.setTextColor(parent.getContext().getResources().getColor(listIcons.get(position).getColors()));
			// 服务器下发了图标时加载网络图标, 否则用本地图标
			if (listIcons.get(position).isIsLoadWebUrl()) {
				Picasso.with(getActivity()).load(listIcons.get(position).getIconWebUrl())
						.placeholder(listIcons.get(position).getIcons()).into(holder.ivRoundDotImage.getImageView());
			} else {
				holder.ivRoundDotImage.getImageView().setImageResource(listIcons.get(position).getIcons());
			}
			// The dot shows when the stored count for module position + 1 is above zero; position
			// 0 checks module 1.
			if (ToolUtil.GetModuleMessageNumber(position + 1, context) > 0)
				holder.ivRoundDotImage.setShowRoundDot_gone(true);
			else
				holder.ivRoundDotImage.setShowRoundDot_gone(false);

			if (SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.IsLoginKey, false) && position == 5) {
				if (ToolUtil.GetModuleMessageNumber(position + 1, context) > 0)
					holder.ivRoundDotImage.setShowRoundDot_gone(true);
				else
					holder.ivRoundDotImage.setShowRoundDot_gone(false);
			}
			// A new listener is attached on every bind, so a recycled view opens the item now at
			// its position.
			holder.llIco.setOnClickListener(new IconOnclick(position));
			return convertView;
		}

		public class IconOnclick implements OnClickListener {
			int position = 0;

			public IconOnclick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View arg0) {
				// The module count is reset first, before the network check and any login check.
				initUpdateModule(Integer.parseInt(listIcons.get(position).getValues()));
				if (ToolUtil.networkStatusOK(context)) {
					String value = listIcons.get(position).getValues();
					// Value "3" is the only entry that opens without a login check. Every other
					// value sends a logged-out user to the login screen.
					if (value.equals("3")) {
						context.startActivity(new Intent(context, WoReadHorizonActivity.class));
					} else if (value.equals("7")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, RobotActivity.class));
						else
							startLoginActivity();
					} else if (value.equals("8")) {
						if (ToolUtil.IsLogin(context)) {
							userModel = ToolUtil.webUrl(getActivity());
							Intent intent = new Intent();
							intent.setClass(getActivity(), TqServerListActivity.class);
							intent.putExtra("serverTypeId", userModel.getIsMember());
							startActivity(intent);
						} else {
							startLoginActivity();
						}
					} else if (value.equals("1")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, BillButlerActivity.class));
						else
							startLoginActivity();
					} else if (value.equals("4")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, TimeLimitBuyingActivity.class));
						else
							startLoginActivity();
					} else if (value.equals("5")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, PlayFlowActivity.class));
						else
							startLoginActivity();
					} else if (value.equals("2")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, IntegralMallFristActivity.class));
						else
							startLoginActivity();
					} else if (value.equals("6")) {
						if (ToolUtil.IsLogin(context))
							startActivityForResult(new Intent(context, MaddenActivitiesActivity.class), maddactivity);
						else
							startLoginActivity();
					} else if (value.equals("9")) {
						if (ToolUtil.IsLogin(context))
							context.startActivity(new Intent(context, WonderfulRecommendActivity.class));
						else
							startLoginActivity();
					}
				} else {
					ToastTools.ToastShow(context, getResources().getString(R.string.no_network_ts));
				}
			}
		}

		/**
		 * Fields filled by ViewUtils.inject from the ids in main_gridview_item.
		 */
		class ViewHolder {
			@ViewInject(R.id.ivRoundDotImage)
			RoundDotImageView ivRoundDotImage;
			@ViewInject(R.id.llIco)
			LinearLayout llIco;
			@ViewInject(R.id.tvIcoText)
			TextView tvIcoText;
		}
	}

	/**
	 * Body of the refresh request. Gson serializes its private fields code, phone and versioncode
	 * under those names.
	 */
	protected class RefershBody {
		private String code;
		private String phone;
		private int versioncode;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

	// 刷新用户信息的请求体
	protected class refersh {
		/**
		 * head and body are created up front, so refersh() can call getHead() and getBody()
		 * setters straight away.
		 */
		private HeadModel head = new HeadModel();
		private RefershBody body = new RefershBody();

		public HeadModel getHead() {
			return head;
		}

		public void setHead(HeadModel head) {
			this.head = head;
		}

		public RefershBody getBody() {
			return body;
		}

		public void setBody(RefershBody body) {
			this.body = body;
		}
	}
	  
}
