/*
 * Edits the logged-in user's ID card number. The field starts with the cached value, and post()
 * sends the trimmed input to the member edit endpoint. On success, post() writes the value back
 * into the cached user and closes the screen.
 */
package com.renvato.killaxiao.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.view.TitleLayout;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

/**
 * 修改身份证号码
 */

public class UpdateCodeActivity extends BaseActivity implements TitleLayout.OnClick, View.OnClickListener {
    private ImageView clear_iv;
    private EditText code_et;

    private TitleLayout title_layout;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_code);
        initView();
        initData();
    }

    private void initData() {
        // A null or empty stored value becomes "" so the field starts blank and the cursor can be
        // placed at the end of the text.
        code = LoginUtil.getUser().getData().getCardno();
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        code_et.setText(code);
        code_et.setSelection(code_et.getText().length());
    }

    private void initView() {
        clear_iv = (ImageView) findViewById(R.id.clear_iv);
        code_et = (EditText) findViewById(R.id.code_et);

        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        // The title bar action reaches post() through this listener.
        title_layout.setOnClick(this);

        clear_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_iv:
                // Only empties the field; submitting an empty field is then rejected by post().
                code_et.setText("");
                break;
        }
    }


    @Override
    public void post() {
        final String et = code_et.getText().toString().trim();
        // Empty or all-whitespace input shows a toast and sends no request.
        if (TextUtils.isEmpty(et)) {
            Toast.makeText(UpdateCodeActivity.this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request carries a single cardno name/value pair.
        Http.post(this, "http://203.0.113.10:8000/api/mem/edit", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                L.e("修改身份证号：" + result);
                // The server message is shown whatever the code; only code 200 updates the cached
                // user with the trimmed input and closes the screen.
                showToast(result.optString("message"));
                if (result.optInt("code") == 200) {
                    LoginUtil.getUser().getData().setCardno(et);
                    finish();
                }
            }

            @Override
            public void failed(JSONObject result) {

            }
        }, true, new String[]{"cardno", et});
    }
}
