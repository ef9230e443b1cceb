/*
 * Edits the logged-in user's nickname. The input starts from the cached user's nickname, and
 * post() submits the trimmed text to the member edit endpoint. If the server answers with code
 * 200, the cached user gets the new nickname and the screen closes.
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
 * 修改昵称
 */

public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener, TitleLayout.OnClick {

    private ImageView clear_iv;
    private EditText nickname_et;

    private String nickname;

    private TitleLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        initView();
        initData();
    }

    private void initData() {
        nickname = LoginUtil.getUser().getData().getNickname();
        // A null or empty cached nickname is replaced by "" so the field opens blank with the
        // cursor at its start.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        nickname_et.setText(nickname);
        // Puts the cursor after the existing nickname so typing appends to it.
        nickname_et.setSelection(nickname_et.getText().length());
    }


    private void initView() {
        clear_iv = (ImageView) findViewById(R.id.clear_iv);
        nickname_et = (EditText) findViewById(R.id.nickname_et);

        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        // The title bar action is delivered to post() through this listener.
        title_layout.setOnClick(this);

        clear_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_iv:
                // Clearing the field does not submit anything; an empty field is rejected later in
                // post().
                nickname_et.setText("");
                break;
        }
    }

    @Override
    public void post() {
        final String et = nickname_et.getText().toString().trim();
        // Input that is empty after trimming only shows a toast; no request is made.
        if (TextUtils.isEmpty(et)) {
            Toast.makeText(UpdateNicknameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends just the nickname pair to the shared member edit endpoint.
        Http.post(this, "http://203.0.113.10:8000/api/mem/edit", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                L.e("修改昵称：" + result);
                showToast(result.optString("message"));
                // The server message is always toasted, while the cached nickname changes and the
                // activity finishes only on code 200.
                if (result.optInt("code") == 200) {
                    LoginUtil.getUser().getData().setNickname(et);
                    finish();
                }
            }

            @Override
            public void failed(JSONObject result) {

            }
        }, true, new String[]{"nickname", et});
    }
}
