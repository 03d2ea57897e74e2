/*
 * Gathers static helpers used across the app's screens, plus one instance that holds a Umeng share
 * controller. The logged-in user is cached in shared preferences as a Gson JSON string. webUrl
 * reads that string back, the Get* accessors pull single fields from it, and UpdateSignature,
 * setApply and UpdateUserPhoto change one field and store the user again through BcUserDate. Other
 * helpers check the network, format and compare times, and build query strings from the cached
 * user. The rest connect to the RongIM chat service and fetch its token, download images on a
 * worker thread and save them as PNG files through a static Handler, and keep per-module unread
 * counts as JSON.
 */
package com.Unicom.UnicomVipClub.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.Unicom.UnicomVipClub.Bean.ImageClaModel;
import com.Unicom.UnicomVipClub.Bean.ModuleMessageModel;
import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.Bean.bd_SettingBgModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import fendario.telecom.vipclub.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 工具类
 */
public class ToolUtil {
	
	/**
	 * configPlatforms and setShareContent both configure this one controller, so both must be
	 * called on the same ToolUtil instance.
	 */
	private UMSocialService mController;

	public ToolUtil(Context context) {
		// The context argument is not used; the controller is looked up only by its descriptor
		// string.
		mController = UMServiceFactory.getUMSocialService("fendario.telecom.vipclub");
	}

