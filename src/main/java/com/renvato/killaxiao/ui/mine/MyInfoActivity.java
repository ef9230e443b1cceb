/*
 * Shows and edits the current user's profile. Every resume re-reads the stored login user and
 * fills the fields, using a placeholder for empty ones. Tapping a row opens the matching edit
 * screen, and tapping the avatar opens a cropping picker after a storage permission check. The
 * cropped path comes back through onActivityResult, is previewed at once and passed to upload.
 * upload sends the file, then posts the returned path as the new avatar.
 */
package com.renvato.killaxiao.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.UploadFile;
import com.renvato.killaxiao.entity.User;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.ImageLoadUtils;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.Permission;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.yho.image.ImageSelectorUtils;

import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView portrait;
    private View nickname_layout;
    private View username_layout;
    private View name_layout;
    private View code_layout;

    private TextView nickname_tv;
    private TextView username_tv;
    private TextView name_tv;
    private TextView code_tv;
    private TextView phone_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the fields reflect the stored user each time
        // this screen returns to the front, for example after an edit screen closes.
        initData();
    }

    private void initData() {
        // Any exception while reading the user, such as a null stored user, is swallowed and
        // leaves the views as they were.
        try {
            User.DataBean data = LoginUtil.getUser().getData();
            if (data != null) {
                // An empty avatar path leaves the current image in place rather than clearing it.
                if (!TextUtils.isEmpty(data.getNickimg()))
                    ImageLoadUtils.display(portrait, data.getNickimg());
                if (!TextUtils.isEmpty(data.getNickname()))
                    nickname_tv.setText(data.getNickname());
                else
                    nickname_tv.setText("暂无");
                if (!TextUtils.isEmpty(data.getUsername()))
                    username_tv.setText(data.getUsername());
                else
                    username_tv.setText("暂无");
                if (!TextUtils.isEmpty(data.getRealname()))
                    name_tv.setText(data.getRealname());
                else
                    name_tv.setText("暂无");
                if (!TextUtils.isEmpty(data.getCardno()))
                    code_tv.setText(data.getCardno());
                else
                    code_tv.setText("暂无");
                // The phone row shows the username value, and unlike the rows above it gets no
                // placeholder when empty.
                phone_tv.setText(data.getUsername());
            }
        }catch (Exception e){}
    }

    private void initView() {
        portrait = (ImageView) findViewById(R.id.portrait);
        nickname_layout = findViewById(R.id.nickname_layout);
        username_layout = findViewById(R.id.username_layout);
        name_layout = findViewById(R.id.name_layout);
        code_layout = findViewById(R.id.code_layout);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        username_tv = (TextView) findViewById(R.id.username_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        code_tv = (TextView) findViewById(R.id.code_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);

        portrait.setOnClickListener(this);
        nickname_layout.setOnClickListener(this);
        username_layout.setOnClickListener(this);
        name_layout.setOnClickListener(this);
        code_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait:
                // The picker opens only when checkPublishPermission returns true for writing
                // external storage; otherwise the tap does nothing further here.
                if (Permission.checkPublishPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    ImageSelectorUtils.showClip(this, 300, 300);
                break;
            case R.id.nickname_layout:
                toActivity(new Intent(this, UpdateNicknameActivity.class));
                break;
            case R.id.name_layout:
                toActivity(new Intent(this, UpdateNameActivity.class));
                break;
            case R.id.code_layout:
                toActivity(new Intent(this, UpdateCodeActivity.class));
                break;
            case R.id.username_layout:
                // The username screen is started through its own start helper with the current
                // username, which requires a stored user.
                UpdateUsernameActivity.start(this, LoginUtil.getUser().getData().getUsername());
                break;
        }
    }

    private void upload(String path) {
        Http.uploadFile(this, "http://203.0.113.1:8000/api/file/upload", path, new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                L.e("上传文件返回：" + jsonObject);
                try {
                    UploadFile uploadFile = JsonManager.parseJson(jsonObject.toString(), UploadFile.class);
                    // The stored user's avatar path is updated as soon as the upload returns a
                    // path, before the edit request below is answered.
                    LoginUtil.getUser().getData().setNickimg(uploadFile.getData().getPath());
                    // Second step: saves the uploaded path as nickimg on the server and shows the
                    // reply message.
                    Http.post(MyInfoActivity.this, "http://203.0.113.1:8000/api/mem/edit", new UniversalInterface() {
                        @Override
                        public void result(JSONObject jsonObject) {
                            L.e("修改头像：" + jsonObject);
                            showToast(jsonObject.optString("message"));
                        }

                        @Override
                        public void failed(JSONObject jsonObject) {

                        }
                    }, true, "nickimg", uploadFile.getData().getPath());
                } catch (Exception e) {
                    // If parsing the upload response or reading its path fails, the upload's own
                    // message is shown and no edit request is sent.
                    showToast(jsonObject.optString("message"));
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through getImageClip whatever its request and result codes. Only a
        // non-empty path leads to the preview and upload.
        String path = ImageSelectorUtils.getImageClip(data);
        if (!TextUtils.isEmpty(path)) {
            // Clears the current image before showing the cropped local file, so the preview
            // appears while the upload is still running.
            portrait.setImageResource(0);
            portrait.setImageURI(Uri.parse(path));
            upload(path);
        }
    }
}
