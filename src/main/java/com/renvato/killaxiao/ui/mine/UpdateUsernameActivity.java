/*
 * Lets the user change their account name. start() passes the current name as the "username"
 * extra. initData() pre-fills the edit box with it. The title bar's post() callback runs submit(),
 * which rejects a blank name. Otherwise submit() posts the trimmed name with Http.post. When the
 * reply's code is 200, it writes the name into the cached login user from LoginUtil and closes the
 * screen. Every reply's message is shown as a toast.
 */
package com.renvato.killaxiao.ui.mine;

import android.content.Context;
import android.content.Intent;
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

public class UpdateUsernameActivity extends BaseActivity implements TitleLayout.OnClick, View.OnClickListener {
    private ImageView clear_iv;
    private EditText nickname_et;
    private TitleLayout title_layout;
    private String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        initView();
        initData();
    }

    private void initData() {
        // The key "username" must match the one start() writes; if the extra is absent this is
        // null and the box starts empty.
        username = getIntent().getStringExtra("username");
        nickname_et.setText(username);
        // Puts the cursor after the pre-filled text so typing appends rather than inserts at the
        // start.
        nickname_et.setSelection(nickname_et.getText().length());
    }

    public static void start(Context context, String username) {
        Intent intent = new Intent(context, UpdateUsernameActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    private void initView() {
        clear_iv = (ImageView) findViewById(R.id.clear_iv);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        title_layout.setOnClick(this);

        clear_iv.setOnClickListener(this);
    }

    private void submit() {
        // Trimmed, so a name made only of spaces counts as empty and is rejected below; final
        // because the callback captures it.
        final String et = nickname_et.getText().toString().trim();
        if (TextUtils.isEmpty(et)) {
            Toast.makeText(this, "账户名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Http.post(this, "http://203.0.113.10:8000/api/mem/edit", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                L.e("修改账户名称：" + result);
                showToast(result.optString("message"));
                // Only code 200 updates the cached user and closes; any other code just shows the
                // message and leaves the screen open for another try.
                if (result.optInt("code") == 200) {
                    // Later reads through LoginUtil.getUser() return the new name.
                    LoginUtil.getUser().getData().setUsername(et);
                    finish();
                }
            }

            @Override
            public void failed(JSONObject result) {

            }
        }, true, new String[]{"username", et});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.clear_iv:
                nickname_et.setText("");
                break;
        }
    }

    /**
     * Title bar action callback; every submit goes through the blank-name check in submit().
     */
    @Override
    public void post() {
        submit();
    }
}
