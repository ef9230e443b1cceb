/*
 * Registers a new account from a phone number, an SMS verification code and a password. onClick
 * routes taps to closing the screen, showing the user agreement dialog, toggling password
 * visibility, getCode or Post. getCode asks the server to send a code with vtype "0" and, on a 200
 * reply, runs a 60-second countdown in which a background thread posts to handler each second
 * while handler keeps tv_code disabled. Post validates the fields, reads the device model and
 * identifier, and sends the registration; on code 200 the reply is stored through
 * LoginUtil.setLoginInfo and the screen closes. onDestroy nulls handler, which ends the countdown
 * thread.
 */
package com.renvato.killaxiao.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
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

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, tv1, phone_tv, tv_code,tv_protecl;
    private EditText phone_et, code_et, pwd_et;
    private View back, line1, line2, line3;
    private Button login_bt;
    private ImageView eye_iv;
    private TextView login_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.title);
        tv1 = findViewById(R.id.tv1);
        phone_tv = findViewById(R.id.phone_tv);
        phone_et = findViewById(R.id.phone_et);
        line1 = findViewById(R.id.line1);
        code_et = findViewById(R.id.code_et);
        line3 = findViewById(R.id.line3);
        pwd_et = findViewById(R.id.pwd_et);
        eye_iv = findViewById(R.id.eye_iv);
        line2 = findViewById(R.id.line2);
        login_bt = findViewById(R.id.login_bt);
        login_tv = findViewById(R.id.login_tv);
        tv_code = findViewById(R.id.tv_code);
        back = findViewById(R.id.back);
        tv_protecl = findViewById(R.id.tv_protecl);
        eye_iv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_protecl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv://返回登录
                finish();
                break;
            case R.id.login_bt://注册
                Post();
                break;
            case R.id.tv_code://获取验证码
                getCode();
                break;
            case R.id.tv_protecl://用户协议
                new ProteclDialog(this).show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.eye_iv:
                // As on the login screen, only an exact TYPE_TEXT_VARIATION_VISIBLE_PASSWORD input
                // type is treated as visible and switched back to hidden.
                if (pwd_et.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eye_iv.setImageResource(R.drawable.eye);
                } else {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye_iv.setImageResource(R.drawable.eye_o);
                }
                // Moves the cursor back to the end of the text after the input type change.
                pwd_et.setSelection(pwd_et.getText().length());
                break;
        }
    }

    public void getCode() {
        String mobile = phone_et.getText().toString();
        // Only empty input or fewer than 11 characters is rejected before a code is requested.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            showToast("手机号码不正确");
            return;
        }
        /**
         * vtype: 0：会员注册，2：忘记密码
         */
        Http.post(this, "http://203.0.113.10:8000/api/login/code/send", new UniversalInterface() {
            @Override
            public void result(JSONObject jo) {
                L.e(jo.toString());
                // A 200 reply starts the countdown; any other code only shows the server message
                // and leaves tv_code clickable.
                if (jo.optInt("code") == 200) {
                    showToast(jo.optString("message"));
                    setmGetCodeText();
                } else {
                    showToast(jo.optString("message"));
                }
            }

            @Override
            public void failed(JSONObject jo) {

            }
        }, true, "mobile", mobile, "vtype", "0");//手机号，类型（0：会员注册，2：忘记密码）

    }

    private void setmGetCodeText() {
        // Disabling tv_code here, before the thread's first message, blocks repeat taps in the
        // first second.
        tv_code.setTextColor(Color.parseColor("#c0c0c0"));
        tv_code.setEnabled(false);
        time = 60;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs while time is zero or more and handler is not null; onDestroy setting
                // handler to null ends the loop at the next check.
                while (time >= 0 && handler != null) {
                    try {
                        // The local copy avoids a NullPointerException if onDestroy nulls handler
                        // between the loop check and the send.
                        Handler h = handler;
                        if (h != null) {
                            // Starting from 60, this sends 59 down to 0 and then -1 at one-second
                            // intervals, after which the loop exits.
                            h.sendEmptyMessage(--time);
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Shared between the countdown thread, which decrements it, and handler, which reads it to
     * choose the label.
     */
    private int time = 60;

    /**
     * Built during activity construction without a Looper argument, so it processes messages on
     * the main thread where tv_code can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example at time 12 the label reads "12S后重发" and stays disabled; at 0 and again
            // at -1 it returns to "获取验证码" and is enabled.
            if (time > 0) {
                tv_code.setText(time + "S后重发");
                tv_code.setTextColor(Color.parseColor("#c0c0c0"));
                tv_code.setEnabled(false);
            } else {
                tv_code.setText("获取验证码");
                tv_code.setTextColor(Color.parseColor("#FF8503"));
                tv_code.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing pending messages and nulling the field stops both the updates and the
        // background loop once the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    private void Post() {
        String mobile = phone_et.getText().toString();
        // Validation stops at the first failing field, in the order phone, password, code, each
        // with its own toast.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            showToast("手机号码不正确");
            return;
        }
        String pwd = pwd_et.getText().toString();//密码
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        String code = code_et.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mobileType = Build.MODEL;
        String mobileSn = telephonyManager.getDeviceId();
        // When no device identifier is available, the current time in milliseconds is sent
        // instead, so the field is never empty.
        if (TextUtils.isEmpty(mobileSn)) {
            mobileSn = String.valueOf(System.currentTimeMillis());
        }

        // The password is sent as MD5Utils.getMD5 of the typed text, together with the typed code
        // and the device model and identifier.
        Http.post(this, "http://203.0.113.10:8000/api/login/reg", new UniversalInterface() {
            @Override
            public void result(JSONObject jo) {
                L.e(jo.toString());
                int status = jo.optInt("code");
                String msg = jo.optString("message");
                showToast(msg);
                // On code 200 the full reply is stored with LoginUtil.setLoginInfo, the same call
                // the login screen makes, before the activity closes.
                if (status == 200) {
                    LoginUtil.setLoginInfo(jo.toString());
                    finish();
                }
            }

            @Override
            public void failed(JSONObject jo) {

            }
        }, true, "mobile", mobile, "pwd", MD5Utils.getMD5(pwd), "code", code, "mobileType", mobileType,
                "mobileSn", mobileSn);//手机号,密码,设备名（设备名称）,设备识别号

    }
}
