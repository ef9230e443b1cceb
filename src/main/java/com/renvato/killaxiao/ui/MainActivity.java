/*
 * Hosts three bottom tabs (home, score and mine), each backed by a fragment that is shown or
 * hidden inside fragment_layout. initView adds the fragments, or reuses those restored under the
 * tags "tab0" to "tab2", and shows home first. Each tab click recolours the labels, swaps their
 * top icons and, when the tab changes, updateFragment hides all three fragments and shows the
 * chosen one. onCreate also asks the server for a version update, shows a protocol dialog once,
 * and requests permissions.
 */
package com.renvato.killaxiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.MyApplication;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.AppUpdate;
import com.renvato.killaxiao.ui.home.HomeFragment;
import com.renvato.killaxiao.ui.mine.MineFragment;
import com.renvato.killaxiao.ui.score.ScoreFragment;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.Permission;
import com.renvato.killaxiao.utils.Utils;
import com.renvato.killaxiao.view.GeneralDialog;
import com.renvato.killaxiao.view.ProteclDialog;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.killaxiao.library.help.MYSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private TextView home,score,mine;
    private RelativeLayout fragment_layout;
    private HomeFragment homeFragment;
    private ScoreFragment scoreFragment;
    private MineFragment mineFragment;
    private List<Fragment> fragments;
    /**
     * index is the tab picked by the latest click and curIndex the tab on screen; updateFragment
     * runs only when they differ and then sets curIndex to index.
     */
    private int index = 0;
    private int curIndex = 0;
    private MYSharedPreferences sharedPreferences;
    /**
     * These constants are also the fragments' positions in the fragments list, so
     * fragments.get(INDEX_SCORE) is the score tab.
     */
    public static final int INDEX_HOME = 0,INDEX_SCORE = 1,INDEX_MINE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // checkUpdate only sends a request and shows its dialog later from the callback, while
        // checkProtecl may show its dialog at once.
        checkUpdate();
        checkProtecl();
        home.setOnClickListener(this);
        score.setOnClickListener(this);
        mine.setOnClickListener(this);

        Permission.requestPermission(this);
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    private void initView() {
        sharedPreferences = new MYSharedPreferences(this);

        home = findViewById(R.id.home);
        score = findViewById(R.id.score);
        mine = findViewById(R.id.mine);
        fragment_layout = findViewById(R.id.fragment_layout);

        homeFragment = new HomeFragment();
        scoreFragment = new ScoreFragment();
        mineFragment = new MineFragment();
        fragments = new ArrayList<>();

        // Inserting at 0, 1 and 2 in this order on an empty list makes each position equal its
        // INDEX_ constant.
        fragments.add(INDEX_HOME,homeFragment);
        fragments.add(INDEX_SCORE,scoreFragment);
        fragments.add(INDEX_MINE,mineFragment);
        // 重建时系统已按 tag 恢复了各页：沿用它们，不再另加一份
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When a fragment is found under its tag, for example "tab1" for score, it replaces the
        // new instance in the list, so later hide and show calls act on the fragment that is
        // actually attached.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments.set(i, restored);
            } else {
                transaction.add(R.id.fragment_layout, fragments.get(i), "tab" + i);
            }
        }
        // Home is shown because curIndex starts at 0, which also holds after recreation;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        transaction.hide(fragments.get(INDEX_MINE)).hide(fragments.get(INDEX_SCORE)).show(fragments.get(INDEX_HOME)).commitAllowingStateLoss();
    }

    private void checkUpdate(){
        Http.get(this, "http://203.0.113.10:8000/api/news/version", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                try {
                    AppUpdate appUpdate = JsonManager.parseJson(jsonObject.toString(),AppUpdate.class);

                    // The dialog appears only when Utils.compareVersion returns a positive value
                    // for the server version against the installed version; otherwise nothing is
                    // shown.
                    if (Utils.compareVersion(appUpdate.getData().getVer(), MyApplication.getAppVersion()) > 0){
                        GeneralDialog dialog = new GeneralDialog(MainActivity.this);
                        // With the cancel button hidden, the user is steered to submit, which
                        // opens the download URL.
                        dialog.setCancelShow(false);
                        dialog.setContent("发现版本更新，点击前往下载");
                        dialog.setDialogListener(new GeneralDialog.DialogListener() {
                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void submit() {
                                dialog.dismiss();
                                Uri uri = Uri.parse(appUpdate.getData().getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                // After handing the URL to an ACTION_VIEW activity, this screen
                                // finishes itself.
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        },true,"vtype","0");
    }

    private void checkProtecl(){
        // The flag is written before the dialog is shown, so the dialog appears only while
        // getBoolean still returns false for "show_protecl".
        if (!sharedPreferences.getBoolean("show_protecl")){
            sharedPreferences.putBoolean("show_protecl",true);
            new ProteclDialog(this).show();
        }
    }

    @Override
    public void onClick(View pView) {
        L.e("------"+pView.getId());
        // Each case sets index, makes the chosen label orange with its hover icon, and resets the
        // other two labels to grey with their normal icons; tapping the current tab just reapplies
        // the same look.
        switch (pView.getId()){
            case R.id.home:
                index = INDEX_HOME;
                home.setTextColor(getResources().getColor(R.color.c_ffff8503));
                score.setTextColor(getResources().getColor(R.color.c_ff666666));
                mine.setTextColor(getResources().getColor(R.color.c_ff666666));
                setDrawable(home,R.drawable.home_hover);
                setDrawable(score,R.drawable.bifen);
                setDrawable(mine,R.drawable.mine);
                break;
            case R.id.score:
                index = INDEX_SCORE;
                score.setTextColor(getResources().getColor(R.color.c_ffff8503));
                home.setTextColor(getResources().getColor(R.color.c_ff666666));
                mine.setTextColor(getResources().getColor(R.color.c_ff666666));
                setDrawable(home,R.drawable.home);
                setDrawable(score,R.drawable.bifen_hover);
                setDrawable(mine,R.drawable.mine);
                break;
            case R.id.mine:
                index = INDEX_MINE;
                mine.setTextColor(getResources().getColor(R.color.c_ffff8503));
                home.setTextColor(getResources().getColor(R.color.c_ff666666));
                score.setTextColor(getResources().getColor(R.color.c_ff666666));
                setDrawable(home,R.drawable.home);
                setDrawable(score,R.drawable.bifen);
                setDrawable(mine,R.drawable.mine_hover);
                break;
            default:
                break;
        }
        L.e("curIndex:"+curIndex);
        L.e("index:"+index);
        if (curIndex != index){
            updateFragment();
        }
    }

    private void setDrawable(TextView pTextView,int drawableid){
        Drawable drawable = getResources().getDrawable(drawableid);
        // setCompoundDrawables draws only within the bounds a drawable already has, so the bounds
        // are set to its minimum size first.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        pTextView.setCompoundDrawables(null, drawable, null, null);
    }

    private void updateFragment(){
        if (curIndex != index){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int size = fragments.size();
            for (int i =0;i< size;i++){
                // Hiding every fragment before showing the chosen one avoids having to track which
                // fragment was visible before.
                transaction.hide(fragments.get(i));
            }
            Fragment fragment = fragments.get(index);
            // initView normally adds all three fragments already; this covers a chosen fragment
            // that is still not added.
            if (!fragment.isAdded()){
                transaction.add(R.id.fragment_layout,fragment);
            }
            transaction.show(fragment).commitAllowingStateLoss();
        }
        curIndex = index;
    }
}
