/*
 * Shows the account tab: the logged-in user's names and avatar, the app version, and entries to
 * the profile, invite, feedback, simulation and update-check screens. Every resume re-checks the
 * login. When logged in, it refetches member info, stores the returned user with the existing
 * token and fills the header; otherwise it shows the logged-out state. Most entries open their
 * screen only after LoginUtil.isLogin(Context) passes, and sign-out resets the stored login and
 * header locally. The version check opens the server's download link when compareVersion ranks the
 * server version above the installed one.
 */
package com.renvato.killaxiao.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvato.killaxiao.MyApplication;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.AppUpdate;
import com.renvato.killaxiao.entity.User;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.ImageLoadUtils;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.Utils;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout my_info;
    private RelativeLayout simulation;

    private TextView version_tv;
    private RelativeLayout my_info_2;
    private RelativeLayout opinion;

    private TextView nickname_tv;
    private ImageView portrait;
    private TextView username_tv;
    private Button sign_out;
    private RelativeLayout check_version;
    private RelativeLayout invite;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later in onActivityCreated through getView(), which returns this
        // inflated view.
        return inflater.inflate(R.layout.fragment_mine_fagment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so getView() is non-null inside initView, and
        // initView must assign version_tv before its text is set.
        initView();
        version_tv.setText(MyApplication.getAppVersion());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the login or profile screens refreshes the
        // header; sign_out is visible only while logged in.
        if (LoginUtil.isLogin()) {
            sign_out.setVisibility(View.VISIBLE);
            Get();
        } else {
            sign_out.setVisibility(View.GONE);
            nickname_tv.setText("点击登录");
            username_tv.setText("");
        }
    }

    private void Get() {
        Http.get(getContext(), "http://203.0.113.1:8000/api/mem/findMemberInfo", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                L.e(jsonObject.toString());
                // A code other than 200 is handled like a lost session: the header is reset as in
                // the sign-out branch of onClick, the server message is shown, and the stored
                // login is cleared.
                if (jsonObject.optInt("code") != 200) {
                    nickname_tv.setText("点击登录");
                    username_tv.setText("");
                    portrait.setImageResource(R.drawable.icon_default_avatar);
                    sign_out.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    LoginUtil.signOut();
                    return;
                }
                User user = JsonManager.parseJson(jsonObject.toString(), User.class);
                if (user != null && user.getData() != null) {
                    // The freshly parsed user takes the token of the previously stored user before
                    // replacing it, so the saved login keeps that token. The stored user exists
                    // because Get() is only called after isLogin() returned true.
                    user.getData().setToken(LoginUtil.getUser().getData().getToken());
                    LoginUtil.setUser(user);
                    // An empty nickname falls back to the username, so the header name is never
                    // blank, while username_tv always shows the username.
                    if (!TextUtils.isEmpty(user.getData().getNickname())) {
                        nickname_tv.setText(user.getData().getNickname());
                    } else {
                        nickname_tv.setText(user.getData().getUsername());
                    }
                    username_tv.setText(user.getData().getUsername());
                    ImageLoadUtils.display(portrait, user.getData().getNickimg());
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        }, false);
    }

    private void initView() {
        my_info = (RelativeLayout) getView().findViewById(R.id.my_info);
        simulation = (RelativeLayout) getView().findViewById(R.id.simulation);
        my_info_2 = (RelativeLayout) getView().findViewById(R.id.my_info_2);
        opinion = (RelativeLayout) getView().findViewById(R.id.opinion);
        check_version = (RelativeLayout) getView().findViewById(R.id.check_version);
        version_tv = (TextView) getView().findViewById(R.id.version_tv);
        nickname_tv = (TextView) getView().findViewById(R.id.nickname_tv);
        username_tv = (TextView) getView().findViewById(R.id.username_tv);
        portrait = (ImageView) getView().findViewById(R.id.portrait);
        sign_out = (Button) getView().findViewById(R.id.sign_out);
        invite = (RelativeLayout) getView().findViewById(R.id.invite);
        // All clickable entries share this fragment's onClick, which dispatches on view id.
        sign_out.setOnClickListener(this);
        my_info.setOnClickListener(this);
        my_info_2.setOnClickListener(this);
        simulation.setOnClickListener(this);
        opinion.setOnClickListener(this);
        check_version.setOnClickListener(this);
        invite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_version:
                checkUpdate();
                break;
            case R.id.invite:
                // A failed login check ends the click here. A passing check starts the screen
                // through the host's toActivity, which requires the host activity to be a
                // BaseActivity.
                if (!LoginUtil.isLogin(getContext())) {
                    return;
                } else {
                    Intent intent = new Intent(getContext(), InviteActivity.class);
                    ((BaseActivity) getActivity()).toActivity(intent);
                }
                break;
            case R.id.my_info:
            // Both profile rows lead to the same screen.
            case R.id.my_info_2:
                if (!LoginUtil.isLogin(getContext())) {
                    return;
                } else {
                    Intent intent = new Intent(getContext(), MyInfoActivity.class);
                    ((BaseActivity) getActivity()).toActivity(intent);
                }
                break;
            case R.id.opinion:
                if (!LoginUtil.isLogin(getContext())) {
                    return;
                } else {
                    Intent intent = new Intent(getContext(), OpinionActivity.class);
                    ((BaseActivity) getActivity()).toActivity(intent);
                }
                break;
            case R.id.sign_out:
                // Sign-out only clears the stored login and resets the header and button; no
                // server request is made.
                LoginUtil.signOut();
                nickname_tv.setText("点击登录");
                username_tv.setText("");
                portrait.setImageResource(R.drawable.icon_default_avatar);
                Toast.makeText(getContext(), "已退出登录", Toast.LENGTH_SHORT).show();
                sign_out.setVisibility(View.GONE);
                break;
            case R.id.simulation:
                if (!LoginUtil.isLogin(getContext())) {
                    return;
                } else {
                    Intent intent = new Intent(getContext(), SimulationActivity.class);
                    ((BaseActivity) getActivity()).toActivity(intent);
                }
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The request is sent with vtype set to "0".
        Http.get(getActivity(), "http://203.0.113.1:8000/api/news/version", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                try {
                    AppUpdate data = JsonManager.parseJson(jsonObject.toString(), AppUpdate.class);
                    // The download URL opens in a viewer only when compareVersion returns a
                    // positive result. Any exception while parsing or reading the response, such
                    // as a missing data object, is only logged, and no toast appears.
                    if (Utils.compareVersion(data.getData().getVer(), MyApplication.getAppVersion()) > 0) {
                        Uri uri = Uri.parse(data.getData().getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        Toast.makeText(getContext(), data.getData().getC(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "当前已是最新版本", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        }, true, "vtype", "0");
    }
}
