/*
 * Shows the login form and posts the phone number, a hashed password and two device values to the
 * server's login endpoint. initView binds the views and routes their clicks to onClick, which
 * opens registration or password recovery, shows the user agreement dialog, closes the screen,
 * toggles password visibility or calls Post. Post validates the input, reads the device model and
 * identifier, and sends the request through Http.post. A reply with code 200 is stored through
 * LoginUtil.setLoginInfo and the activity finishes; any other reply only shows its message.
 */
package com.renvato.killaxiao.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.MD5Utils;
import com.renvato.killaxiao.view.ProteclDialog;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, tv1, phone_tv, pwd_forget, tv_protecl;
    private EditText phone_et, pwd_et;
    private View back, line1, line2;
    private Button login_bt;
    private ImageView eye_iv;
    private TextView register_tv;
    private boolean is_pwd_show = false;//true==显示密码，false==隐藏密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.title);
        tv1 = findViewById(R.id.tv1);
        phone_tv = findViewById(R.id.phone_tv);
        phone_et = findViewById(R.id.phone_et);
        line1 = findViewById(R.id.line1);
        pwd_et = findViewById(R.id.pwd_et);
        eye_iv = findViewById(R.id.eye_iv);
        line2 = findViewById(R.id.line2);
        login_bt = findViewById(R.id.login_bt);
        pwd_forget = findViewById(R.id.pwd_forget);
        register_tv = findViewById(R.id.register_tv);
        back = findViewById(R.id.back);
        tv_protecl = findViewById(R.id.tv_protecl);
        eye_iv.setOnClickListener(this);
        register_tv.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        pwd_forget.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_protecl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                toActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_bt://登录
                Post();
                break;
            case R.id.pwd_forget://忘记密码
                toActivity(new Intent(this, PwdForgetActivity.class));
                break;
            case R.id.tv_protecl://用户协议
                new ProteclDialog(this).show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.eye_iv:
                // The field is treated as visible only when its input type equals exactly
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; any other value, including whatever the
                // layout starts with, switches it to visible on the first tap.
                if (pwd_et.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eye_iv.setImageResource(R.drawable.eye);
                } else {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye_iv.setImageResource(R.drawable.eye_o);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // typed text.
                pwd_et.setSelection(pwd_et.getText().length());
                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void Post() {
        String mobilePhone = phone_et.getText().toString();
        // Only emptiness and a minimum length of 11 characters are checked, so "1380013800" (10
        // characters) is rejected while longer strings or strings with non-digits pass.
        if (TextUtils.isEmpty(mobilePhone) || (mobilePhone.length() < 11)) {
            showToast("手机号码不正确");
            return;
        }
        String pwd = pwd_et.getText().toString();//密码
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        // getDeviceId needs the phone-state permission to be granted at run time; the annotation
        // on Post only silences the lint check.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mobileType = Build.MODEL;
        String mobileSn = telephonyManager.getDeviceId();
        Log.e("devtest", mobilePhone + "..." + mobileType + "..." + mobileSn);
        // The arguments after the flag are alternating key and value pairs; the password is sent
        // as MD5Utils.getMD5 of the typed text, and a null model or identifier is replaced by the
        // literal "unknow".
        Http.post(this, "http://203.0.113.10:8000/api/login/index", new UniversalInterface() {
            @Override
            public void result(JSONObject jo) {
                int code = jo.optInt("code");
                String msg = jo.optString("message");
                // The server message is shown for every reply that reaches result, success or not.
                showToast(msg);
                // Only code 200 counts as success; the whole reply JSON is stored as the login
                // information before the screen closes.
                if (code == 200) {
                    L.e("登录返回:" + jo.toString());
                    LoginUtil.setLoginInfo(jo.toString());
                    finish();
                }
            }

            @Override
            public void failed(JSONObject jo) {

            }
        }, true, "mobile", mobilePhone, "pwd", MD5Utils.getMD5(pwd), "mobileType", mobileType == null ? "unknow" : mobileType,
                "mobileSn", mobileSn == null ? "unknow" : mobileSn);//手机号,密码,设备名（设备名称）,设备识别号

    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginUtil.isLogin();
    }
}
