/*
 * Shows the invite page. On creation it loads a '#'-separated rule text and the user's commission
 * figures from two endpoints, then wires the buttons. Each request fills only its own views when
 * it answers, and a failed request leaves them untouched. The copy button puts an invite link
 * carrying the current user's uid on the clipboard, and the my-invite button opens the list of
 * invited users.
 */
package com.renvato.killaxiao.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.LoginUtil;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

public class InviteActivity extends BaseActivity {

    private ImageView back;
    private TextView tv_desc;
    private TextView tv_copy;
    private TextView tv_today_money;
    private TextView tv_all_money;
    private TextView tv_my_invite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData and initListener, whose callbacks write to those view fields.
        setContentView(R.layout.activity_invite);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_today_money = (TextView) findViewById(R.id.tv_today_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_my_invite = (TextView) findViewById(R.id.tv_my_invite);
    }

    private void initData() {
        getTxt();
        getData();
    }

    private void getTxt() {
        Http.get(this, "http://203.0.113.1:8000/api/mem/rule", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {

                try {
                    // The rule text must hold at least three '#'-separated segments, for example
                    // "A#B#C" shows A and C in grey and B in the highlight color. With fewer
                    // segments, indexing a[1] or a[2] throws, the catch logs it, and tv_desc keeps
                    // its layout text. Segments go into the HTML as they are, so any markup inside
                    // them is interpreted.
                    String rule = jsonObject.optString("data");
                    String[] a = rule.split("#");
                    tv_desc.setText(Html.fromHtml("<font color='#666666'>"+ a[0] +"</font><font color='#ff0837'>"+ a[1] +"</font><font color='#666666'>"+ a[2] +"</font>"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        },false);
    }

    private void getData() {

        Http.get(this, "http://203.0.113.1:8000/api/mem/commission", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // "now" is shown as today's commission and "total" as the overall amount; a
                    // response without a data object changes nothing.
                    tv_today_money.setText(data.optString("now"));
                    tv_all_money.setText(data.optString("total"));
                }

            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        },false);
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_my_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteActivity.this , MyInviteActivity.class);
                toActivity(intent);
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link appends the stored user's uid as channelNo. getUser() is dereferenced
                // directly, so this relies on a stored user, which MineFragment checks for before
                // opening this screen.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。;
                cm.setPrimaryClip(ClipData.newPlainText("Label", "http://www.invite.example:53426/h5/index.html?channelNo=" + LoginUtil.getUser().getData().getUid()));
                showToast("链接已复制，快去发给你的朋友吧");
            }
        });
    }
}
