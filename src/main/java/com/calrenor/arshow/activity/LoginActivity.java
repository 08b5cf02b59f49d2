/*
 * Runs a login screen that uses a phone number and an SMS code. Tapping the code link records the
 * time and asks the server for a code through ArShowApi.getVanicode, and codeHandler stores the
 * returned code in token_server. Tapping login compares the typed code with token_server and
 * requires it to be less than token_expireTime seconds old. It then runs the field validators and
 * sends ArShowApi.login, while canClick blocks a second send until loginHandler gets an answer. A
 * successful reply becomes an ArUser whose nickname decides between opening UserDetailActivity and
 * saving the user, and the screen closes either way.
 */
package com.calrenor.arshow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.ArUser;
import com.calrenor.arshow.util.MyCountTimer;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.validation.TokenCodeValidation;
import com.calrenor.arshow.validation.UserMobileValidation;
import com.calrenor.arshow.widget.EditTextValidator;
import com.calrenor.arshow.widget.ValidationModel;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends BaseActivity {

    public final String TAG = "LoginActivity";

    @InjectView(R.id.tv_phone)
    public EditText tv_phone;

    @InjectView(R.id.tv_code)
    public EditText tv_code;

    @InjectView(R.id.tv_code_click)
    public TextView tv_code_click;

    @InjectView(R.id.btn_login)
    public Button btn_login;

    /**
     * Built in initView with the phone and code rules; login goes ahead only if its validate()
     * also returns true.
     */
    private EditTextValidator editTextValidator;
    /**
     * Wall-clock milliseconds when the last code was requested. It stays 0 until the first
     * request, and expiry is measured from the tap, not from the server's reply.
     */
    private long requestTokenTime;
    /**
     * Code lifetime in seconds, compared against whole elapsed seconds in onClick.
     */
    private long token_expireTime = 60;
    private SmsContent content;
    /**
     * The code the server last returned. It stays null until codeHandler succeeds, and while it is
     * null no typed code can match it.
     */
    private String token_server;
    /**
     * False while a login request is in flight; both loginHandler callbacks set it back to true.
     */
    private boolean canClick = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        editTextValidator = new EditTextValidator(this)
                .setButton(btn_login)
                .add(new ValidationModel(tv_phone, new UserMobileValidation()))
                .add(new ValidationModel(tv_code, new TokenCodeValidation()))
                .execute();
        tv_code_click.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // The observer gets tv_code and a Handler on this thread. It watches the SMS provider
        // including descendant URIs (the true argument) and is unregistered in onDestroy.
        content = new SmsContent(LoginActivity.this, new Handler(),tv_code);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_code_click:

                String phone = tv_phone.getText().toString().trim();
                // An empty or whitespace-only phone only shows a hint; no timer starts and no
                // request is sent.
                if(StringUtils.isEmpty(phone)){
                    AppContext.showToast(getString(R.string.login_phone_hint));
                }else{
                    // Stops repeat taps on the label; MyCountTimer is given the label and its
                    // normal text.
                    tv_code_click.setClickable(false);
                    //获取验证码,请求服务器
                    MyCountTimer timeCount = new MyCountTimer(this,tv_code_click,getString(R.string.login_code_click));
                    timeCount.start();

                    // Recorded before the network call, so the 60-second window includes the
                    // request's round trip.
                    requestTokenTime = System.currentTimeMillis();
                    ArShowApi.getVanicode(phone,codeHandler);
                }
                break;
            case R.id.btn_login:
                boolean isCodeChecked = false;
                String code = tv_code.getText().toString();
                // The typed code, untrimmed, must equal the server's code exactly. An empty input
                // or a null token_server lands in the error branch.
                if(!StringUtils.isEmpty(code) && code.equals(token_server)){
                    long systemTime = System.currentTimeMillis();
                    // 有效期按秒计，从请求验证码时起算
                    if((systemTime - requestTokenTime) / 1000 < token_expireTime){
                        isCodeChecked = true;
                    }else{
                        //验证码超时提示
                        isCodeChecked = false;
                        AppContext.showToast(getString(R.string.verification_code_expired));
                    }
                }else{
                    //验证码错误
                    isCodeChecked = false;
                    AppContext.showToast(getString(R.string.login_code_error));
                }
                // validate() is called only once the code passes, because && stops at the first
                // false.
                if(isCodeChecked && editTextValidator.validate()){
                    // Drops repeat taps until loginHandler answers.
                    if(canClick){
                        //发送请求
                        TLog.log("登录：" +tv_phone.getText().toString());
                        ArShowApi.login(tv_phone.getText().toString(),code,loginHandler);
                        canClick = false;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the code field's window token.
                        imm.hideSoftInputFromWindow(tv_code.getWindowToken(), 0);
                    }
                }
                break;
        }
    }

    /**
     * 请求登录回调
     */
    private final TextHttpResponseHandler loginHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
            // Re-enables sending so the user can retry after a network failure.
            canClick = true;
            TLog.error("Login.Fail:statusCode==" + statusCode);
            AppContext.showToast(R.string.tip_net_error);
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
            // The answer is in, so the button may send again (a refused login stays on this screen).
            canClick = true;
            // The reply passes through ArShowApi.jsonTokener and is then read for its code and
            // body fields; only code 100 counts as success.
            String responseJson = ArShowApi.jsonTokener(responseString);
            TLog.log("登录：" + responseJson);
            JSONObject json = new JSONObject();
            try {
                json = JSONObject.parseObject(responseJson);
                // getInteger returns an Integer, so a reply without code fails on unboxing, and
                // the catch below turns that into the network-error toast.
                int code = json.getInteger("code");

                if(code == 100){
                    String body = json.getString("body");
                    Log.e(TAG, body);
                    ArUser user = JSON.parseObject(body, ArUser.class);
                    // An empty nickname stores only id, phone, isnew and lottery as properties and
                    // opens UserDetailActivity. Otherwise saveUserInfo receives the whole user.
                    if(StringUtils.isEmpty(user.getNickName())){
                        AppContext.getInstance().setProperty("user.uid", user.getId());
                        AppContext.getInstance().setProperty("user.phone", user.getPhone());
                        AppContext.getInstance().setProperty("user.isnew", user.getIsnew());
                        AppContext.getInstance().setProperty("user.lottery", user.getLottery());
                        //跳转到完善个人信息页面
                        Intent intent = new Intent(LoginActivity.this, UserDetailActivity.class);
                        startActivity(intent);
                    }else{
                        AppContext.getInstance().saveUserInfo(user);
                    }
                    // The login screen closes in both cases.
                    finish();
                }else{
                    TLog.error("dicttype code:" + code);
                    AppContext.showToast(R.string.tip_net_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLog.error(e.getMessage());
                AppContext.showToast(R.string.tip_net_error);
            }
        }
    };

    /**
     * 请求短信验证码回调
     */
    private final TextHttpResponseHandler codeHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
            // A failed code request is only logged, and token_server keeps whatever value it had.
            TLog.log("短信验证码错误==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
            String responseJson = ArShowApi.jsonTokener(responseString);
            TLog.log("短信验证码接口="+responseJson);
            JSONObject json = new JSONObject();
            try {
                json = JSONObject.parseObject(responseJson);
                int code = json.getInteger("code");

                if(code == 100){
                    // The body field is the code itself, kept for the comparison in onClick.
                    token_server = json.getString("body");
                }else{
                    TLog.error("dicttype code:" + code);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLog.error(e.getMessage());
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here, and the event is still passed to super.onKeyDown
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the SMS observer does not outlive the
        // activity.
        getContentResolver().unregisterContentObserver(content);
    }
}
