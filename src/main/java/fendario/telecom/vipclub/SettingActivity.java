package fendario.telecom.vipclub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.UI.CircularImage;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import fendario.telecom.vipclub.setting.AboutusActivity;
import fendario.telecom.vipclub.setting.HelperActivity;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * These fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.tvLogin)
	private TextView tvLogin;

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	
	@ViewInject(R.id.tvExit)
	private TextView tvExit;
	
	@ViewInject(R.id.chkTsxxOpen)
	private CheckBox chkTsxxOpen;
	
	
	@ViewInject(R.id.chkZddlOpen)
	private CheckBox chkZddlOpen;
	
	@ViewInject(R.id.chkDlxxbcOpen)
	private CheckBox chkDlxxbcOpen;
	
	@ViewInject(R.id.ivSettingPhoto)
	private CircularImage ivSettingPhoto;
	
	@ViewInject(R.id.tvHelp)
	private TextView tvHelp;
	
	@ViewInject(R.id.tvmy)
	private TextView tvmy;
	
	
	private Context context;
	private final static int static_login = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Must run after setContentView, because injection looks the ids up in the inflated
		// layout.
		ViewUtils.inject(this);
		context = this;
		init();
		initListener();
		
	}
	

	/**
	 * Runs on create and again after a login here. With no saved key, each checkbox defaults to
	 * unchecked.
	 */
	private void init() {
		if(ToolUtil.IsLogin(context)){
			UserModel userModel= ToolUtil.webUrl(context);
			tvLogin.setVisibility(View.GONE);
			if(userModel.getUserPhoto()!=null
					&&!userModel.getUserPhoto().equals("")){
				if(userModel.getUserPhoto()!=null
						&&!userModel.getUserPhoto().equals("")){
					Picasso.with(context)
						.load(userModel.getUserPhoto())
						.placeholder(R.drawable.ico_default_photo)
						.into(ivSettingPhoto);
				}else {
					ivSettingPhoto.setImageResource(R.drawable.ico_default_photo);
				}	
			}
		}
		else{
			tvLogin.setVisibility(View.VISIBLE);
			ivSettingPhoto.setImageResource(R.drawable.ico_default_photo);
			
		}
			chkTsxxOpen.setChecked(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkTsxxOpenKey, false));
			chkZddlOpen.setChecked(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkZddlOpenKey, false));
			chkDlxxbcOpen.setChecked(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkxxbcOpenKey, false));
	}
	
	private void initListener() {
		tvCancel.setOnClickListener(this);
		chkTsxxOpen.setOnClickListener(this);
		chkZddlOpen.setOnClickListener(this);
		chkDlxxbcOpen.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tvmy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLogin:
			startActivityForResult(new Intent(context, LoginActivity.class),static_login);
			break;
		case R.id.tvCancel:
			Exit();
			break;
		case R.id.chkTsxxOpen:
			// The click listener fires after the box toggles, so isChecked is already the new
			// state that gets saved.
			SharePerferencesUtil.setSharePreferences(context, CommUtil.chkTsxxOpenKey, chkTsxxOpen.isChecked());
			break;
		case R.id.chkZddlOpen:
			SharePerferencesUtil.setSharePreferences(context, CommUtil.chkZddlOpenKey, chkZddlOpen.isChecked());
			break;
		case R.id.chkDlxxbcOpen:
			SharePerferencesUtil.setSharePreferences(context, CommUtil.chkxxbcOpenKey, chkDlxxbcOpen.isChecked());
			break;
		case R.id.tvHelp:
			startActivity(new Intent(this,HelperActivity.class));
			break;
		case R.id.tvmy:
			startActivity(new Intent(this,AboutusActivity.class));
			break;
		case R.id.tvExit:
			// When logged out, this does nothing.
			if(ToolUtil.IsLogin(context)){
				dialogManger();
			}
			break;
		default:
			break;
		}
	}

	protected void dialogManger() {
		final Dialog dialog = new AlertDialog.Builder(context).create(); 
		// Not cancelable, so only the two buttons close the dialog.
		dialog.setCancelable(false); 
		View exitView = LayoutInflater.from(context).inflate(R.layout.exit, null);
		LinearLayout llbg = (LinearLayout) exitView.findViewById(R.id.llbg);
		// Background alpha 200 of 255 is about 78% opaque.
		llbg.getBackground().setAlpha(200);
		// The custom view is set after show(), once the dialog window exists.
		dialog.show(); 
		dialog.setContentView(exitView, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView tvexit = (TextView) exitView.findViewById(R.id.tvsureExit);
		TextView tvcacel = (TextView) exitView.findViewById(R.id.tvsureCacel);
		tvcacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		tvexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before Exit, which reads it for the activity result.
				static_cancel_result=2;
				Exit();
				dialog.dismiss();				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true) and routed through Exit, so the caller always
		// receives static_cancel_result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Result codes: 1 by default, 2 after logout is confirmed, 3 after a successful login here.
	 */
	protected void Exit() {
		Intent in=new Intent();
		setResult(static_cancel_result);
		finish();
	}
	private int static_cancel_result=1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
		case static_login:
			// Login result 2 refreshes the views and changes the pending result to 3.
			if (resultCode == 2) {
				init();
				static_cancel_result=3;
				
			}
			break;
		case R.id.tvCancel:
			Exit();
			break;
		default:
			break;
		}
	}
}
