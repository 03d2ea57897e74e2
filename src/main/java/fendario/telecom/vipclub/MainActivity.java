package fendario.telecom.vipclub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Fragment.Fragment_Fx;
import com.Unicom.UnicomVipClub.Fragment.Fragment_Jx;
import com.Unicom.UnicomVipClub.Fragment.Fragment_Kfw;
import com.Unicom.UnicomVipClub.Fragment.Fragment_Shouye;
import com.Unicom.UnicomVipClub.UI.RoundDotImageView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Request code for LoginActivity. onActivityResult matches on it, and only result code 2 is
	 * acted on.
	 */
	private  final int saResult_login=1;

	private LinearLayout llSy;
	private LinearLayout llJx;
	private LinearLayout llKfw;
	private LinearLayout llFx;
	
	private FrameLayout parentFragment;//承载Fragment的FrameLayout布局

	private RoundDotImageView roundDotImageSy;
	private RoundDotImageView roundDotImageJx;
	private RoundDotImageView roundDotImageKfw;
	private RoundDotImageView roundDotImageFx;

	private TextView tvTitleMenu_sy;
	private TextView tvTitleMenu_Jx;
	private TextView tvTitleMenu_Kfw;
	private TextView tvTitleMenu_Fx;


	View.OnClickListener rdoMenuOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rdoMenuCheck(v.getId());
		}
	};

	/**
	 * Static, so every instance of this activity shares it. A timer thread sets it back to false
	 * 2000 ms after the first back press.
	 */
	private static boolean isExit = false;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		context=this;
		UmengUpdateAgent.setUpdateOnlyWifi(false); 
		UmengUpdateAgent.update(this); 
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
	
		MobclickAgent.openActivityDurationTrack(false);
		// The Rong login runs only if the stored login flag is set and the process name equals the
		// package name. In any other process the login and the listener are skipped.
		boolean isLogin = SharePerferencesUtil.getSharePreferences(context, CommUtil.IsLoginKey, false);
		if(isLogin){
			String initName=ToolUtil.getCurProcessName(this);
			if (initName != null && initName.equals(getPackageName())) {
				System.out.println("进入融云登录");
				ToolUtil.LoginRongyun(context);
				// Logs in again on every connection status change, not only on a drop, so this
				// handler must stay cheap and safe to repeat.
				RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener(){

					@Override
					public void onChanged(
							RongIMClient.ConnectionStatusListener.ConnectionStatus connectionstatus) {
						System.out
								.println("当前掉线了" + connectionstatus);
						ToolUtil.LoginRongyun(context);
					}

				});
			}
		}
		initControl();

	}

	// 初始化控件
	boolean isYxjz = true;
	/**
	 * Each tab layout contains the same child ids, ivRoundDotImage and tvTitleMenu, so the lookups
	 * must be scoped to that tab's layout, not the activity.
	 */
	protected void initControl() {
		parentFragment=(FrameLayout) findViewById(R.id.parentFragment);
		
		llSy = (LinearLayout) findViewById(R.id.rdoSy);
		roundDotImageSy = (RoundDotImageView) llSy.findViewById(R.id.ivRoundDotImage);
		tvTitleMenu_sy = (TextView) llSy.findViewById(R.id.tvTitleMenu);

		
		llJx = (LinearLayout) findViewById(R.id.rdoJx);
		roundDotImageJx = (RoundDotImageView) llJx.findViewById(R.id.ivRoundDotImage);
		tvTitleMenu_Jx = (TextView) llJx.findViewById(R.id.tvTitleMenu);
		
		llKfw = (LinearLayout) findViewById(R.id.rdoKfw);
		roundDotImageKfw = (RoundDotImageView) llKfw.findViewById(R.id.ivRoundDotImage);
		tvTitleMenu_Kfw = (TextView) llKfw.findViewById(R.id.tvTitleMenu);
	
		llFx = (LinearLayout) findViewById(R.id.rdoFx);
		roundDotImageFx = (RoundDotImageView) llFx.findViewById(R.id.ivRoundDotImage);
		tvTitleMenu_Fx = (TextView) llFx.findViewById(R.id.tvTitleMenu);
		
		//各个选项的点击事件
		llSy.setOnClickListener(rdoMenuOnclickListener);
		llJx.setOnClickListener(rdoMenuOnclickListener);
		llKfw.setOnClickListener(rdoMenuOnclickListener);
		llFx.setOnClickListener(rdoMenuOnclickListener);
		
		
		tvTitleMenu_sy.setText(getResources().getString(R.string.text_main_shouye));
		tvTitleMenu_Jx.setText(getResources().getString(R.string.text_main_jx));
		tvTitleMenu_Kfw.setText(getResources().getString(R.string.text_main_kfw));
		tvTitleMenu_Fx.setText(getResources().getString(R.string.text_main_fx));
		 
		
		roundDotImageSy.setImageResource(R.drawable.ico_main_selected_shouye);
		roundDotImageJx.setImageResource(R.drawable.ico_main_jx);
		roundDotImageKfw.setImageResource(R.drawable.ico_main_kfw);
		roundDotImageFx.setImageResource(R.drawable.ico_main_fx);


		// The dots are set before the first tab is selected. performClick goes through the shared
		// listener, so tab 0 loads just like a user tap.
		initdate();		
		llSy.performClick();
	}
	/**
	 * Module numbers map to tabs: 16 to Sy, 10 to Jx, 11 to Kfw, 12 to Fx. A dot shows when the
	 * module's count is above 0. When logged out, every dot is hidden whatever the stored counts
	 * are.
	 */
	public void initdate() {
		if(ToolUtil.IsLogin(context)){
			if(ToolUtil.GetModuleMessageNumber(16, context)>0){
				roundDotImageSy.setShowRoundDot_gone(true);
			}else{
				roundDotImageSy.setShowRoundDot_gone(false);
			}
			if(ToolUtil.GetModuleMessageNumber(10, context)>0){
				roundDotImageJx.setShowRoundDot_gone(true);
			}else{
				roundDotImageJx.setShowRoundDot_gone(false);
			}
			if(ToolUtil.GetModuleMessageNumber(11, context)>0){
				roundDotImageKfw.setShowRoundDot_gone(true);
			}else{
				roundDotImageKfw.setShowRoundDot_gone(false);
			}
			if(ToolUtil.GetModuleMessageNumber(12, context)>0){
				roundDotImageFx.setShowRoundDot_gone(true);
			}else{
				roundDotImageFx.setShowRoundDot_gone(false);
			}
			
		}else{
			roundDotImageSy.setShowRoundDot_gone(false);
			roundDotImageJx.setShowRoundDot_gone(false);
			roundDotImageKfw.setShowRoundDot_gone(false);
			roundDotImageFx.setShowRoundDot_gone(false);	
		}		
	}

	/**
	 * Runs only when logged in. It asks the server to mark the module read while its count is
	 * still stored, then clears the count and redraws all dots.
	 */
	private void UpdaetDate(int number){
		if(ToolUtil.IsLogin(context)){
			UpdateModule(number);
			ToolUtil.SetModuleMessageNumber(number, context);
			initdate();
		}
	}
	
	/**
	 * Index must match the adapter positions 0 to 3; any other value changes nothing. Tab 0 calls
	 * no UpdaetDate, so its module count is never cleared here. This only restyles icons and text;
	 * it loads no fragment.
	 */
	private void rdoChecked(int index) {
		if (index == 0) {
			roundDotImageSy.setImageResource(R.drawable.ico_main_selected_shouye);
			tvTitleMenu_sy.setTextColor(getResources().getColor(R.color.main_text_selected));
			
			roundDotImageKfw.setImageResource(R.drawable.ico_main_kfw);
			tvTitleMenu_Kfw.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageJx.setImageResource(R.drawable.ico_main_jx);
			tvTitleMenu_Jx.setTextColor(getResources().getColor(R.color.main_text_noselected));

			roundDotImageFx.setImageResource(R.drawable.ico_main_fx);
			tvTitleMenu_Fx.setTextColor(getResources().getColor(R.color.main_text_noselected));
		}

		else if(index == 1){
			roundDotImageSy.setImageResource(R.drawable.ico_main_shouye);
			tvTitleMenu_sy.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageJx.setImageResource(R.drawable.ico_main_selected_jx);
			tvTitleMenu_Jx.setTextColor(getResources().getColor(R.color.main_text_selected));
			
			roundDotImageKfw.setImageResource(R.drawable.ico_main_kfw);
			tvTitleMenu_Kfw.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageFx.setImageResource(R.drawable.ico_main_fx);
			tvTitleMenu_Fx.setTextColor(getResources().getColor(R.color.main_text_noselected));
			UpdaetDate(10);
		}
		else if(index == 2){
			roundDotImageSy.setImageResource(R.drawable.ico_main_shouye);
			tvTitleMenu_sy.setTextColor(getResources().getColor(R.color.main_text_noselected));
		
			roundDotImageJx.setImageResource(R.drawable.ico_main_jx);
			tvTitleMenu_Jx.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageKfw.setImageResource(R.drawable.ico_main_selected_kfw);
			tvTitleMenu_Kfw.setTextColor(getResources().getColor(R.color.main_text_selected));
			
			roundDotImageFx.setImageResource(R.drawable.ico_main_fx);
			tvTitleMenu_Fx.setTextColor(getResources().getColor(R.color.main_text_noselected));
			UpdaetDate(11);

		}
		else if(index == 3){
			roundDotImageSy.setImageResource(R.drawable.ico_main_shouye);
			tvTitleMenu_sy.setTextColor(getResources().getColor(R.color.main_text_noselected));
		
			roundDotImageJx.setImageResource(R.drawable.ico_main_jx);
			tvTitleMenu_Jx.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageKfw.setImageResource(R.drawable.ico_main_kfw);
			tvTitleMenu_Kfw.setTextColor(getResources().getColor(R.color.main_text_noselected));
			
			roundDotImageFx.setImageResource(R.drawable.ico_main_selected_fx);
			tvTitleMenu_Fx.setTextColor(getResources().getColor(R.color.main_text_selected));
			UpdaetDate(12);
		}
	}
	/**
	 * 菜单切换
	 * @param index 被点击选项的控件id
	 */
	protected void rdoMenuCheck(int index) {
		if (index == R.id.rdoSy) {//首页
			JiazaiFragment(0);
		}
		else if(index == R.id.rdoJx) {//精选
			JiazaiFragment(1);
		}
		else if(index == R.id.rdoKfw) {//客服务
			JiazaiFragment(2);
		}
		else if(index == R.id.rdoFx) {//分享
			JiazaiFragment(3);
		}
	}
	
	//各菜单页面的Fragment适配器
	FragmentStatePagerAdapter fragments = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
			case 0:
				fragment = new Fragment_Shouye();
				break;
			case 1:
				fragment = new Fragment_Jx();
				break;
			case 2:
				fragment = new Fragment_Kfw();
				break;
			case 3:
				fragment = new Fragment_Fx();
				break;
			default:
				new Fragment_Shouye();
				break;
			}
			fg= fragment;
			return fragment;
		}
		
	};
	private Fragment fg;
	public void JiazaiFragment(int index) {
		// Tabs 1 to 3 require login. Without it, LoginActivity opens and the current tab stays as
		// it is.
		isYxjz=true;
		if(index == 1 || index == 2 || index == 3 ){
			if(!ToolUtil.IsLogin(context)){
				isYxjz=false;
			}else{
				isYxjz=true;
			}
		}

		
		if(isYxjz){
			// The adapter adds the fragment to the container by the container's id, so
			// parentFragment must have one.
			Fragment item = (Fragment) fragments.instantiateItem(parentFragment, index);
			fragments.setPrimaryItem(parentFragment, 0, item);
			// instantiateItem only queues a fragment transaction. finishUpdate commits it; without
			// this call the fragment is never attached.
			fragments.finishUpdate(parentFragment);
			rdoChecked(index);
			}
		else{
			startActivityForResult(new Intent(context, LoginActivity.class),saResult_login);
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickTwoExit();
		}
		return false;
	}
	
	/*
	 * 提示点击两次退出程序
	 */
	protected void clickTwoExit() {
		// The first press shows the hint and arms the flag. A second press within 2 seconds
		// finishes the activity and ends the whole process. Each arming press starts a new Timer
		// thread.
		if (!isExit) {
			isExit = true; 
			ToastTools.ToastShow(this, "再按一次退出程序");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; 
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			finish();
			System.exit(0);
		}
	}
	
	/**
	 * 实现模块标记已读接口
	 */
	public void UpdateModule(int module){
		// Sends nothing when the module's count is 0 or less.
		if(ToolUtil.GetModuleMessageNumber(module, context)>0){
			CommUrl cu=new CommUrl(context);
			RequestParams params = new RequestParams();
			// Query text: commCode=<code>&<moduleNumber key>=<module>& followed by the app
			// parameters. The whole string is encrypted and sent as the single parameter named by
			// commDate.
			String  jsnstr=cu.commCode + "=" 
					+
					cu.ModuleMessageHandler_GetReadMessage_code+"&"
					+cu.ModuleMessageHandler_GetReadMessage_moduleNumber+"="+module+"&"
					+ToolUtil.GetAppPara(context);
			
			CryptoTools ct=new CryptoTools(context);
			params.addQueryStringParameter(cu.commDate, ct.getEncString(jsnstr));
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, cu.ModuleMessageHandlerUrl(),
				params, new RequestCallBack<String>() {
					// Failures are ignored and the response is only printed, so the local count
					// never depends on the server reply.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr=responseInfo.result;
						System.out.println(resultStr+"模块消息返回值");
					}
				}
			);			
		}
	
	}
	
	/**
	 * 获取模块的消息数：返回0表示不开放状态，
	 * 大于0的数表示开放状态
	 */
	public int getModuleIsOpen(int module){
		return ToolUtil.GetModuleMessageNumber(module, context);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case saResult_login:
			// On result 2, a broadcast with code 4 goes out on syReceiver and tab 0 is
			// highlighted. Only the menu styling changes; the shown fragment is not replaced.
			if (resultCode == 2) {
				Intent in =new Intent(CommUtil.syReceiver);
				in.putExtra("code", 4);
				sendBroadcast(in);
				rdoChecked(0);				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause. Umeng activity duration tracking is turned off in onCreate, so
		// these calls are what report the session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
