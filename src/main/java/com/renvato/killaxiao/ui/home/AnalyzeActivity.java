/*
 * Shows the detail page for one match: a header filled from one network request, and four tabbed
 * fragments in a ViewPager that each get the same teamid argument from the launching Intent.
 * onCreate leaves at once when LoginUtil reports no login. Otherwise it runs initView, initData
 * and initListener in that order, because data and listeners need the views looked up first. Tab
 * headers and pager share current_head: header clicks set it and move the pager, swipes set it
 * through the page-change listener, and switchType repaints every header from it.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.ViewPagerFragmentAdapter;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.LoginUtil;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyzeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_history,rl_oupei,rl_yapan,rl_analyze;

    private TextView tv_history,tv_oupei,tv_yapan,tv_analyze;
    private View v_history,v_oupei,v_yapan,v_analyze;
    /**
     * Labels and underline views of the four tabs, kept in pager order, so index i here matches
     * page i of mData; switchType relies on that pairing.
     */
    private TextView[] type_arr;
    private View[] v_arr;

    private ImageView iv_back;

    private TextView tv_league;//联赛
    private TextView tv_game_date;//日期时间
    private TextView tv_home_team;//主队
    private TextView tv_home_league_sort;//主队联赛排名
    private TextView tv_game_status;//比分状态
    private TextView tv_visit_team;//客队
    private TextView tv_visit_league_sort;//客队联赛排名
    private ImageView iv_home_team;//主队图标
    private ImageView iv_visit_team;//客队图标
    private TextView tv_score;//比分

    private ViewPager viewPager;

    private String teamid;
    private int state;


    private ViewPagerFragmentAdapter mAdapter;
    /**
     * Pages in tab order: history, OuPei, YaPan, analyze. onClick and initData use positions 0 to
     * 3 directly.
     */
    private List<Fragment> mData = new ArrayList<>();

    private HistoryFm historyFm;
    private OuPeiFm ouPeiFm;
    private YaPanFm yaPanFm;
    private AnalyzeFm analyzeFm;

    /**
     * Index of the highlighted tab, kept equal to the pager's current page; it starts at 0 and
     * initData overwrites it.
     */
    private int current_head = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips setContentView and every init step, so no view
        // lookups or requests run without a login.
        if(!LoginUtil.isLogin(this)){
            finish();
            return;
        }
        setContentView(R.layout.activity_analyze);
        setStatusBar(Color.parseColor("#000000"));
        initView();
        initData();
        initListener();
    }

    private void initView(){
        rl_history = findViewById(R.id.rl_history);
        rl_oupei = findViewById(R.id.rl_oupei);
        rl_yapan = findViewById(R.id.rl_yapan);
        rl_analyze = findViewById(R.id.rl_analyze);

        tv_history = findViewById(R.id.tv_history);
        tv_oupei = findViewById(R.id.tv_oupei);
        tv_yapan = findViewById(R.id.tv_yapan);
        tv_analyze = findViewById(R.id.tv_analyze);
        v_history = findViewById(R.id.v_history);
        v_oupei = findViewById(R.id.v_oupei);
        v_yapan = findViewById(R.id.v_yapan);
        v_analyze = findViewById(R.id.v_analyze);

        viewPager = findViewById(R.id.viewPager);

        // Built after the lookups above so the arrays hold the found views.
        type_arr = new TextView[]{tv_history,tv_oupei,tv_yapan,tv_analyze};
        v_arr = new View[]{v_history,v_oupei,v_yapan,v_analyze};

        tv_league = findViewById(R.id.tv_league);
        tv_game_date = findViewById(R.id.tv_game_date);
        tv_home_team = findViewById(R.id.tv_home_team);
        iv_home_team = findViewById(R.id.iv_home_team);
        tv_home_league_sort = findViewById(R.id.tv_home_league_sort);
        tv_game_status = findViewById(R.id.tv_game_status);
        tv_visit_team = findViewById(R.id.tv_visit_team);
        tv_visit_league_sort = findViewById(R.id.tv_visit_league_sort);
        iv_visit_team = findViewById(R.id.iv_visit_team);

        iv_back = findViewById(R.id.iv_back);

        tv_score = findViewById(R.id.tv_score);
    }

    private void initData(){
        // Missing extras give a null teamid and a state of 0.
        teamid = getIntent().getStringExtra("teamid");
        state = getIntent().getIntExtra("state",0);

        // One Bundle is shared as the arguments of all four fragments, so each reads the same
        // teamid.
        Bundle bundle = new Bundle();
        bundle.putString("teamid",teamid);

        historyFm = new HistoryFm();
        historyFm.setArguments(bundle);
        ouPeiFm = new OuPeiFm();
        ouPeiFm.setArguments(bundle);
        yaPanFm = new YaPanFm();
        yaPanFm.setArguments(bundle);
        analyzeFm = new AnalyzeFm();
        analyzeFm.setArguments(bundle);

        mData.add(historyFm);
        mData.add(ouPeiFm);
        mData.add(yaPanFm);
        mData.add(analyzeFm);

        mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),mData);
        viewPager.setAdapter(mAdapter);
        // Example: state 4 opens page 0, the history tab; state 0, 1 or any value other than 4
        // opens page 3, the analyze tab.
        if(state==4){//已完成
            viewPager.setCurrentItem(0);
            current_head = 0;
        }else{//未开始或进行中
            viewPager.setCurrentItem(3);
            current_head = 3;
        }
        // The page-change listener is only added later in initListener, so the headers are
        // repainted here by hand to match the starting page.
        switchType();

        getData();
    }

    /**
     * 获取数据
     */
    private void getData(){
        // Fills only the header; the fragments are not touched here. teamid is appended to the
        // query as is, so a null teamid is sent as the text null.
        Http.get(this, "http://203.0.113.10:8000/api/analyz/his?teamid=" + teamid, new UniversalInterface() {

            @Override
            public void result(JSONObject result) {
                try {
                    // Other codes are ignored without a message. A missing data or match object
                    // throws a NullPointerException, which the catch below only prints, leaving
                    // the header empty.
                    if (result.optInt("code") == 200) {
                        JSONObject data = result.optJSONObject("data");
                        JSONObject match = data.optJSONObject("match");
                        tv_league.setText(match.optString("league"));
                        tv_game_date.setText(match.optString("matchDate"));
                        tv_home_team.setText(match.optString("homeTeam"));
                        // Each ranking line is the league name, a space, then that team's ranking
                        // value.
                        tv_home_league_sort.setText(match.optString("league")+" "+match.optString("homeRanking"));
                        // The status text depends on matchStatus: "4" shows total, "0" shows a
                        // fixed not-started label, and any other value shows matchTime.
                        tv_game_status.setText(match.optString("matchStatus").equals("4")?match.optString("total"):(match.optString("matchStatus").equals("0")?"未开赛":match.optString("matchTime")));
                        tv_visit_team.setText(match.optString("awayTeam"));
                        tv_visit_league_sort.setText(match.optString("league")+" "+match.optString("awayRanking"));

                        // Glide is bound to this activity, so the image loads follow its
                        // lifecycle.
                        Glide.with(AnalyzeActivity.this).load(match.optString("homelogo")).into(iv_home_team);
                        Glide.with(AnalyzeActivity.this).load(match.optString("awaylogo")).into(iv_visit_team);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(JSONObject result) {
                // Only a toast is shown; the header keeps whatever it showed before.
                showToast("网络故障");
            }
        }, false);
    }

    /**
     * Gives the tab at current_head the orange color and a visible underline, and greys every
     * other tab with its underline GONE; a current_head outside 0 to 3 would leave no tab
     * highlighted.
     */
    private void switchType(){
        for (int i=0;i<type_arr.length;i++){
            if(current_head == i){
                type_arr[i].setTextColor(Color.parseColor("#f57210"));
                v_arr[i].setVisibility(View.VISIBLE);
            }else{
                type_arr[i].setTextColor(Color.parseColor("#333333"));
                v_arr[i].setVisibility(View.GONE);
            }
        }
    }

    private void initListener(){
        rl_history.setOnClickListener(this);
        rl_oupei.setOnClickListener(this);
        rl_yapan.setOnClickListener(this);
        rl_analyze.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Keeps current_head in step with swipes; only onPageSelected acts, and the other two
        // callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                current_head = position;
                switchType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_history:
                // The check skips work when the tab is already shown. current_head is set and
                // repainted before setCurrentItem, so the onPageSelected that follows repaints the
                // same state again without changing anything.
                if(current_head != 0){
                    current_head = 0;
                    switchType();
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.rl_oupei:
                if(current_head != 1){
                    current_head = 1;
                    switchType();
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.rl_yapan:
                if(current_head != 2){
                    current_head = 2;
                    switchType();
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.rl_analyze:
                if(current_head != 3){
                    current_head = 3;
                    switchType();
                    viewPager.setCurrentItem(3);
                }
                break;
        }
    }
}
