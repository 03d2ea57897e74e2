/*
 * Runs a login screen where the user signs in with a mobile number and a numeric code sent by
 * SMS-style request. Both server calls build a plain query string, pass it through CryptoTools,
 * and send the result as one GET parameter to the same login URL. A shared LoadingDialog is
 * created lazily by the first request and reused to show progress and each outcome. A successful
 * code request disables the request button and starts a one-minute countdown: a worker thread
 * posts ticks to a main-thread Handler, which re-enables the button at zero. A successful login
 * stores the session data in shared preferences, sets result 2 and closes the screen.
 */
package fendario.telecom.vipclub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.etLoginUser)
    private EditText etLoginUser;
    @ViewInject(R.id.etLoginPwd)
    private EditText etLoginPwd;
    @ViewInject(R.id.tvLogin)
    private TextView tvLogin;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.butGetPwd)
    private TextView butGetPwd;
    /**
     * Helpers built in onCreate from this activity; getCode and Login use them to build and
     * encrypt every request.
     */
    private CryptoTools ct;
    private CommUrl cu;
    private UserModel userModel;
    /**
     * Null until the first request starts; from then on one instance serves every request and is
     * dismissed in onDestroy.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Must run after setContentView and before initDate and initListener, because the
        // @ViewInject fields stay null until injected here.
        ViewUtils.inject(this);
        ct = new CryptoTools(LoginActivity.this);
        cu = new CommUrl(LoginActivity.this);
        userModel = new UserModel();
        
        initDate();
        initListener();
    }

    protected void initDate() {
        // The last number is prefilled only when the chkxxbcOpenKey setting is true; it defaults
        // to false when the key was never saved.
        if(SharePerferencesUtil.getSharePreferences(LoginActivity.this, CommUtil.chkxxbcOpenKey, false))
        {
            etLoginUser.setText(SharePerferencesUtil.getSharePreferences(LoginActivity.this, CommUtil.LastTimeLoginMSISKey, ""));
        }
    }
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        butGetPwd.setOnClickListener(this);
        // The same digits-only listener goes on both fields, so the code field also accepts
        // nothing but 0-9.
        etLoginPwd.setKeyListener(loginEdit);
        etLoginUser.setKeyListener(loginEdit);
        etLoginUser.addTextChangedListener(loginEditWatcher);
    }

    /**
     * Limits typing to the ten digits and reports a phone-class input type, which asks for a
     * numeric keyboard.
     */
    NumberKeyListener loginEdit = new NumberKeyListener(){   
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        } 

        @Override 
        protected char[] getAcceptedChars() { 
            char[] numberChars = {'1','2','3','4','5','6','7','8','9','0'};//设置可输入的字符
            return numberChars; 
        } 

    }; 
    TextWatcher loginEditWatcher = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Moves focus to the code field as soon as the text is a full number, e.g. when the
            // 11th digit of "13800000000" is typed.
            if(isMobileNO(s.toString()))
            {
                etLoginPwd.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    
    /**
     * Matches exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
     * digits) or "23800000000" fails.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butGetPwd:
                // An invalid number sends no request and only returns focus to the number field.
                if (isMobileNO(etLoginUser.getText().toString())) {
                    getCode(etLoginUser.getText().toString().trim());
                }else{
                    etLoginUser.requestFocus();
                }
                break;
            case R.id.tvLogin://登录
                String phone = etLoginUser.getText().toString().trim();
                String yzm = etLoginPwd.getText().toString().trim();
                // If either field is empty after trimming, the tap is ignored with no message.
                if (!phone.equals("")&&!yzm.equals("")) {
                    Login(phone, yzm);
                }
                break;
            case R.id.tvCancel://取消
                this.finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    protected void getCode(String phoneNuber) {
        RequestParams params = new RequestParams();
        // The whole query, in the form commCode=value&phoneKey=number, is encrypted as one string,
        // so the server gets a single parameter named by cu.commDate.
        String url = cu.commCode + "="+ cu.LoginUrl_GetCode_code +"&"
                + cu.LoginUrl_GetCode_phoneNumber + "=" + phoneNuber;
        params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, cu.LoginUrl(), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        DialogPause("网络接口问题，请稍后再试！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                                try {
                                    // getBoolean throws when "result" is missing or not a boolean,
                                    // and non-JSON text throws in the constructor; both land in
                                    // the catch below with the generic error.
                                    boolean res = new JSONObject(result).getBoolean("result");
                                    if(res){
                                        DialogPause("请求成功");
                                        // The button stays unclickable and grey until the
                                        // countdown handler reaches zero and restores it.
                                        butGetPwd.setClickable(false);
                                        butGetPwd.setBackgroundResource(R.drawable.radius_login_buttom_gray);
                                        djs();
                                    }else{
                                        DialogPause("网络接口问题，请稍后再试！");
                                    }
                                } catch (Exception e) {
                                    DialogPause("网络接口问题，请稍后再试！");
                                }
                    }
                    
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Creating the dialog here, when the request starts, means the later
                        // DialogPause calls in this callback find it present.
                        if(dialog==null){
                            dialog = new LoadingDialog(LoginActivity.this);
                        }
                        dialog.show();
                        dialog.setText("请求中...");
                    };
                });

    }
    /**
     * Puts the message in the shared dialog and calls Pause on it; does nothing if no request has
     * created the dialog yet.
     */
    public void DialogPause(String conString)
    {
        if (dialog != null) {
            dialog.setText(conString);
            dialog.Pause();
        }
    }
    /**
     * 登陆
     * 
     * @param phoneNumber
     *            手机号
     * @param yzmCode
     *            验证码
     */
    public void Login(String phoneNumber, String yzmCode) {
        RequestParams params = new RequestParams();
        // Same scheme as getCode, with a third pair carrying the code typed by the user.
        String url = cu.commCode + "=" +cu.LoginUrl_Login_code+"&"
                + cu.LoginUrl_Login_phoneNumber + "=" + phoneNumber + "&"
                + cu.LoginUrl_Login_intCode2 + "=" + yzmCode;
        params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
        System.out.println(cu.LoginUrl() + "登录接口");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, cu.LoginUrl(), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (dialog != null) {
                            dialog.setText("网络接口问题，请稍后再试！");
                            dialog.Pause();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The login reply uses "IsSuccess", not the "result" key checked by
                            // getCode.
                            boolean res = obj.getBoolean("IsSuccess");
                            if (res) {
                                Gson gson = new Gson();
                                // The whole response body is mapped onto UserModel, and the same
                                // raw body is also saved under LoginDateKey below.
                                userModel = gson.fromJson(result, UserModel.class);
                                if (userModel != null) {
                                    SharePerferencesUtil.setSharePreferences(
                                            LoginActivity.this,
                                            CommUtil.IsLoginKey, true);
                                    // IsLoginKey, the raw response and the number are saved
                                    // together; the number is what initDate prefills on the next
                                    // visit.
                                    SharePerferencesUtil.setSharePreferences(
                                            LoginActivity.this,
                                            CommUtil.LoginDateKey, result);
                                    SharePerferencesUtil.setSharePreferences(
                                            LoginActivity.this,
                                            CommUtil.LastTimeLoginMSISKey, phoneNumber);
                                    // The chat token is stored only when it is non-null and
                                    // non-empty, so an earlier stored token is kept otherwise.
                                    if(userModel.getToKen() != null &&!userModel.getToKen().equals("")){
                                        SharePerferencesUtil.setSharePreferences(
                                                LoginActivity.this,
                                                CommUtil.ChartToken, userModel.getToKen());
                                    }
                                    if (dialog != null) {
                                        dialog.setText("登录成功");
                                        dialog.Pause();
                                    }
                                    // Result code 2 tells the calling activity that login
                                    // succeeded and preferences now hold the session.
                                    LoginActivity.this.setResult(2);
                                } else {
                                    if (dialog != null) {
                                        dialog.setText("登录成功");
                                        dialog.Pause();
                                    }
                                }
                                // Reached for every reply with IsSuccess true, so the screen
                                // closes whether or not the model was parsed.
                                LoginActivity.this.finish();
                            }else{
                                // On failure, the server's own LoginRemark text is shown, and the
                                // screen stays open for another try.
                                DialogPause(obj.getString("LoginRemark"));
                            }
                        } catch (JSONException e) {
                            DialogPause("网络接口问题，请稍后再试！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (dialog == null) {
                            dialog = new LoadingDialog(LoginActivity.this);
                        }
                        dialog.show();
                        dialog.setText("登录中...");
                    }

                });
    }

    /**
     * djsCurrent is written by the countdown thread and read by djsHandler on the main thread to
     * draw the label.
     */
    int djsCount = 60;
    int djsCurrent = 0;

    protected void djs() {
        // Resetting to 60 before the thread starts means the loop condition holds at once and a
        // fresh minute begins.
        djsCurrent = djsCount;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Posts one tick per second, so a fresh count of 60 gives about a minute of ticks.
                // The count is lowered before each tick is posted, so the last tick reads 0.
                while (djsCurrent > 0) {
                    djsCurrent--;
                    djsHandler.sendEmptyMessage(1);
                    SystemClock.sleep(1000);//以秒为单位倒计时
                }
            }
        }).start();
    }
    /**
     * Created during activity construction on the main thread, so its messages are handled there
     * and may touch views.
     */
    private Handler djsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Shows the seconds left padded with spaces, e.g. "     42秒       " after 18
                    // ticks.
                    butGetPwd.setText("     " + djsCurrent + "秒       ");
                    // The last tick reads 0, so this branch restores the clickable button, the
                    // green background and the original label.
                    if (djsCurrent < 1) {
                        butGetPwd.setClickable(true);
                        butGetPwd.setBackgroundResource(R.drawable.select_radius_green_buttom);
                        butGetPwd.setText(getResources().getText(R.string.login_get_yzm));
                    }
                    break;
            }

        };
    };
    @Override
    protected void onDestroy() {
        // Closes the dialog window together with the activity so it does not outlive it.
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }
    
    public void onResume() {  
        super.onResume();  
        // Page start here pairs with the page end in onPause under the same "LoginActivity" name,
        // so the analytics time covers only the visible period.
        ToolUtil.UmStatisticActivity(LoginActivity.this,"LoginActivity");
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
   }  
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }
}
