/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * onClick dispatches taps: tv_code calls getCode, which requests a code with vtype "2" and on a
 * 200 reply starts a 60-second countdown that keeps tv_code disabled. login_bt calls Post, which
 * validates all three fields and sends them with the device model and identifier to the reset
 * endpoint, finishing on code 200. The countdown thread and the main-thread handler share the time
 * and handler fields, and onDestroy nulls handler so the thread stops.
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
import com.renvato.killaxiao.utils.MD5Utils;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class PwdForgetActivity extends BaseActivity implements View.OnClickListener {

    private TextView phone_tv;

    private EditText phone_et, code_et, pwd_et;
    private View back;

    private Button login_bt;
    private ImageView eye_iv;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_forget);
        initView();
    }

    private void initView() {

        phone_tv=findViewById(R.id.phone_tv);
        phone_et = findViewById(R.id.phone_et);
        code_et = findViewById(R.id.code_et);
        pwd_et = findViewById(R.id.pwd_et);
        eye_iv = findViewById(R.id.eye_iv);
        login_bt = findViewById(R.id.login_bt);
        tv_code = findViewById(R.id.tv_code);
        back = findViewById(R.id.back);
        eye_iv.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt://重置密码
                Post();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.eye_iv:
                // Same visibility toggle as the login screen: only an exact
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD input type is switched back to hidden.
                if (pwd_et.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eye_iv.setImageResource(R.drawable.eye);
                } else {
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye_iv.setImageResource(R.drawable.eye_o);
                }
                pwd_et.setSelection(pwd_et.getText().length());
                break;
            case R.id.tv_code:
                getCode();
                break;
        }
    }

    //重置密码
    @SuppressLint("MissingPermission")
    private void Post() {
        String mobile = phone_et.getText().toString();
        // Checks run in the order phone, password, code, and the first failure shows its toast and
        // stops; the phone check only rejects empty input or fewer than 11 characters.
        if (TextUtils.isEmpty(mobile) || (mobile.length() < 11)) {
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
        // Unlike the login screen, the model and identifier are sent as read here, with no
        // replacement value when either is null.
        String mobileSn = telephonyManager.getDeviceId();


        // The new password is sent as MD5Utils.getMD5 of the typed text, along with the code the
        // user typed and the device values.
        Http.post(this, "http://203.0.113.10:8000/api/login/retriePwd", new UniversalInterface() {
            @Override
            public void result(JSONObject jo) {
                L.e(jo.toString());
                int status = jo.optInt("code");
                String msg = jo.optString("message");
                showToast(msg);
                // The server message is always shown, but only code 200 closes the screen so the
                // user can correct the input otherwise.
                if (status == 200) {
                    finish();
                }
            }

            @Override
            public void failed(JSONObject jo) {

            }
        }, true, "mobile", mobile, "pwd", MD5Utils.getMD5(pwd), "code", code, "mobileType", mobileType,
                "mobileSn", mobileSn);//手机号,密码,设备名（设备名称）,设备识别号

    }

    public void getCode() {
        String mobile = phone_et.getText().toString();
        // The phone number is validated the same way as in Post before a code is requested for it.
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
                // The countdown starts only after a 200 reply, so a failed request leaves tv_code
                // clickable.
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
        }, true, "mobile", mobile, "vtype", "2");//手机号，类型（0：会员注册，2：忘记密码）

    }
    /**
     * tv_code is disabled right away, before the first handler message arrives, so a second tap
     * cannot start another request during the first second.
     */
    private void setmGetCodeText() {
        tv_code.setTextColor(Color.parseColor("#c0c0c0"));
        tv_code.setEnabled(false);
        time = 60;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop stops once time drops below zero or handler has been set to null by
                // onDestroy.
                while (time >= 0 && handler != null) {
                    try {
                        // handler is copied into a local so that a null set by onDestroy between
                        // the check and the send cannot cause a NullPointerException.
                        Handler h = handler;
                        if (h != null) {
                            // Pre-decrement sends 59, 58, down to 0 and then -1, one per second,
                            // so the loop ends after about 61 messages.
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
     * Written by the countdown thread and read by the handler, which displays this field rather
     * than the message value.
     */
    private int time = 60;

    /**
     * Created with no Looper argument while the activity is built, so messages are handled on the
     * main thread, where touching tv_code is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While time is above zero the label shows the remaining seconds; at 0 and then -1 the
            // button is re-enabled with its original text.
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
        // Clearing queued messages and nulling the field stops the countdown thread at its next
        // check and keeps the handler from updating a destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