	/**
	 * 配置分享平台参数：SSO授权，QQ、QQ空间（分享标题和跳转地址），微信、微信朋友圈
	 */
	public void configPlatforms(Context context, String shareUrl) {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// Both QQ handlers cast context to Activity, so passing any other kind of Context throws
		// ClassCastException here.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, appId, appKey);
		qqSsoHandler.setTitle(context.getResources().getString(R.string.app_share_title));
		qqSsoHandler.setTargetUrl(shareUrl);
		qqSsoHandler.addToSocialSDK();
		new QZoneSsoHandler((Activity) context, appId, appKey).addToSocialSDK();
		// Two WeChat handlers with the same credentials are registered; the second one, switched
		// to circle mode below, serves WeChat Moments while this one serves chats.
		UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 设置默认的分享内容：朋友圈、QQ空间、QQ
	 */
	public void setShareContent(Context context) {
		CommUrl cu = new CommUrl(context);
		String remark = GetShareRemark(context);
		String title = context.getResources().getString(R.string.app_share_title);
		// The controller gets a plain-text default, then one content object per platform. Moments
		// and QQ use the remark from GetShareRemark, while QZone takes the app_share_remark
		// resource directly, even when a cached remark exists.
		mController.setShareContent(remark);
		// The icon URL is CommUrl's fixed image base with ico.png appended, and this one UMImage
		// is shared by all three platforms.
		UMImage urlImage = new UMImage(context, cu.FixedImageUrl() + "ico.png");
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(remark);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setShareContent(remark);
		mController.setShareMedia(circleMedia);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(context.getResources().getString(R.string.app_share_remark));
		qzone.setTitle(title);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setShareContent(remark);
		mController.setShareMedia(qqShareContent);
	}

	/**
	 * 获取用户的邀请码
	 */
	public static String GetUserInviteCode(Context context) {
		// Gives "" when no user is cached or when the cached JSON cannot be read.
		UserModel userMode = webUrl(context);
		String inviteCode = "";
		if (userMode != null) {
			inviteCode = userMode.getInviteCode();
		}
		return inviteCode;
	}
	
	
	/**
	 * 一个字符串 去除里面的所有空格
	 * @param str 需要去除空格的字符串
	 * @return  去除所有空格后的字符串
	 * @返回类型 String
	 */
	public static String TrimStr(String str)
	{
		String strResult="";
		if(str==null||"".equals(str)){
			return "";
		}
		// Splitting on single spaces and joining the pieces removes only the space character; tabs
		// and other whitespace stay. Example: "a b  c" splits into "a", "b", "" and "c", which
		// join to "abc".
		String[] ids = str.split(" ");
		for (String string : ids) {
			strResult+=string;
		}
		return strResult;
	}

	/**
	 * Hands a mailto, geo or tel link to another app. A device with no app for the scheme leaves
	 * the page as it is rather than crashing.
	 */
	public static void startOutside(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络状态是否可用
	 * @param mContext 上下文
	 * @return 网络状态标识
	 * @返回类型 boolean
	 */
	public static boolean networkStatusOK(Context mContext) {
		// Stays false when there is no active network, when it is not both available and
		// connected, or when the lookup throws.
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext
					.getSystemService(mContext.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				if (activeNetworkInfo.isAvailable()
						&& activeNetworkInfo.isConnected()) {
					netStatus = true;
				} else {
					netStatus = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}
	
	/**
	 * 获取到系统当前时间
	 * @return 返回 当前时间字符，格式 HH:mm:ss
	 * @返回类型 String
	 */
	@SuppressLint("SimpleDateFormat") public static String GetCurrTime() {
		Date currTime = new Date();
		// A new formatter is made on each call, using the default locale and time zone; the result
		// looks like 14:05:09.
		SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss");
		String receiveTime = formatterTime.format(currTime);
		return receiveTime;
	}

	
	/**
	 *  获取到系统当前时间
	 * @param format 日期格式，例如：yyyyMMddHHmmssSSS
	 * @return
	 * @自定义格式返回类型 String
	 */
	@SuppressLint("SimpleDateFormat") public static String GetCurrTime(String format) {
		Date currTime = new Date();
		// format is any SimpleDateFormat pattern; an invalid pattern throws
		// IllegalArgumentException from the constructor.
		SimpleDateFormat formatterTime = new SimpleDateFormat(format);
		String receiveTime = formatterTime.format(currTime);
		return receiveTime;
	}
	
	/**
	 * 对比时间大小
	 * @param timeBig  对比对象一
	 * @param timeSmoll  对比对象二
	 * @param format 比较时间的格式
	 * @return 返回-1时 timeBig小于timeSmoll,
	 * 			0时 timeBig等于timeSmoll,
	 * 			1时 timeBig大于timeSmoll
	 * @返回类型 int
	 */
	public static int ComparisonTimeDay(String timeBig,String timeSmoll,String format){
		DateFormat df = new SimpleDateFormat(format);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // If either string fails to parse, the error is printed and the comparison still runs. The
        // unparsed Calendar keeps the moment at which getInstance created it.
        try{
            c1.setTime(df.parse(timeBig));
            c2.setTime(df.parse(timeSmoll));
        }
        catch(ParseException e){
            System.err.println("格式不正确");
        }
        int result = c1.compareTo(c2);
        // The result is returned as -1, 0 or 1. Example: "10:00" against "09:30" with format
        // "HH:mm" gives 1.
        return result==0?0:result<0?-1:1;
	}
	
	
	/**
	 * 简单的自定义时间格式转换
	 * @param time 原始时间
	 * @param FormatFirst 原始时间格式
	 * @param FormatSecond 需要转换的时间格式
	 * @return 返回转换后的时间字符串
	 * @返回类型 String
	 */
	public static String SimpleFormatZdy(String time,String FormatFirst,String FormatSecond){
		// Returns "" when time does not match FormatFirst. Example: "0930" with "HHmm" and then
		// "HH:mm" gives "09:30".
		String formatDate="";
		SimpleDateFormat sdf = new SimpleDateFormat (FormatFirst);
		try {
			Date date = sdf.parse(time);		
			SimpleDateFormat sdf1 = new SimpleDateFormat (FormatSecond);
			formatDate = sdf1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate;
	}
	
	
	
	
	/**
	 * 缓存安全中心 背景列表
	 * @param list 需要缓存的背景列表，以json字符串保存
	 */
	public static void SetSettingBgList(Context context,List<bd_SettingBgModel> list) {
		Gson gson = new Gson();
		// The TypeToken supplies the full generic List type, which is the form needed to read this
		// JSON back as a typed list. The new JSON replaces any earlier list stored under
		// SettingBgjsonKey.
		Type type = new TypeToken<List<bd_SettingBgModel>>() {}.getType();
		String json = gson.toJson(list, type);
		SharePerferencesUtil.setSharePreferences(context, CommUtil.SettingBgjsonKey, json);
	}
	 public static String getCurProcessName(Context context) {
	  // Finds this process's name by matching its pid among the running app processes, and returns
	  // null if no entry matches.
	  int pid = android.os.Process.myPid();
	  ActivityManager activityManager = (ActivityManager) context
	    .getSystemService(Context.ACTIVITY_SERVICE);
	  for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
	    .getRunningAppProcesses()) {
	   if (appProcess.pid == pid) {
	    return appProcess.processName;
	   }
	  }
	  return null;
	 }
	
	 /**
	  * 存储登陆状态-----
	  * @param context
	  */
	 public static void Login(Context context){
		 // Only sets the login flag; the user data itself is cached separately by BcUserDate.
		 SharePerferencesUtil.setSharePreferences(context, CommUtil.IsLoginKey, true);
	 }
	 
	 
	 /**
	  * 获取用户登陆状态
	  * @param context
	  * @return
	  */
	 public static boolean IsLogin(Context context){
		 // Returns false until Login has stored the flag.
		 return SharePerferencesUtil.getSharePreferences(context, CommUtil.IsLoginKey, false);
	 }
	 
	 /**
	  * 缓存当前用户的登陆信息
	  * @param context
	  * @param userModel
	  */
	 public static void BcUserDate(Context context,UserModel userModel){
		 Gson gson = new Gson();
		 // Serializes the whole model and replaces the previously cached user. The update methods
		 // below all write through here.
		 String json = gson.toJson(userModel); 
		 SharePerferencesUtil.setSharePreferences(context, CommUtil.LoginDateKey, json);
	 }
	 
	 /**
	  * 读取缓存的用户登陆信息，失败时返回null
	  */
	 public static UserModel webUrl(Context context)
	 {
		 UserModel userModel=null;
		 try {
			// An empty stored string makes Gson return null, and any read or parse exception is
			// swallowed, so callers only need to check for null.
			String json = SharePerferencesUtil.getSharePreferences(context, CommUtil.LoginDateKey, "");
			 Gson gson = new Gson();
			 userModel = gson.fromJson(json, UserModel.class);
		} catch (Exception e) {
		}
		return userModel;
	 }
	 
	 /**
	  * 获取用户的登陆手机号
	  * @param context
	  * @return
	  */
	 public static String GetLoginMSISDN(Context context){
		 UserModel userMode= webUrl(context);
		 String userPhone="";
		 if (userMode!=null) {
			 userPhone=userMode.getUserPhone();
		}
		 return userPhone;
	 }
	 
	 /**
	  * 获取用户的开通时间
	  * @param context
	  * @return
	  */
	 public static String GetLoginOpenTime(Context context){
		 UserModel userMode= webUrl(context);
		 String openTime="";
		 if (userMode!=null) {
			 openTime=userMode.getOpenTime();
		}
		 return openTime;
	 }
	 
	 /**
	  * 获取用户的友盟标识
	  * @param Context context
	  * @return 获取用户的友盟标识 String
	  */
	 public static String GetUserUmAlias(Context context){
		 UserModel userMode= webUrl(context);
		 String userUmAlias="";
		 if (userMode!=null) {
			 userUmAlias=userMode.getUserUmAlias();
		}
		 return userUmAlias;
	 }
	 
	 
	 /**
	  * 修改签名
	  * @param context
	  * @param value 新的签名
	  */
	 public static void UpdateSignature(Context context,String value){
		 // Reads the cached user, changes one field and stores the user back. When no user is
		 // cached, the null is passed to BcUserDate unchanged.
		 UserModel userModel= webUrl(context);
		 if(userModel!=null){
			 userModel.setUserSignature(value);
		 }
		 BcUserDate(context,userModel);
	 }
	 
	 /**
	  * 修改申请状态
	  * @param  flag
	  */
	 public static void setApply(Context context,boolean flag){
		 UserModel userModel= webUrl(context);
		 if(userModel!=null){
			 // The flag is stored as an int: true becomes 1 and false becomes 0.
			 userModel.setApplyGrade(flag ? 1 : 0);
		 }
		 BcUserDate(context,userModel);
	 }
	 
	 
	 /**
	  * 修改头像路径
	  * @param phontUrl
	  */
	 public static void UpdateUserPhoto(Context context,String phontUrl){
		 UserModel userModel= webUrl(context);
		 if(userModel!=null){
			 userModel.setUserPhoto(phontUrl);
		 }
		 BcUserDate(context,userModel);
	 }
	 
	  //拼接网页链接使用的用户参数
		public static String  GetWebUrl(Context context)
		{
			UserModel user= webUrl(context);
			String para="";//参数
			if(user!=null)
			{
				// Produces APPUserPhoon=<phone>&APPzhuceTime=<openTime>&APPcheckcode=<stored check
				// code>.
				para="APPUserPhoon="+user.getUserPhone()+"&APPzhuceTime="+user.getOpenTime()+"&APPcheckcode="+SharePerferencesUtil.getSharePreferences(context, CommUtil.LoadcheckCode, "");
			}
			else
			{
				// Without a cached user, the phone and time values are empty, but the stored check
				// code is still added.
				para="APPUserPhoon="+""+"&APPzhuceTime="+""+"&APPcheckcode="+SharePerferencesUtil.getSharePreferences(context, CommUtil.LoadcheckCode, "");
			}
			
			return para;
		}

	 
	 
	 	//拼接App接口使用的用户参数
	 	public static String GetAppPara(Context context) {
	 		UserModel user= webUrl(context);
	 		String para="";
	 		if (user!=null) {
				// Produces userPhone=<phone>&userOpenTime=<openTime>, with empty values when no
				// user is cached.
				para="userPhone="+user.getUserPhone()+"&userOpenTime="+user.getOpenTime();
			}
	 		else {
				para="userPhone="+""+"&userOpenTime="+"";
			}
			return para;
		}
	 	
	 	
	 	
	 	
	 	/**
	 	 * 获取聊天秘钥
	 	 * @param context
	 	 * @return
	 	 */
	 	protected static String GetToKey(Context context){
	 		// Returns the token stored by CreatToKey, or "" until one has been fetched.
	 		return SharePerferencesUtil.getSharePreferences(context, CommUtil.ChartToken, "");
	 	};
	 	
		
	 	
	 	public static void LoginRongyun(final Context context){
	 		// Connects with the stored token. An onError callback only logs; only an exception
	 		// thrown by connect itself leads to CreatToKey.
	 		String tokey=GetToKey(context);
	 		try {
	 			RongIM.connect(tokey, new RongIMClient.ConnectCallback() {
	 				
	 				@Override
	 				public void onSuccess(String arg0) {
	 					System.out.println("成功登录客服服务器");
	 				}
	 				
	 				@Override
	 				public void onError(RongIMClient.ConnectCallback.ErrorCode arg0) {
	 					System.out.println("失败登录客服服务器");
	 				}
	 			});
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 			System.out.println("异常登录客服服务器");
	 			// The new token is only stored, not used for a retry, so it takes effect on the
	 			// next LoginRongyun call.
	 			CreatToKey(context);
	 		}
	 	}
	 	
	 	/**
	 	 * 创建客服的秘钥
	 	 * @param context
	 	 */
	 	public static void CreatToKey(final Context context) {
	 		CommUrl cu=new CommUrl(context);
	 		CryptoTools ct=new CryptoTools(context);
	 		RequestParams params=new RequestParams();
	 		// The plain query string joins CommUrl's parameter names with the token request code,
	 		// the cached phone number and the open time. The whole string is encrypted by
	 		// CryptoTools and sent as the single parameter named by cu.commDate.
	 		String url=cu.commCode+"="+cu.LoginUrl_GetToken_code+"&"+cu.LoginUrl_GetToken_phoneNumber+"="+GetLoginMSISDN(context)+"&"+cu.LoginUrl_GetToken_OpenTime+"="+GetLoginOpenTime(context);
	 		params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
	 		System.out.println("创建token--"+cu.LoginUrl()+"?date="+ct.getEncString(url));
	 		HttpUtils httpUtils=new HttpUtils();
	 		// Sends an asynchronous GET. A failure leaves the old token in place, and only a
	 		// non-empty response replaces it.
	 		httpUtils.send(HttpRequest.HttpMethod.GET, cu.LoginUrl(),params, new RequestCallBack<String>() {
	 			
	 			@Override
	 			public void onFailure(HttpException arg0, String arg1) {
	 				
	 			}
	 			
	 			@Override
	 			public void onSuccess(ResponseInfo<String> responseInfo) {
	 				 String result = responseInfo.result;
	 				if (!result.equals("")) {
	 					SharePerferencesUtil.setSharePreferences(context, CommUtil.ChartToken, result);
	 				}
	 			}
	 		});
		}

	 	
	 	
	 	/**
	 	 * 获取分享的默认文字
	 	 * @param context
	 	 * @return
	 	 */
	 	public static String GetShareRemark(Context context){
	 		String remark="";
	 		// A non-empty remark cached under ShareRemarkKey wins; otherwise the app_share_remark
	 		// resource text is used.
	 		if (SharePerferencesUtil.getSharePreferences(context, CommUtil.ShareRemarkKey, "")!=null&&!SharePerferencesUtil.getSharePreferences(context, CommUtil.ShareRemarkKey, "").equals("")) {
				remark=SharePerferencesUtil.getSharePreferences(context, CommUtil.ShareRemarkKey, "");
	 		}
	 		else {
				remark=context.getResources().getString(R.string.app_share_remark);
			}
	 		return remark;
	 	}
	 	
        public static void UmStatisticActivity(Context context,String value){
        	HashMap<String,String> map =null;
			map = new HashMap<String,String>();
			// Reports the Umeng custom event UmActivityStatistic with the single attribute
			// ActivityName, set to value.
			map.put("ActivityName", value);
			MobclickAgent.onEvent(context, "UmActivityStatistic", map);
        }
        
        
    
	
    	/**
    	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
    	 * that first initializes ToolUtil. DowmImage posts its results here from a worker thread.
    	 */
    	private static Handler DowmImageHandler = new Handler(){
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			switch (msg.what) {
				
    			case 1:
    				ImageClaModel cla=(ImageClaModel) msg.obj;
    				// The file name is the URL text after the last slash; for example
    				// "img/a/b.png" gives "b.png", which is saved inside CommUtil.imagefolderurl.
    				String imgName=cla.Url.substring(cla.Url.lastIndexOf("/")+1, cla.Url.length());
    				saveMyBitmap(cla.context,CommUtil.imagefolderurl+imgName,cla.map);
					break;
    			// A failure message is dropped without any notice to the user.
    			case 2://失败
	    			break;
				default:
					break;
				}
    		};
    	};
    	
        
        /**
         * 将Bitmap文件 , 输出到指定目录
         * @param bitName  地址
         * @param mBitmap  图片二进制流
         */
        public static void saveMyBitmap(Context context,String bitName,Bitmap mBitmap) { 
        	// Shows a toast and writes nothing when external storage is not mounted.
        	String state = Environment.getExternalStorageState(); 
        	if (!state.equals(Environment.MEDIA_MOUNTED)) 
        	{ 
        		ToastTools.ToastShow(context, "SDCard不可用"); 
        		return; 
        	} 
        	File sdCardDir = Environment.getExternalStorageDirectory(); 
        	// The folder path is imagefolderurl without its last character, so that constant is
        	// expected to end with a separator; for example "x/y/" gives "x/y".
        	String path = CommUtil.imagefolderurl.substring(0, CommUtil.imagefolderurl.length()-1);//图片目录
        	File path1 = new File(path); 

        	if (!path1.exists()) { 
        		path1.mkdirs(); 
        	} 

        	File f = new File(bitName);

        	// A createNewFile failure is ignored because FileOutputStream below also creates a
        	// missing file. If the stream cannot be opened, the method returns without writing.
        	try { 
        		f.createNewFile(); 
        	} catch (IOException e) { 
        	} 
        	FileOutputStream fOut = null; 
        	try { 
        		fOut = new FileOutputStream(f);
        	} catch (FileNotFoundException e) { 
        		e.printStackTrace(); 
        		return;
        	} 
        	// PNG is lossless, so the quality value 100 has no effect on the output.
        	mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        	try { 
        		fOut.flush(); 
        	} catch (IOException e) { 
        		e.printStackTrace(); 
        	} 
        	try { 
        		fOut.close(); 
        	} catch (IOException e) { 
        		e.printStackTrace(); 
        	} 
        }
        
        /**
         * 将文件 从指定目录 , 转换为Bitmap文件
         * @param c 上下文
         * @param pathString  地址
         * @return 图片二进制流
         */
        public static Bitmap getDiskBitmap(Context c,String pathString) 
        { 
        	Bitmap bitmap = null; 
        	// Returns null when storage is not mounted (with a toast), when the file is missing,
        	// or when decoding fails. It also creates the image folder as a side effect.
        	String state = Environment.getExternalStorageState(); 
        	if (!state.equals(Environment.MEDIA_MOUNTED)) 
        	{ 
        		ToastTools.ToastShow(c, "SDCard不可用"); 
        		return bitmap; 
        	} 
        	File sdCardDir = Environment.getExternalStorageDirectory(); 
        	File path1=null; 
        	String path = CommUtil.imagefolderurl.substring(0, CommUtil.imagefolderurl.length()-1); 
        	path1 = new File(path); 

        	if (!path1.exists()) { 
        		path1.mkdirs(); 
        	} 

        	try 
        	{ 
        		File file = new File(pathString); 
        		if(file.exists())
        		{ 
        			bitmap = BitmapFactory.decodeFile(pathString); 
        		} 
        	} 
        	catch (Exception e) { 
        	} 
        	return bitmap; 
        } 
        
        
    	
    	/**
    	 * 下载图片
    	 * @param c 上下问
    	 * @param ImageUrl 要下载的图片地址
    	 */
    	public static void DowmImage(final Context context,final String ImageUrl){
    		
    		// Network access runs on a new thread. The decoded Bitmap, the URL and the context
    		// travel in an ImageClaModel to DowmImageHandler, which saves the file.
    		Thread thread=new Thread(new Runnable() {
    			
    			@Override
    			public void run() {
    				URL url;
    				try {
    					url = new URL(ImageUrl);
    					URLConnection conn = url.openConnection();
    					conn.connect();
    					InputStream in = conn.getInputStream();
    					ImageClaModel cla=new ImageClaModel();
    					cla.Url=ImageUrl;
    					cla.context=context;
    					cla.map=BitmapFactory.decodeStream(in);
    					in.close();
    					Message message=new Message();
    					message.obj=cla;
    					// Content that is no image decodes to null and counts as a failed download.
    					message.what=cla.map == null ? 2 : 1;
    					DowmImageHandler.sendMessage(message);
    				} catch (Exception e) {
    					e.printStackTrace();
    					// Any network or stream error reports code 2 with no payload.
    					DowmImageHandler.sendEmptyMessage(2);
    				}
    			}
    		});
    		
    		thread.start();
    	}
    	
    	/**
    	 * 获取模块的消息数量
    	 * @param c 上下文
    	 * @param module 模块数字标识，1~15为单个模块，16为多个模块的合计
    	 * @return
    	 */
    	public static int GetModuleMessageNumber(int module,Context c){
    		// Returns 0 when no counts are cached or when module is outside 1 to 16.
    		int result=0;//返回的消息数量
    		String josnMessage=SharePerferencesUtil.getSharePreferences(c, CommUtil.ModuleMessageKey, "");
    		if (josnMessage!=null&&!josnMessage.equals("")) {
				Gson gson=new Gson();
				ModuleMessageModel messageModel=gson.fromJson(josnMessage, ModuleMessageModel.class);
				switch (module) {
				case 1:
					result=messageModel.module1;
					break; 	
				case 2:
					result=messageModel.module2;
					break;
				case 3:
					result=messageModel.module3;
					break;
				case 4:
					result=messageModel.module4;
					break;
				case 5:
					result=messageModel.module5;
					break;
				case 6:
					result=messageModel.module6;
					break;
				case 7:
					result=messageModel.module7;
					break;
				case 8:
					result=messageModel.module8;
					break;
				case 9:
					result=messageModel.module9;
					break;
				case 10:
					result=messageModel.module10;
					break;
				case 11:
					result=messageModel.module11;
					break;
				case 12:
					result=messageModel.module12;
					break;
				case 13:
					result=messageModel.module13;
					break;
				case 14:
					result=messageModel.module14;
					break;
				case 15:
					result=messageModel.module15;
					break;
				case 16:
					// The total for 16 adds modules 1 to 10, 14 and 15; modules 11, 12 and 13 are
					// not counted. Example: 2 in module 3, 5 in module 12 and 1 in module 15 give
					// 3.
					result=messageModel.module1+messageModel.module2+messageModel.module3+messageModel.module4+
						messageModel.module5+messageModel.module6+messageModel.module7+messageModel.module8+
						messageModel.module9+messageModel.module10+messageModel.module14+messageModel.module15;
					break;
				default:
					break;
				}
			}
    		
    		return result;
    	}
    	
    	/**
    	 * 消除消息数量
    	 * @param c 上下文
    	 * @param module 模块数字标识
    	 * @return
    	 */
    	public static int SetModuleMessageNumber(int module,Context c){
    		// result is never changed, so this method always returns 0.
    		int result=0;//返回的消息数量
    		String josnMessage=SharePerferencesUtil.getSharePreferences(c, CommUtil.ModuleMessageKey, "");
    		if (josnMessage!=null&&!josnMessage.equals("")) {
				Gson gson=new Gson();
				ModuleMessageModel messageModel=gson.fromJson(josnMessage, ModuleMessageModel.class);
				// Zeroes one module's count and rewrites the JSON. For 16 or any other number, the
				// JSON is rewritten unchanged, and when nothing is cached nothing is written.
				switch (module) {
				case 1:
					messageModel.module1=0;
					break; 	
				case 2:
					messageModel.module2=0;
					break;
				case 3:
					messageModel.module3=0;
					break;
				case 4:
					messageModel.module4=0;
					break;
				case 5:
					messageModel.module5=0;
					break;
				case 6:
					messageModel.module6=0;
					break;
				case 7:
					messageModel.module7=0;
					break;
				case 8:
					messageModel.module8=0;
					break;
				case 9:
					messageModel.module9=0;
					break;
				case 10:
					messageModel.module10=0;
					break;
				case 11:
					messageModel.module11=0;
					break;
				case 12:
					messageModel.module12=0;
					break;
				case 13:
					messageModel.module13=0;
					break;
				case 14:
					messageModel.module14=0;
					break;
				case 15:
					messageModel.module15=0;
					break;
				default:
					break;
				}
				String josn=gson.toJson(messageModel);
				SharePerferencesUtil.setSharePreferences(c, CommUtil.ModuleMessageKey, josn);
			}
    		
    		return result;
    	}
    	
}
