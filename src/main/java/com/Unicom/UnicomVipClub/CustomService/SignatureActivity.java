/*
 * Lets the user edit a personal signature and submit it to the server. onCreate injects the views,
 * fills the text field from the "Signature" extra and wires the two buttons. Submitting builds a
 * plain key=value query, encrypts it with CryptoTools into one parameter and sends a GET through
 * xUtils. One LoadingDialog, created in the request's onStart, is shared by all callbacks and by
 * Pclose. After a true "result" the cached signature is updated and Pclose finishes the screen
 * after a two second pause with result code 2.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：客服服务>个性签名
 */
public class SignatureActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvTjQm)
	private TextView tvTjQm;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.etSignature)
	private EditText etSignature;
	private CommUrl cu;
	private String signatureContext;
	private CryptoTools ct;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.signature);
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		ct = new CryptoTools(this);

		init();
		initLinstener();
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		tvTjQm.setOnClickListener(this);
	}

	/**
	 * When the passed signature equals the login_gxqm resource string, the field starts empty so
	 * that this text is not treated as the user's own signature.
	 */
	protected void init() {
		String sign = this.getIntent().getStringExtra("Signature");
		if (sign.equals(this.getResources()
				.getString(R.string.login_gxqm))) {
			sign = "";
		}

		etSignature.setText(sign);
	}

	/**
	 * 接口提交个性签名
	 */
	protected void SignatureSubmit() {
		RequestParams params = new RequestParams();
		// Joins code, phone number and signature as key=value pairs with "&", for example
		// code=X&phone=138...&sign=hello. The signature is appended as typed before the whole
		// string is encrypted.
		String url = cu.commCode + "=" + cu.LoginUrl_GetSignature_code + "&"
				+ cu.LoginUrl_GetSignature_phoneNumber + "="
				+ ToolUtil.GetLoginMSISDN(this) + "&"
				+ cu.LoginUrl_GetSignature_UserSignature + "="
				+ signatureContext;
		
		// The server receives only the ciphertext, sent under the single query key cu.commDate.
		params.addQueryStringParameter(cu.commDate, ct.getEncString(url));// 对参数进行连接
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, cu.LoginUrl(), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is created in onStart, so each callback checks for null
						// before using it.
						if (dialog != null) {
							dialog.setText("提交失败!");
							dialog.Pause();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "个性签名返回值");
						if (result != null && !"".equals(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								boolean res = jsonObject
										.getBoolean("result");

								// A body without a boolean "result" key throws JSONException and
								// gets the same failure text as false.
								if (res) {// 执行成功
									// 缓存更新签名信息
									ToolUtil.UpdateSignature(
											SignatureActivity.this,
											signatureContext);
									if (dialog != null) {
										dialog.setText("修改成功!");
										// Pclose is started only when a dialog exists, so the
										// screen closes by itself only in that case.
										new Pclose().execute();
									}
								} else {
									if (dialog != null) {
										dialog.setText("修改失败!");
										dialog.Pause();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("异常");
								if (dialog != null) {
									dialog.setText("修改失败!");
									dialog.Pause();
								}
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始");
						// The dialog is built once and reused by later submissions from the same
						// screen.
						if (dialog == null) {
							dialog = new LoadingDialog(
									SignatureActivity.this);
						}
						dialog.setText("提交中");
						dialog.show();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			this.finish();
			break;
		case R.id.tvTjQm:
			signatureContext = etSignature.getText().toString();
			// Only an empty string is rejected; text made only of spaces is still submitted.
			if (!signatureContext.equals("")) {
				SignatureSubmit();
			} else {
				ToastTools.ToastShow(this, "内容不能为空!");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sleeps two seconds off the UI thread so the success text stays visible, then dismisses the
	 * dialog, sets result code 2 for the starting activity and finishes. An interrupted sleep is
	 * ignored and closes early.
	 */
	public class Pclose extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (Exception e1) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			SignatureActivity.this.setResult(2);
			SignatureActivity.this.finish();
		}
	}

	@Override
	public void onResume() {
		// onResume and onPause bracket the analytics page record under the same name.
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "SignatureActivity");
		MobclickAgent.onPageStart("SignatureActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignatureActivity");
		MobclickAgent.onPause(this);
	}
}
