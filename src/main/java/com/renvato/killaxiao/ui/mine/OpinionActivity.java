/*
 * Collects feedback text and posts it when the title layout fires its post callback, while a
 * counter shows how many characters have been typed against 200.
 */
package com.renvato.killaxiao.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.view.TitleLayout;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

public class OpinionActivity extends BaseActivity implements TitleLayout.OnClick, TextWatcher {

    private TitleLayout title_layout;
    private EditText et;
    private TextView num_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initView();
    }

    private void initView() {
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        et = (EditText) findViewById(R.id.et);
        num_tv = (TextView) findViewById(R.id.num_tv);

        title_layout.setOnClick(this);
        et.addTextChangedListener(this);
    }

    @Override
    public void post() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and is
        // rejected with a toast before any request.
        String content = et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入入意见反馈...", Toast.LENGTH_SHORT).show();
            return;
        }
        Http.post(this, "http://203.0.113.1:8000/api/mem/suggest/save", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                showToast(jsonObject.optString("message"));
                // The server message is shown either way; the screen closes only on code 200, so a
                // failed submission keeps the text for another try.
                if (jsonObject.optInt("code") == 200) {
                    finish();
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        }, true, "content", content);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the raw, untrimmed text; for example, 15 typed characters show "15/200". The 200
        // is only displayed here.
        num_tv.setText(s.length() + "/" + "200");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
