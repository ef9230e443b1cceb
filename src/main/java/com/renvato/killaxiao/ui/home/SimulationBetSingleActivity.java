/*
 * Shows a betting screen that fetches the day's match list from a server, groups the matches by
 * day into an expandable list, and records the user's picks per match in mBetHash, keyed by
 * teamid. Each BetBean in that map holds a map from detail type to a BetDetailBean, whose content
 * list and odd map grow and shrink as options are tapped in a list row or in the full-options
 * popup. Both tap paths edit the same beans in place, then recount the matches that have picks
 * into tv_bet_count and hand the map back to the adapter. Submitting passes the whole map to
 * SingleBetConfirmActivity, and an OK result from it clears every pick.
 */
package com.renvato.killaxiao.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.SimulationBetAdapter;
import com.renvato.killaxiao.entity.BetBean;
import com.renvato.killaxiao.entity.BetDetailBean;
import com.renvato.killaxiao.entity.BetOptions;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.SerializableHashMap;
import com.renvato.killaxiao.utils.Utils;
import com.google.gson.Gson;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and footer controls. The option cells inside the
 * detail popup use mBetOptionsListener instead, and list rows report their taps through the
 * adapter's OnBetItemClickListener callback.
 */
public class SimulationBetSingleActivity extends BaseActivity implements View.OnClickListener{
    /**
     * View references filled by initView. Each one is looked up in activity_simulationbet, so they
     * stay null until onCreate has set the content view.
     */
    private ImageView back;
    private ImageView iv_clear;
    private LinearLayout ll_bet_type;
    private LinearLayout ll_play_type;
    private TextView tv_bet_type;
    private TextView tv_play_type;
    private TextView tv_bet_count;
    private ExpandableListView expandview;

    private RelativeLayout rl_cut;
    private RelativeLayout rl_add;
    private EditText ed_count;
    /**
     * rl_submit opens the confirm screen once at least one match has a pick; otherwise it only
     * shows a toast.
     */
    private RelativeLayout rl_submit;

    private RelativeLayout rl_play_type;
    private SimulationBetAdapter betAdapter;
    /**
     * ll_all is the anchor passed to showAtLocation, so the detail popup rises from the bottom of
     * this view's window.
     */
    private LinearLayout ll_all;

    /**
     * Group rows of the expandable list, one per day in the response. Each holds the header text
     * under date_hint and the day key under key, and that same key indexes mChildData.
     */
    private List<HashMap<String,Object>> mGroupData = new ArrayList<>();
    /**
     * Child rows per day key. Each row is a flat map of fields copied from the match JSON, and
     * only matches whose status is the string 1 get a row.
     */
    private HashMap<String,List<HashMap<String,Object>>> mChildData = new HashMap<>();
    /**
     * Selection state for every fetched match, keyed by teamid, including matches that got no
     * visible row. The adapter, both option listeners and the confirm screen all work from this
     * one map. A later match with the same teamid replaces the earlier entry.
     */
    private HashMap<Long,BetBean> mBetHash = new HashMap<>();
    /**
     * Formats today's date as year-month-day for the startDate request parameter.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of these calls matters: initView must bind the views before initData builds
        // the adapter on expandview, and initListener needs betAdapter to exist so it can register
        // the item callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulationbet);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        ll_bet_type = (LinearLayout) findViewById(R.id.ll_bet_type);
        ll_play_type = (LinearLayout) findViewById(R.id.ll_play_type);
        tv_bet_type = (TextView) findViewById(R.id.tv_bet_type);
        tv_play_type = (TextView) findViewById(R.id.tv_play_type);
        tv_bet_count = (TextView) findViewById(R.id.tv_bet_count);
        expandview = (ExpandableListView) findViewById(R.id.expandview);
        rl_cut = (RelativeLayout) findViewById(R.id.rl_cut);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        ed_count = (EditText) findViewById(R.id.ed_count);
        rl_play_type = (RelativeLayout) findViewById(R.id.rl_play_type);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        // The type label is set to a fixed text here. Choosing the other mode in the type popup
        // leaves this screen instead of relabelling it.
        tv_bet_type.setText("单关");
    }

    private void initData() {

        // The adapter is created over the still-empty list and maps. getMatch fills them when its
        // response arrives and then passes them to the adapter again through its setters.
        betAdapter = new SimulationBetAdapter(this,mGroupData,mChildData,mBetHash);
        expandview.setAdapter(betAdapter);
        getMatch();
    }

    private void getMatch() {
        // Requests the match list. The arguments after the boolean alternate names and values,
        // asking for startDate as today, lotteryid 1 and status 1. The result callback receives
        // the parsed JSON root, and failed handles the error case.
        Http.get(SimulationBetSingleActivity.this, "http://203.0.113.10:8000/api/match/list", new UniversalInterface() {
            @Override
            public void result(JSONObject root) {
                // Only code 200 counts as success. Any other code shows the server's message and
                // leaves the list and maps as they were.
                if (root.optInt("code")==200){
                    JSONObject object = root.optJSONObject("data");
                    // The data object lists its day keys in days, and each key also names an array
                    // of matches in that same object. A day key therefore both labels a group and
                    // fetches its matches.
                    JSONArray days = object.optJSONArray("days");
                    for (int i=0;i<days.length();i++){
                        HashMap<String,Object> group = new HashMap<>();
                        String key = days.optString(i);
                        JSONArray matchs = object.optJSONArray(key);
                        // The header joins the transformed date, its weekday and a match count.
                        // The count is the length of the raw array, taken before the status filter
                        // below drops any match. For example, a day with 5 entries, 2 of them with
                        // status 0, gets a header counting 5 but shows only 3 rows.
                        group.put("date_hint",Utils.dateTrans(key)+"（"+Utils.getWeek(key)+"）"+"有"+matchs.length()+"场比赛");
                        group.put("key",key);
                        mGroupData.add(group);

                        // childList collects only the rows that pass the status check. It is
                        // stored under the same key as its group, which is how the adapter pairs
                        // days with matches.
                        List<HashMap<String,Object>> childList = new ArrayList<>();
                        for (int j=0 ;j<matchs.length();j++){
                            JSONObject match = matchs.optJSONObject(j);
                            try {
                                // The whole match JSON is also parsed into a BetBean, which
                                // carries the odds and sale statuses that the detail popup reads.
                                // A parse failure is only logged, so the row may still appear with
                                // no BetBean behind it. Option taps coming from that row then find
                                // no entry in mBetHash and are ignored.
                                BetBean bet = new Gson().fromJson(match.toString(), BetBean.class);
                                mBetHash.put(match.optLong("teamid"), bet);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The row map copies the fields the adapter reads. teamid and playtime
                            // are stored as long values and the rest as strings, and play_type is
                            // always danguan on this screen.
                            HashMap<String,Object> child = new HashMap<>();
                            child.put("teamid",match.optLong("teamid"));
                            child.put("horder",match.optString("horder"));
                            child.put("hometeamname",match.optString("hometeamname"));
                            child.put("awayteamname",match.optString("awayteamname"));
                            child.put("aorder",match.optString("aorder"));
                            child.put("leaguecolor",match.optString("leaguecolor"));
                            child.put("leaguename",match.optString("leaguename"));
                            child.put("matchno",match.optString("matchno"));
                            child.put("playtime",match.optLong("playtime"));
                            child.put("handicapwdlstatus",match.optString("handicapwdlstatus"));
                            child.put("wdl3",match.optString("wdl3"));
                            child.put("wdl1",match.optString("wdl1"));
                            child.put("wdl0",match.optString("wdl0"));
                            child.put("wlhandicap",match.optString("wlhandicap"));
                            child.put("wdlPass3",match.optString("wdlPass3"));
                            child.put("wdlPass1",match.optString("wdlPass1"));
                            child.put("wdlPass0",match.optString("wdlPass0"));
                            child.put("gameno",match.optString("gameno"));
                            child.put("team500id",match.optString("team500id"));
                            child.put("play_type","danguan");
                            child.put("wdlstatus",match.optString("wdlstatus"));
                            // Only matches whose status equals the string 1 become rows. The
                            // BetBean above has already been stored in mBetHash either way.
                            if (match.optString("status").equals("1")){
                                childList.add(child);
                            }
                        }
                        mChildData.put(key,childList);
                    }
                    // The adapter is refreshed only after every day has been parsed. The first
                    // group is then expanded so the earliest listed day opens already showing its
                    // matches.
                    betAdapter.setmGroupData(mGroupData);
                    betAdapter.setmChildData(mChildData);
                    betAdapter.setmBetBean(mBetHash);
                    expandview.expandGroup(0);
                }else {
                    // A non-200 code shows whatever message text the server sent.
                    showToast(root.optString("message"));
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // A network failure shows a fixed toast text and does not touch the lists or maps.
                showToast("网络故障");
            }
        },true,"startDate",format.format(new Date()),"lotteryid","1","status","1");
    }

    /**
     * Drops a mode chooser below ll_bet_type. Picking the mixture row opens SimulationBetActivity
     * and finishes this activity, so back does not return here. Picking the single row only closes
     * the popup, because this is already that screen. A new popup is built on every call.
     */
    private void initTypePopupWindow() {
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_simulationbet,null);
        RelativeLayout rl_mixture = (RelativeLayout) view.findViewById(R.id.rl_mixture);
        RelativeLayout rl_single = (RelativeLayout) view.findViewById(R.id.rl_single);

        rl_mixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before leaving so its dismiss listener restores the
                // window alpha. Otherwise the alpha would be left at half.
                popupWindow.dismiss();
                Intent intent = new Intent(SimulationBetSingleActivity.this,SimulationBetActivity.class);
                toActivity(intent);
                finish();
            }
        });

        rl_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the current mode only closes the chooser. Its dismiss listener then
                // resets the alpha.
                popupWindow.dismiss();
            }
        });

        // The content view is measured before it is attached, while the window itself is told to
        // span the full width and wrap its height.
        view.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A non-null background, together with the focusable and outside-touchable flags, lets a
        // touch outside the window or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ll_bet_type);

        // Restores full opacity however the chooser closes, pairing with the 0.5 alpha applied
        // just after it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
    }

    //创建PopupWindow
    private void showBetMorePopup(long teamid) {
        // 利用layoutInflater获得View
        View view = View.inflate(this, R.layout.popup_bet_more, null);
        // Builds the full-options sheet for one match, with spf, rangqiu, bifen, jinqiu and bqc
        // sections. The sheet fills the width and takes 80% of the screen height, so a display
        // 1920 pixels high gives a 1536-pixel sheet.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (outMetrics.heightPixels*0.8));

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // The odd TextViews are looked up first because the BetOptions built further down keep
        // them. mBetOptionsListener reads their text as the odd when a cell is tapped.
        TextView tv_home_team = (TextView) view.findViewById(R.id.tv_home_team);
        TextView tv_visit_team = (TextView) view.findViewById(R.id.tv_visit_team);

        LinearLayout ll_spf = (LinearLayout) view.findViewById(R.id.ll_spf);
        TextView tv_s_odd = (TextView) view.findViewById(R.id.tv_s_odd);
        TextView tv_p_odd = (TextView) view.findViewById(R.id.tv_p_odd);
        TextView tv_f_odd = (TextView) view.findViewById(R.id.tv_f_odd);
        TextView tv_no_sale = (TextView) view.findViewById(R.id.tv_no_sale);

        LinearLayout ll_rangqiu_spf = (LinearLayout) view.findViewById(R.id.ll_rangqiu_spf);
        TextView tv_rangqiu_s_odd = (TextView) view.findViewById(R.id.tv_rangqiu_s_odd);
        TextView tv_rangqiu_p_odd = (TextView) view.findViewById(R.id.tv_rangqiu_p_odd);
        TextView tv_rangqiu_f_odd = (TextView) view.findViewById(R.id.tv_rangqiu_f_odd);
        TextView tv_no_sale2 = (TextView) view.findViewById(R.id.tv_no_sale2);
        TextView tv_rangqiu_count_hint = (TextView) view.findViewById(R.id.tv_rangqiu_count_hint);

        TextView tv_bifen_10 = (TextView) view.findViewById(R.id.tv_bifen_10);
        TextView tv_bifen_20 = (TextView) view.findViewById(R.id.tv_bifen_20);
        TextView tv_bifen_21 = (TextView) view.findViewById(R.id.tv_bifen_21);
        TextView tv_bifen_30 = (TextView) view.findViewById(R.id.tv_bifen_30);
        TextView tv_bifen_31 = (TextView) view.findViewById(R.id.tv_bifen_31);
        TextView tv_bifen_32 = (TextView) view.findViewById(R.id.tv_bifen_32);
        TextView tv_bifen_40 = (TextView) view.findViewById(R.id.tv_bifen_40);
        TextView tv_bifen_41 = (TextView) view.findViewById(R.id.tv_bifen_41);
        TextView tv_bifen_42 = (TextView) view.findViewById(R.id.tv_bifen_42);
        TextView tv_bifen_50 = (TextView) view.findViewById(R.id.tv_bifen_50);
        TextView tv_bifen_51 = (TextView) view.findViewById(R.id.tv_bifen_51);
        TextView tv_bifen_52 = (TextView) view.findViewById(R.id.tv_bifen_52);
        TextView tv_s_other = (TextView) view.findViewById(R.id.tv_s_other);
        TextView tv_bifen_00 = (TextView) view.findViewById(R.id.tv_bifen_00);
        TextView tv_bifen_11 = (TextView) view.findViewById(R.id.tv_bifen_11);
        TextView tv_bifen_22 = (TextView) view.findViewById(R.id.tv_bifen_22);
        TextView tv_bifen_33 = (TextView) view.findViewById(R.id.tv_bifen_33);
        TextView tv_p_other = (TextView) view.findViewById(R.id.tv_p_other);
        TextView tv_bifen_01 = (TextView) view.findViewById(R.id.tv_bifen_01);
        TextView tv_bifen_02 = (TextView) view.findViewById(R.id.tv_bifen_02);
        TextView tv_bifen_12 = (TextView) view.findViewById(R.id.tv_bifen_12);
        TextView tv_bifen_03 = (TextView) view.findViewById(R.id.tv_bifen_03);
        TextView tv_bifen_13 = (TextView) view.findViewById(R.id.tv_bifen_13);
        TextView tv_bifen_23 = (TextView) view.findViewById(R.id.tv_bifen_23);
        TextView tv_bifen_04 = (TextView) view.findViewById(R.id.tv_bifen_04);
        TextView tv_bifen_14 = (TextView) view.findViewById(R.id.tv_bifen_14);
        TextView tv_bifen_24 = (TextView) view.findViewById(R.id.tv_bifen_24);
        TextView tv_bifen_05 = (TextView) view.findViewById(R.id.tv_bifen_05);
        TextView tv_bifen_15 = (TextView) view.findViewById(R.id.tv_bifen_15);
        TextView tv_bifen_25 = (TextView) view.findViewById(R.id.tv_bifen_25);
        TextView tv_f_other = (TextView) view.findViewById(R.id.tv_f_other);

        TextView tv_jinqiu_0 = (TextView) view.findViewById(R.id.tv_jinqiu_0);
        TextView tv_jinqiu_1 = (TextView) view.findViewById(R.id.tv_jinqiu_1);
        TextView tv_jinqiu_2 = (TextView) view.findViewById(R.id.tv_jinqiu_2);
        TextView tv_jinqiu_3 = (TextView) view.findViewById(R.id.tv_jinqiu_3);
        TextView tv_jinqiu_4 = (TextView) view.findViewById(R.id.tv_jinqiu_4);
        TextView tv_jinqiu_5 = (TextView) view.findViewById(R.id.tv_jinqiu_5);
        TextView tv_jinqiu_6 = (TextView) view.findViewById(R.id.tv_jinqiu_6);
        TextView tv_jinqiu_7 = (TextView) view.findViewById(R.id.tv_jinqiu_7);

        TextView tv_bqc_ss = (TextView) view.findViewById(R.id.tv_bqc_ss);
        TextView tv_bqc_sp = (TextView) view.findViewById(R.id.tv_bqc_sp);
        TextView tv_bqc_sf = (TextView) view.findViewById(R.id.tv_bqc_sf);
        TextView tv_bqc_ps = (TextView) view.findViewById(R.id.tv_bqc_ps);
        TextView tv_bqc_pp = (TextView) view.findViewById(R.id.tv_bqc_pp);
        TextView tv_bqc_pf = (TextView) view.findViewById(R.id.tv_bqc_pf);
        TextView tv_bqc_fs = (TextView) view.findViewById(R.id.tv_bqc_fs);
        TextView tv_bqc_fp = (TextView) view.findViewById(R.id.tv_bqc_fp);
        TextView tv_bqc_ff = (TextView) view.findViewById(R.id.tv_bqc_ff);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        LinearLayout ll_bifen = (LinearLayout) view.findViewById(R.id.ll_bifen);
        TextView tv_no_sale3 = (TextView) view.findViewById(R.id.tv_no_sale3);
        LinearLayout ll_jqs = (LinearLayout) view.findViewById(R.id.ll_jqs);
        TextView tv_no_sale4 = (TextView) view.findViewById(R.id.tv_no_sale4);
        LinearLayout ll_bqc = (LinearLayout) view.findViewById(R.id.ll_bqc);
        TextView tv_no_sale5 = (TextView) view.findViewById(R.id.tv_no_sale5);

        // The sheet expects teamid to have a BetBean in mBetHash. Its getters supply both the odds
        // shown and the sale statuses checked below.
        BetBean betBean = mBetHash.get(teamid);
        // The home side is shown as horder followed by its name, and the away side as its name
        // followed by aorder.
        tv_home_team.setText(betBean.getHorder()+betBean.getHometeamname());
        tv_visit_team.setText(betBean.getAwayteamname()+betBean.getAorder());

        // A status of 0 or 2 hides a section and shows its no-sale text, while any other value
        // fills in its odds. ll_spf, which holds the wdl3, wdl1 and wdl0 odds, is gated by
        // handicapwdlstatus.
        if (betBean.getHandicapwdlstatus().equals("0")||betBean.getHandicapwdlstatus().equals("2")){
            ll_spf.setVisibility(View.GONE);
            tv_no_sale.setVisibility(View.VISIBLE);
        }else {
            ll_spf.setVisibility(View.VISIBLE);
            tv_no_sale.setVisibility(View.GONE);
            tv_s_odd.setText(betBean.getWdl3());
            tv_p_odd.setText(betBean.getWdl1());
            tv_f_odd.setText(betBean.getWdl0());
        }
        // ll_rangqiu_spf, which holds the wdlPass odds and the wlhandicap hint, is gated by
        // wdlstatus.
        if (betBean.getWdlstatus().equals("0")||betBean.getWdlstatus().equals("2")){
            ll_rangqiu_spf.setVisibility(View.GONE);
            tv_no_sale2.setVisibility(View.VISIBLE);
        }else {
            ll_rangqiu_spf.setVisibility(View.VISIBLE);
            tv_no_sale2.setVisibility(View.GONE);
            tv_rangqiu_s_odd.setText(betBean.getWdlPass3());
            tv_rangqiu_p_odd.setText(betBean.getWdlPass1());
            tv_rangqiu_f_odd.setText(betBean.getWdlPass0());
            tv_rangqiu_count_hint.setText("让球胜平负（主队"+betBean.getWlhandicap()+"）");
        }
        // For the bifen, jinqiu and bqc sections only the hidden case changes visibility. The
        // on-sale case keeps whatever visibility the freshly inflated layout gives.
        if (betBean.getSoccerstatus().equals("0")||betBean.getSoccerstatus().equals("2")){
            ll_bifen.setVisibility(View.GONE);
            tv_no_sale3.setVisibility(View.VISIBLE);
        }else {
            // Each score cell shows the getter whose digits match its view id; for example,
            // tv_bifen_21 shows getScore21. The three other cells take getScore90, getScore99 and
            // getScore09.
            tv_bifen_10.setText(betBean.getScore10());
            tv_bifen_20.setText(betBean.getScore20());
            tv_bifen_21.setText(betBean.getScore21());
            tv_bifen_30.setText(betBean.getScore30());
            tv_bifen_31.setText(betBean.getScore31());
            tv_bifen_32.setText(betBean.getScore32());
            tv_bifen_40.setText(betBean.getScore40());
            tv_bifen_41.setText(betBean.getScore41());
            tv_bifen_42.setText(betBean.getScore42());
            tv_bifen_50.setText(betBean.getScore50());
            tv_bifen_51.setText(betBean.getScore51());
            tv_bifen_52.setText(betBean.getScore52());
            tv_s_other.setText(betBean.getScore90());
            tv_bifen_00.setText(betBean.getScore00());
            tv_bifen_11.setText(betBean.getScore11());
            tv_bifen_22.setText(betBean.getScore22());
            tv_bifen_33.setText(betBean.getScore33());
            tv_p_other.setText(betBean.getScore99());
            tv_bifen_01.setText(betBean.getScore01());
            tv_bifen_02.setText(betBean.getScore02());
            tv_bifen_12.setText(betBean.getScore12());
            tv_bifen_03.setText(betBean.getScore03());
            tv_bifen_13.setText(betBean.getScore13());
            tv_bifen_23.setText(betBean.getScore23());
            tv_bifen_04.setText(betBean.getScore04());
            tv_bifen_14.setText(betBean.getScore14());
            tv_bifen_24.setText(betBean.getScore24());
            tv_bifen_05.setText(betBean.getScore05());
            tv_bifen_15.setText(betBean.getScore15());
            tv_bifen_25.setText(betBean.getScore25());
            tv_f_other.setText(betBean.getScore09());
        }

        if (betBean.getTotalscorestatus().equals("0")||betBean.getTotalscorestatus().equals("2")){
            ll_jqs.setVisibility(View.GONE);
            tv_no_sale4.setVisibility(View.VISIBLE);
        }else {
            // Jinqiu cells 0 to 7 show getGoals0 to getGoals7 in the same order.
            tv_jinqiu_0.setText(betBean.getGoals0());
            tv_jinqiu_1.setText(betBean.getGoals1());
            tv_jinqiu_2.setText(betBean.getGoals2());
            tv_jinqiu_3.setText(betBean.getGoals3());
            tv_jinqiu_4.setText(betBean.getGoals4());
            tv_jinqiu_5.setText(betBean.getGoals5());
            tv_jinqiu_6.setText(betBean.getGoals6());
            tv_jinqiu_7.setText(betBean.getGoals7());
        }

        if (betBean.getHalfscorestatus().equals("0")||betBean.getHalfscorestatus().equals("2")){
            ll_bqc.setVisibility(View.GONE);
            tv_no_sale5.setVisibility(View.VISIBLE);
        }else {
            // The cells pair with getHf codes by row. The ss, sp and sf row reads 33, 31 and 30,
            // the ps, pp and pf row reads 13, 11 and 10, and the fs, fp and ff row reads 03, 01
            // and 00.
            tv_bqc_ss.setText(betBean.getHf33());
            tv_bqc_sp.setText(betBean.getHf31());
            tv_bqc_sf.setText(betBean.getHf30());

            tv_bqc_ps.setText(betBean.getHf13());
            tv_bqc_pp.setText(betBean.getHf11());
            tv_bqc_pf.setText(betBean.getHf10());

            tv_bqc_fs.setText(betBean.getHf03());
            tv_bqc_fp.setText(betBean.getHf01());
            tv_bqc_ff.setText(betBean.getHf00());
        }

        // Every option cell gets a BetOptions tag carrying its hint view, the match id, a detail
        // type, a content code and its odd view. The detail type follows the section: 1 for spf, 2
        // for rangqiu, 3 for bifen, 4 for jinqiu and 5 for bqc. initOptionStatus then highlights
        // the cell if that type and content are already picked, so reopening the sheet shows
        // earlier choices.
        RelativeLayout rl_s = (RelativeLayout) view.findViewById(R.id.rl_s);
        TextView tv_s_hint = (TextView) view.findViewById(R.id.tv_s_hint);
        BetOptions betOptions = new BetOptions(tv_s_hint,teamid,"1","3",tv_s_odd);
        rl_s.setTag(betOptions);
        initOptionStatus(rl_s);
        // All cells share mBetOptionsListener, which reads the tag back. The tag must therefore be
        // set before the listener can fire.
        rl_s.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_p = (RelativeLayout) view.findViewById(R.id.rl_p);
        TextView tv_p_hint = (TextView) view.findViewById(R.id.tv_p_hint);
        BetOptions p_betOptions = new BetOptions(tv_p_hint,teamid,"1","1",tv_p_odd);
        rl_p.setTag(p_betOptions);
        initOptionStatus(rl_p);
        rl_p.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_f = (RelativeLayout) view.findViewById(R.id.rl_f);
        TextView tv_f_hint = (TextView) view.findViewById(R.id.tv_f_hint);
        BetOptions f_betOptions = new BetOptions(tv_f_hint,teamid,"1","0",tv_f_odd);
        rl_f.setTag(f_betOptions);
        initOptionStatus(rl_f);
        rl_f.setOnClickListener(mBetOptionsListener);

        // Rangqiu cells use the same content codes 3, 1 and 0 as the spf cells. Detail type 2
        // keeps their picks in a separate BetDetailBean from the type 1 picks.
        RelativeLayout rl_rangqiu_s = (RelativeLayout) view.findViewById(R.id.rl_rangqiu_s);
        TextView tv_rangqiu_s_hint = (TextView) view.findViewById(R.id.tv_rangqiu_s_hint);
        BetOptions rs_betOptions = new BetOptions(tv_rangqiu_s_hint,teamid,"2","3",tv_rangqiu_s_odd);
        rl_rangqiu_s.setTag(rs_betOptions);
        initOptionStatus(rl_rangqiu_s);
        rl_rangqiu_s.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_rangqiu_p = (RelativeLayout) view.findViewById(R.id.rl_rangqiu_p);
        TextView tv_rangqiu_p_hint = (TextView) view.findViewById(R.id.tv_rangqiu_p_hint);
        BetOptions rp_betOptions = new BetOptions(tv_rangqiu_p_hint,teamid,"2","1",tv_rangqiu_p_odd);
        rl_rangqiu_p.setTag(rp_betOptions);
        initOptionStatus(rl_rangqiu_p);
        rl_rangqiu_p.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_rangqiu_f = (RelativeLayout) view.findViewById(R.id.rl_rangqiu_f);
        TextView tv_rangqiu_f_hint = (TextView) view.findViewById(R.id.tv_rangqiu_f_hint);
        BetOptions rf_betOptions = new BetOptions(tv_rangqiu_f_hint,teamid,"2","0",tv_rangqiu_f_odd);
        rl_rangqiu_f.setTag(rf_betOptions);
        initOptionStatus(rl_rangqiu_f);
        rl_rangqiu_f.setOnClickListener(mBetOptionsListener);

        // Bifen contents are the score digits from the view id, such as 10 here. One match can
        // hold many score picks in the single type 3 content list.
        RelativeLayout rl_bifen_10 = (RelativeLayout) view.findViewById(R.id.rl_bifen_10);
        TextView tv_bifen_10_hint = (TextView) view.findViewById(R.id.tv_bifen_10_hint);
        BetOptions b10_betOptions = new BetOptions(tv_bifen_10_hint,teamid,"3","10",tv_bifen_10);
        rl_bifen_10.setTag(b10_betOptions);
        initOptionStatus(rl_bifen_10);
        rl_bifen_10.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_20 = (RelativeLayout) view.findViewById(R.id.rl_bifen_20);
        TextView tv_bifen_20_hint = (TextView) view.findViewById(R.id.tv_bifen_20_hint);
        BetOptions b20_betOptions = new BetOptions(tv_bifen_20_hint,teamid,"3","20",tv_bifen_20);
        rl_bifen_20.setTag(b20_betOptions);
        initOptionStatus(rl_bifen_20);
        rl_bifen_20.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_21 = (RelativeLayout) view.findViewById(R.id.rl_bifen_21);
        TextView tv_bifen_21_hint = (TextView) view.findViewById(R.id.tv_bifen_21_hint);
        BetOptions b21_betOptions = new BetOptions(tv_bifen_21_hint,teamid,"3","21",tv_bifen_21);
        rl_bifen_21.setTag(b21_betOptions);
        initOptionStatus(rl_bifen_21);
        rl_bifen_21.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_30 = (RelativeLayout) view.findViewById(R.id.rl_bifen_30);
        TextView tv_bifen_30_hint = (TextView) view.findViewById(R.id.tv_bifen_30_hint);
        BetOptions b30_betOptions = new BetOptions(tv_bifen_30_hint,teamid,"3","30",tv_bifen_30);
        rl_bifen_30.setTag(b30_betOptions);
        initOptionStatus(rl_bifen_30);
        rl_bifen_30.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_31 = (RelativeLayout) view.findViewById(R.id.rl_bifen_31);
        TextView tv_bifen_31_hint = (TextView) view.findViewById(R.id.tv_bifen_31_hint);
        BetOptions b31_betOptions = new BetOptions(tv_bifen_31_hint,teamid,"3","31",tv_bifen_31);
        rl_bifen_31.setTag(b31_betOptions);
        initOptionStatus(rl_bifen_31);
        rl_bifen_31.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_32 = (RelativeLayout) view.findViewById(R.id.rl_bifen_32);
        TextView tv_bifen_32_hint = (TextView) view.findViewById(R.id.tv_bifen_32_hint);
        BetOptions b32_betOptions = new BetOptions(tv_bifen_32_hint,teamid,"3","32",tv_bifen_32);
        rl_bifen_32.setTag(b32_betOptions);
        initOptionStatus(rl_bifen_32);
        rl_bifen_32.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_40 = (RelativeLayout) view.findViewById(R.id.rl_bifen_40);
        TextView tv_bifen_40_hint = (TextView) view.findViewById(R.id.tv_bifen_40_hint);
        BetOptions b40_betOptions = new BetOptions(tv_bifen_40_hint,teamid,"3","40",tv_bifen_40);
        rl_bifen_40.setTag(b40_betOptions);
        initOptionStatus(rl_bifen_40);
        rl_bifen_40.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_41 = (RelativeLayout) view.findViewById(R.id.rl_bifen_41);
        TextView tv_bifen_41_hint = (TextView) view.findViewById(R.id.tv_bifen_41_hint);
        BetOptions b41_betOptions = new BetOptions(tv_bifen_41_hint,teamid,"3","41",tv_bifen_41);
        rl_bifen_41.setTag(b41_betOptions);
        initOptionStatus(rl_bifen_41);
        rl_bifen_41.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_42 = (RelativeLayout) view.findViewById(R.id.rl_bifen_42);
        TextView tv_bifen_42_hint = (TextView) view.findViewById(R.id.tv_bifen_42_hint);
        BetOptions b42_betOptions = new BetOptions(tv_bifen_42_hint,teamid,"3","42",tv_bifen_42);
        rl_bifen_42.setTag(b42_betOptions);
        initOptionStatus(rl_bifen_42);
        rl_bifen_42.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_50 = (RelativeLayout) view.findViewById(R.id.rl_bifen_50);
        TextView tv_bifen_50_hint = (TextView) view.findViewById(R.id.tv_bifen_50_hint);
        BetOptions b50_betOptions = new BetOptions(tv_bifen_50_hint,teamid,"3","50",tv_bifen_50);
        rl_bifen_50.setTag(b50_betOptions);
        initOptionStatus(rl_bifen_50);
        rl_bifen_50.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_51 = (RelativeLayout) view.findViewById(R.id.rl_bifen_51);
        TextView tv_bifen_51_hint = (TextView) view.findViewById(R.id.tv_bifen_51_hint);
        BetOptions b51_betOptions = new BetOptions(tv_bifen_51_hint,teamid,"3","51",tv_bifen_51);
        rl_bifen_51.setTag(b51_betOptions);
        initOptionStatus(rl_bifen_51);
        rl_bifen_51.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_52 = (RelativeLayout) view.findViewById(R.id.rl_bifen_52);
        TextView tv_bifen_52_hint = (TextView) view.findViewById(R.id.tv_bifen_52_hint);
        BetOptions b52_betOptions = new BetOptions(tv_bifen_52_hint,teamid,"3","52",tv_bifen_52);
        rl_bifen_52.setTag(b52_betOptions);
        initOptionStatus(rl_bifen_52);
        rl_bifen_52.setOnClickListener(mBetOptionsListener);

        // The other cell in this row uses content 90, matching getScore90 above. The other cells
        // further down use 99 and 09 in the same way.
        RelativeLayout rl_s_other = (RelativeLayout) view.findViewById(R.id.rl_s_other);
        TextView tv_s_other_hint = (TextView) view.findViewById(R.id.tv_s_other_hint);
        BetOptions so_betOptions = new BetOptions(tv_s_other_hint,teamid,"3","90",tv_s_other);
        rl_s_other.setTag(so_betOptions);
        initOptionStatus(rl_s_other);
        rl_s_other.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_00 = (RelativeLayout) view.findViewById(R.id.rl_bifen_00);
        TextView tv_bifen_00_hint = (TextView) view.findViewById(R.id.tv_bifen_00_hint);
        BetOptions b00_betOptions = new BetOptions(tv_bifen_00_hint,teamid,"3","00",tv_bifen_00);
        rl_bifen_00.setTag(b00_betOptions);
        initOptionStatus(rl_bifen_00);
        rl_bifen_00.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_11 = (RelativeLayout) view.findViewById(R.id.rl_bifen_11);
        TextView tv_bifen_11_hint = (TextView) view.findViewById(R.id.tv_bifen_11_hint);
        BetOptions b11_betOptions = new BetOptions(tv_bifen_11_hint,teamid,"3","11",tv_bifen_11);
        rl_bifen_11.setTag(b11_betOptions);
        initOptionStatus(rl_bifen_11);
        rl_bifen_11.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_22 = (RelativeLayout) view.findViewById(R.id.rl_bifen_22);
        TextView tv_bifen_22_hint = (TextView) view.findViewById(R.id.tv_bifen_22_hint);
        BetOptions b22_betOptions = new BetOptions(tv_bifen_22_hint,teamid,"3","22",tv_bifen_22);
        rl_bifen_22.setTag(b22_betOptions);
        initOptionStatus(rl_bifen_22);
        rl_bifen_22.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_33 = (RelativeLayout) view.findViewById(R.id.rl_bifen_33);
        TextView tv_bifen_33_hint = (TextView) view.findViewById(R.id.tv_bifen_33_hint);
        BetOptions b33_betOptions = new BetOptions(tv_bifen_33_hint,teamid,"3","33",tv_bifen_33);
        rl_bifen_33.setTag(b33_betOptions);
        initOptionStatus(rl_bifen_33);
        rl_bifen_33.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_p_other = (RelativeLayout) view.findViewById(R.id.rl_p_other);
        TextView tv_p_other_hint = (TextView) view.findViewById(R.id.tv_p_other_hint);
        BetOptions po_betOptions = new BetOptions(tv_p_other_hint,teamid,"3","99",tv_p_other);
        rl_p_other.setTag(po_betOptions);
        initOptionStatus(rl_p_other);
        rl_p_other.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_01 = (RelativeLayout) view.findViewById(R.id.rl_bifen_01);
        TextView tv_bifen_01_hint = (TextView) view.findViewById(R.id.tv_bifen_01_hint);
        BetOptions b01_betOptions = new BetOptions(tv_bifen_01_hint,teamid,"3","01",tv_bifen_01);
        rl_bifen_01.setTag(b01_betOptions);
        initOptionStatus(rl_bifen_01);
        rl_bifen_01.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_02 = (RelativeLayout) view.findViewById(R.id.rl_bifen_02);
        TextView tv_bifen_02_hint = (TextView) view.findViewById(R.id.tv_bifen_02_hint);
        BetOptions b02_betOptions = new BetOptions(tv_bifen_02_hint,teamid,"3","02",tv_bifen_02);
        rl_bifen_02.setTag(b02_betOptions);
        initOptionStatus(rl_bifen_02);
        rl_bifen_02.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_12 = (RelativeLayout) view.findViewById(R.id.rl_bifen_12);
        TextView tv_bifen_12_hint = (TextView) view.findViewById(R.id.tv_bifen_12_hint);
        BetOptions b12_betOptions = new BetOptions(tv_bifen_12_hint,teamid,"3","12",tv_bifen_12);
        rl_bifen_12.setTag(b12_betOptions);
        initOptionStatus(rl_bifen_12);
        rl_bifen_12.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_03 = (RelativeLayout) view.findViewById(R.id.rl_bifen_03);
        TextView tv_bifen_03_hint = (TextView) view.findViewById(R.id.tv_bifen_03_hint);
        BetOptions b03_betOptions = new BetOptions(tv_bifen_03_hint,teamid,"3","03",tv_bifen_03);
        rl_bifen_03.setTag(b03_betOptions);
        initOptionStatus(rl_bifen_03);
        rl_bifen_03.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_13 = (RelativeLayout) view.findViewById(R.id.rl_bifen_13);
        TextView tv_bifen_13_hint = (TextView) view.findViewById(R.id.tv_bifen_13_hint);
        BetOptions b13_betOptions = new BetOptions(tv_bifen_13_hint,teamid,"3","13",tv_bifen_13);
        rl_bifen_13.setTag(b13_betOptions);
        initOptionStatus(rl_bifen_13);
        rl_bifen_13.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_23 = (RelativeLayout) view.findViewById(R.id.rl_bifen_23);
        TextView tv_bifen_23_hint = (TextView) view.findViewById(R.id.tv_bifen_23_hint);
        BetOptions b23_betOptions = new BetOptions(tv_bifen_23_hint,teamid,"3","23",tv_bifen_23);
        rl_bifen_23.setTag(b23_betOptions);
        initOptionStatus(rl_bifen_23);
        rl_bifen_23.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_04 = (RelativeLayout) view.findViewById(R.id.rl_bifen_04);
        TextView tv_bifen_04_hint = (TextView) view.findViewById(R.id.tv_bifen_04_hint);
        BetOptions b04_betOptions = new BetOptions(tv_bifen_04_hint,teamid,"3","04",tv_bifen_04);
        rl_bifen_04.setTag(b04_betOptions);
        initOptionStatus(rl_bifen_04);
        rl_bifen_04.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_14 = (RelativeLayout) view.findViewById(R.id.rl_bifen_14);
        TextView tv_bifen_14_hint = (TextView) view.findViewById(R.id.tv_bifen_14_hint);
        BetOptions b14_betOptions = new BetOptions(tv_bifen_14_hint,teamid,"3","14",tv_bifen_14);
        rl_bifen_14.setTag(b14_betOptions);
        initOptionStatus(rl_bifen_14);
        rl_bifen_14.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_24 = (RelativeLayout) view.findViewById(R.id.rl_bifen_24);
        TextView tv_bifen_24_hint = (TextView) view.findViewById(R.id.tv_bifen_24_hint);
        BetOptions b24_betOptions = new BetOptions(tv_bifen_24_hint,teamid,"3","24",tv_bifen_24);
        rl_bifen_24.setTag(b24_betOptions);
        initOptionStatus(rl_bifen_24);
        rl_bifen_24.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_05 = (RelativeLayout) view.findViewById(R.id.rl_bifen_05);
        TextView tv_bifen_05_hint = (TextView) view.findViewById(R.id.tv_bifen_05_hint);
        BetOptions b05_betOptions = new BetOptions(tv_bifen_05_hint,teamid,"3","05",tv_bifen_05);
        rl_bifen_05.setTag(b05_betOptions);
        initOptionStatus(rl_bifen_05);
        rl_bifen_05.setOnClickListener(mBetOptionsListener);

        RelativeLayout rl_bifen_15 = (RelativeLayout) view.findViewById(R.id.rl_bifen_15);
        TextView tv_bifen_15_hint = (TextView) view.findViewById(R.id.tv_bifen_15_hint);
        BetOptions b15_betOptions = new BetOptions(tv_bifen_15_hint,teamid,"3","15",tv_bifen_15);
        rl_bifen_15.setTag(b15_betOptions);
        initOptionStatus(rl_bifen_15);
        rl_bifen_15.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bifen_25 = (RelativeLayout) view.findViewById(R.id.rl_bifen_25);
        TextView tv_bifen_25_hint = (TextView) view.findViewById(R.id.tv_bifen_25_hint);
        BetOptions b25_betOptions = new BetOptions(tv_bifen_25_hint,teamid,"3","25",tv_bifen_25);
        rl_bifen_25.setTag(b25_betOptions);
        initOptionStatus(rl_bifen_25);
        rl_bifen_25.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_f_other = (RelativeLayout) view.findViewById(R.id.rl_f_other);
        TextView tv_f_other_hint = (TextView) view.findViewById(R.id.tv_f_other_hint);
        BetOptions fo_betOptions = new BetOptions(tv_f_other_hint,teamid,"3","09",tv_f_other);
        rl_f_other.setTag(fo_betOptions);
        initOptionStatus(rl_f_other);
        rl_f_other.setOnClickListener(mBetOptionsListener);


        // Jinqiu cells use the goal digit from 0 to 7 as their content, under detail type 4.
        RelativeLayout rl_jinqiu_0 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_0);
        TextView tv_jinqiu_0_hint = (TextView) view.findViewById(R.id.tv_jinqiu_0_hint);
        BetOptions j0_betOptions = new BetOptions(tv_jinqiu_0_hint,teamid,"4","0",tv_jinqiu_0);
        rl_jinqiu_0.setTag(j0_betOptions);
        initOptionStatus(rl_jinqiu_0);
        rl_jinqiu_0.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_1 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_1);
        TextView tv_jinqiu_1_hint = (TextView) view.findViewById(R.id.tv_jinqiu_1_hint);
        BetOptions j1_betOptions = new BetOptions(tv_jinqiu_1_hint,teamid,"4","1",tv_jinqiu_1);
        rl_jinqiu_1.setTag(j1_betOptions);
        initOptionStatus(rl_jinqiu_1);
        rl_jinqiu_1.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_2 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_2);
        TextView tv_jinqiu_2_hint = (TextView) view.findViewById(R.id.tv_jinqiu_2_hint);
        BetOptions j2_betOptions = new BetOptions(tv_jinqiu_2_hint,teamid,"4","2",tv_jinqiu_2);
        rl_jinqiu_2.setTag(j2_betOptions);
        initOptionStatus(rl_jinqiu_2);
        rl_jinqiu_2.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_3 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_3);
        TextView tv_jinqiu_3_hint = (TextView) view.findViewById(R.id.tv_jinqiu_3_hint);
        BetOptions j3_betOptions = new BetOptions(tv_jinqiu_3_hint,teamid,"4","3",tv_jinqiu_3);
        rl_jinqiu_3.setTag(j3_betOptions);
        initOptionStatus(rl_jinqiu_3);
        rl_jinqiu_3.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_4 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_4);
        TextView tv_jinqiu_4_hint = (TextView) view.findViewById(R.id.tv_jinqiu_4_hint);
        BetOptions j4_betOptions = new BetOptions(tv_jinqiu_4_hint,teamid,"4","4",tv_jinqiu_4);
        rl_jinqiu_4.setTag(j4_betOptions);
        initOptionStatus(rl_jinqiu_4);
        rl_jinqiu_4.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_5 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_5);
        TextView tv_jinqiu_5_hint = (TextView) view.findViewById(R.id.tv_jinqiu_5_hint);
        BetOptions j5_betOptions = new BetOptions(tv_jinqiu_5_hint,teamid,"4","5",tv_jinqiu_5);
        rl_jinqiu_5.setTag(j5_betOptions);
        initOptionStatus(rl_jinqiu_5);
        rl_jinqiu_5.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_6 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_6);
        TextView tv_jinqiu_6_hint = (TextView) view.findViewById(R.id.tv_jinqiu_6_hint);
        BetOptions j6_betOptions = new BetOptions(tv_jinqiu_6_hint,teamid,"4","6",tv_jinqiu_6);
        rl_jinqiu_6.setTag(j6_betOptions);
        initOptionStatus(rl_jinqiu_6);
        rl_jinqiu_6.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_jinqiu_7 = (RelativeLayout) view.findViewById(R.id.rl_jinqiu_7);
        TextView tv_jinqiu_7_hint = (TextView) view.findViewById(R.id.tv_jinqiu_7_hint);
        BetOptions j7_betOptions = new BetOptions(tv_jinqiu_7_hint,teamid,"4","7",tv_jinqiu_7);
        rl_jinqiu_7.setTag(j7_betOptions);
        initOptionStatus(rl_jinqiu_7);
        rl_jinqiu_7.setOnClickListener(mBetOptionsListener);


        //bqc
        RelativeLayout rl_bqc_ss = (RelativeLayout) view.findViewById(R.id.rl_bqc_ss);
        // Bqc cells reuse the two-digit codes of the getHf getters as content under detail type 5;
        // for example, the sp cell stores 31.
        TextView tv_bqc_ss_hint = (TextView) view.findViewById(R.id.tv_bqc_ss_hint);
        BetOptions bs_betOptions = new BetOptions(tv_bqc_ss_hint,teamid,"5","33",tv_bqc_ss);
        rl_bqc_ss.setTag(bs_betOptions);
        initOptionStatus(rl_bqc_ss);
        rl_bqc_ss.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_sp = (RelativeLayout) view.findViewById(R.id.rl_bqc_sp);
        TextView tv_bqc_sp_hint = (TextView) view.findViewById(R.id.tv_bqc_sp_hint);
        BetOptions bp_betOptions = new BetOptions(tv_bqc_sp_hint,teamid,"5","31",tv_bqc_sp);
        rl_bqc_sp.setTag(bp_betOptions);
        initOptionStatus(rl_bqc_sp);
        rl_bqc_sp.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_sf = (RelativeLayout) view.findViewById(R.id.rl_bqc_sf);
        TextView tv_bqc_sf_hint = (TextView) view.findViewById(R.id.tv_bqc_sf_hint);
        BetOptions sf_betOptions = new BetOptions(tv_bqc_sf_hint,teamid,"5","30",tv_bqc_sf);
        rl_bqc_sf.setTag(sf_betOptions);
        initOptionStatus(rl_bqc_sf);
        rl_bqc_sf.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_ps = (RelativeLayout) view.findViewById(R.id.rl_bqc_ps);
        TextView tv_bqc_ps_hint = (TextView) view.findViewById(R.id.tv_bqc_ps_hint);
        BetOptions ps_betOptions = new BetOptions(tv_bqc_ps_hint,teamid,"5","13",tv_bqc_ps);
        rl_bqc_ps.setTag(ps_betOptions);
        initOptionStatus(rl_bqc_ps);
        rl_bqc_ps.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_pp = (RelativeLayout) view.findViewById(R.id.rl_bqc_pp);
        TextView tv_bqc_pp_hint = (TextView) view.findViewById(R.id.tv_bqc_pp_hint);
        BetOptions pp_betOptions = new BetOptions(tv_bqc_pp_hint,teamid,"5","11",tv_bqc_pp);
        rl_bqc_pp.setTag(pp_betOptions);
        initOptionStatus(rl_bqc_pp);
        rl_bqc_pp.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_pf = (RelativeLayout) view.findViewById(R.id.rl_bqc_pf);
        TextView tv_bqc_pf_hint = (TextView) view.findViewById(R.id.tv_bqc_pf_hint);
        BetOptions pf_betOptions = new BetOptions(tv_bqc_pf_hint,teamid,"5","10",tv_bqc_pf);
        rl_bqc_pf.setTag(pf_betOptions);
        initOptionStatus(rl_bqc_pf);
        rl_bqc_pf.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_fs = (RelativeLayout) view.findViewById(R.id.rl_bqc_fs);
        TextView tv_bqc_fs_hint = (TextView) view.findViewById(R.id.tv_bqc_fs_hint);
        BetOptions fs_betOptions = new BetOptions(tv_bqc_fs_hint,teamid,"5","03",tv_bqc_fs);
        rl_bqc_fs.setTag(fs_betOptions);
        initOptionStatus(rl_bqc_fs);
        rl_bqc_fs.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_fp = (RelativeLayout) view.findViewById(R.id.rl_bqc_fp);
        TextView tv_bqc_fp_hint = (TextView) view.findViewById(R.id.tv_bqc_fp_hint);
        BetOptions fp_betOptions = new BetOptions(tv_bqc_fp_hint,teamid,"5","01",tv_bqc_fp);
        rl_bqc_fp.setTag(fp_betOptions);
        initOptionStatus(rl_bqc_fp);
        rl_bqc_fp.setOnClickListener(mBetOptionsListener);


        RelativeLayout rl_bqc_ff = (RelativeLayout) view.findViewById(R.id.rl_bqc_ff);
        TextView tv_bqc_ff_hint = (TextView) view.findViewById(R.id.tv_bqc_ff_hint);
        BetOptions ff_betOptions = new BetOptions(tv_bqc_ff_hint,teamid,"5","00",tv_bqc_ff);
        rl_bqc_ff.setTag(ff_betOptions);
        initOptionStatus(rl_bqc_ff);
        rl_bqc_ff.setOnClickListener(mBetOptionsListener);

        // Cancel and submit both only close the sheet. Every tap has already written its pick into
        // mBetHash, so neither button commits or reverts anything.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                // Restores full opacity whatever closes the sheet, undoing the 0.5 alpha set after
                // it is shown.
                setBackgroundAlpha(1.0f);
            }
        });
        // The non-null background, focus and outside-touch settings let an outside tap or the back
        // key close the sheet and fire the listener above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应区域
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        if (popupWindow.isShowing()) { // 消失
            popupWindow.dismiss();
        }
        // 显示
        popupWindow.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window behind stays at half alpha until a dismiss resets it.
        setBackgroundAlpha(0.5f);
    }


    /**
     * Highlights a cell only when its match has a BetDetailBean for the tag's detail type whose
     * content list holds the tag's content. It never resets colours, so an unpicked cell keeps its
     * layout look. For example, if type 3 holds 10 and 21, the cells tagged 10 and 21 get the
     * highlight colours and every other bifen cell is left alone.
     */
    private void initOptionStatus(RelativeLayout rl) {
        BetOptions options = (BetOptions) rl.getTag();
        if (mBetHash.containsKey(options.getTeamid())){
            BetBean bean = mBetHash.get(options.getTeamid());
            HashMap<String, BetDetailBean> detailBean_list = bean.getDetailBean_list();
            if (detailBean_list!=null){
                if (detailBean_list.containsKey(options.getDetail_type())){
                    BetDetailBean betDetailBean = detailBean_list.get(options.getDetail_type());
                    List<String> detailList = betDetailBean.getDetail_content_list();
                    if (detailList.contains(options.getContent())){
                        rl.setBackgroundColor(Color.parseColor("#ff8503"));
                        options.getTextView().setTextColor(Color.parseColor("#ffffff"));
                        options.getOdd().setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }
    }

    /**
     * Toggles one option for the tapped cell's match and recolours the cell at once. There are
     * three cases. With no detail map yet, one is created and attached to the bean. With a map
     * lacking this detail type, a new BetDetailBean holding the one content is added. With an
     * existing type, the content is removed if present and added if not.
     */
    private View.OnClickListener mBetOptionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BetOptions options = (BetOptions) v.getTag();
            if (mBetHash.containsKey(options.getTeamid())){
                BetBean bean = mBetHash.get(options.getTeamid());
                HashMap<String,BetDetailBean> detailBeanHashMap = bean.getDetailBean_list();
                if (detailBeanHashMap!=null){
                    if (detailBeanHashMap.containsKey(options.getDetail_type())){
                        BetDetailBean detailBean = detailBeanHashMap.get(options.getDetail_type());
                        List<String> detailList = detailBean.getDetail_content_list();
                        // The list holds the picked content codes and the odd map holds each one's
                        // odd under the same code. Both are updated together so they stay in step.
                        HashMap<String,Double> odd = detailBean.getDetail_content_odd();

                        boolean isContain = false;
                        for (String s : detailList){
                            if (s.equals(options.getContent())){
                                isContain = true;
                                break;
                            }
                        }
                        // Removing the last content also drops its detail type, so an empty
                        // BetDetailBean never stays in the map. For example, type 1 holding only
                        // 3, tapped on 3, leaves an empty list and removes key 1; the outer map
                        // may then be empty but is still non-null.
                        if (isContain){
                            detailList.remove(options.getContent());
                            odd.remove(options.getContent());
                            if (detailList.size()==0){
                                detailBeanHashMap.remove(options.getDetail_type());
                            }
                            // Deselected cells go back to a white background with grey text, while
                            // selected cells use the highlight background with white text.
                            v.setBackgroundColor(Color.parseColor("#ffffff"));
                            options.getTextView().setTextColor(Color.parseColor("#333333"));
                            options.getOdd().setTextColor(Color.parseColor("#aaaaaa"));
                        }else {
                            detailList.add(options.getContent());
                            // The odd is parsed from the odd view's current text, so the cell must
                            // show a numeric odd. The stored value is whatever was on screen at
                            // the moment of the tap.
                            odd.put(options.getContent(),Double.parseDouble(options.getOdd().getText().toString()));
                            v.setBackgroundColor(Color.parseColor("#ff8503"));
                            options.getTextView().setTextColor(Color.parseColor("#ffffff"));
                            options.getOdd().setTextColor(Color.parseColor("#ffffff"));
                        }
                    }else {
                        BetDetailBean detailBean = new BetDetailBean();
                        List<String> detailList = new ArrayList<>();
                        detailList.add(options.getContent());
                        detailBean.setDetail_content_list(detailList);
                        HashMap<String,Double> odd = new HashMap<>();
                        odd.put(options.getContent(),Double.parseDouble(options.getOdd().getText().toString()));
                        detailBean.setDetail_content_odd(odd);
                        detailBeanHashMap.put(options.getDetail_type(),detailBean);
                        v.setBackgroundColor(Color.parseColor("#ff8503"));
                        options.getTextView().setTextColor(Color.parseColor("#ffffff"));
                        options.getOdd().setTextColor(Color.parseColor("#ffffff"));
                    }
                }else {
                    // When the bean has no detail map yet, a new one is built and attached through
                    // setDetailBean_list. Without that call the new map would exist only in the
                    // local variable.
                    detailBeanHashMap = new HashMap<>();
                    BetDetailBean detailBean = new BetDetailBean();
                    List<String> detailList = new ArrayList<>();
                    detailList.add(options.getContent());
                    detailBean.setDetail_content_list(detailList);
                    HashMap<String,Double> odd = new HashMap<>();
                    odd.put(options.getContent(),Double.parseDouble(options.getOdd().getText().toString()));
                    detailBean.setDetail_content_odd(odd);
                    detailBeanHashMap.put(options.getDetail_type(),detailBean);
                    bean.setDetailBean_list(detailBeanHashMap);
                    v.setBackgroundColor(Color.parseColor("#ff8503"));
                    options.getTextView().setTextColor(Color.parseColor("#ffffff"));
                    options.getOdd().setTextColor(Color.parseColor("#ffffff"));
                }
                // After any change the pick count is recomputed and the map is handed back to the
                // adapter. Taps made in the sheet therefore also show up in the list rows.
                StatisticsMatch();
                betAdapter.setmBetBean(mBetHash);
            }
        }
    };

    /**
     * Counts matches, not options: a bean counts once if its detail map is non-null and non-empty.
     * For example, three beans, one with types 1 and 3 picked, one whose map emptied after
     * deselection and one with null, give a count of 1.
     */
    private void StatisticsMatch() {
        int count = 0;
        for (long teamid : mBetHash.keySet()){
            BetBean bean = mBetHash.get(teamid);
            if (bean.getDetailBean_list()!=null&&bean.getDetailBean_list().size()>0){
                count++;
            }
        }

        // This label text is what the submit handler later parses to decide whether any match is
        // picked.
        tv_bet_count.setText(String.valueOf(count));
    }

    /**
     * Drops every pick by setting each bean's detail map to null, then recounts, which gives 0,
     * and refreshes the adapter. The beans themselves stay in mBetHash.
     */
    private void ClearMatch() {
        for (long teamid : mBetHash.keySet()){
            BetBean bean = mBetHash.get(teamid);
            bean.setDetailBean_list(null);
        }
        StatisticsMatch();
        betAdapter.setmBetBean(mBetHash);
    }

    /**
     * betAdapter must already exist when this runs, because its item callback is registered here.
     */
    private void initListener() {
        back.setOnClickListener(this);
        ll_bet_type.setOnClickListener(this);
        ll_play_type.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        betAdapter.setOnBetItemClickListener(new SimulationBetAdapter.OnBetItemClickListener() {
            @Override
            public void moreBet(long teamid) {
                // A row's more action opens the full-options sheet for that row's match.
                showBetMorePopup(teamid);
            }

            @Override
            public void betOptions(long teamid, String detail_type, String content, double odd) {
                //开始统计投注选项
                if (mBetHash.containsKey(teamid)){
                    // Applies the same toggle rules as mBetOptionsListener, but takes the detail
                    // type, content and odd straight from the adapter and leaves the row's colours
                    // to the adapter. A teamid missing from mBetHash skips the whole block, so the
                    // tap changes nothing.
                    BetBean bean = mBetHash.get(teamid);
                    HashMap<String, BetDetailBean> detailBean_list = bean.getDetailBean_list();
                    if (detailBean_list!=null){
                        if (detailBean_list.containsKey(detail_type)){
                            BetDetailBean betDetailBean = detailBean_list.get(detail_type);
                            List<String> detail_content_list = betDetailBean.getDetail_content_list();
                            HashMap<String, Double> detail_content_odd = betDetailBean.getDetail_content_odd();
                            boolean isSave = false;
                            for (String s : detail_content_list){
                                if (s.equals(content)){
                                    isSave = true;
                                    break;
                                }
                            }
                            //如果存在 点击删除
                            if (isSave){
                                // Removal clears both the content and its odd and drops the type
                                // once its list is empty. StatisticsMatch then counts only matches
                                // with at least one pick left.
                                detail_content_list.remove(content);
                                detail_content_odd.remove(content);
                                if (detail_content_list.size()==0){
                                    detailBean_list.remove(detail_type);
                                }
                            }else {
                                // A new content for an existing type is appended, using the odd
                                // the adapter passed in rather than any view's text.
                                detail_content_list.add(content);
                                detail_content_odd.put(content,odd);
                            }
                        }else {
                            BetDetailBean betDetailBean = new BetDetailBean();
                            List<String> detail_content_list = new ArrayList<>();
                            detail_content_list.add(content);
                            betDetailBean.setDetail_content_list(detail_content_list);
                            HashMap<String, Double> detail_content_odd = new HashMap<>();
                            detail_content_odd.put(content,odd);
                            betDetailBean.setDetail_content_odd(detail_content_odd);
                            detailBean_list.put(detail_type,betDetailBean);
                        }
                    }else {
                        // First pick for this match: a fresh detail map is built and attached to
                        // the bean through setDetailBean_list.
                        detailBean_list = new HashMap<>();
                        BetDetailBean betDetailBean = new BetDetailBean();
                        List<String> detail_content_list = new ArrayList<>();
                        detail_content_list.add(content);
                        betDetailBean.setDetail_content_list(detail_content_list);
                        HashMap<String, Double> detail_content_odd = new HashMap<>();
                        detail_content_odd.put(content,odd);
                        betDetailBean.setDetail_content_odd(detail_content_odd);
                        detailBean_list.put(detail_type,betDetailBean);
                        bean.setDetailBean_list(detailBean_list);
                    }
                    // Recount and hand the map back to the adapter, in the same order as the sheet
                    // listener.
                    StatisticsMatch();
                    betAdapter.setmBetBean(mBetHash);
                }

            }

            @Override
            public void analyze(String teamid) {
                // The analysis screen gets the id as a string extra named teamid, unlike the long
                // teamid used as the mBetHash key.
                Intent intent = new Intent(SimulationBetSingleActivity.this,AnalyzeActivity.class);
                intent.putExtra("teamid",teamid);
                toActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is not checked, so any screen launched for a result that answers OK clears
        // the picks. In this class only the confirm screen is started through toActivityByResult.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==SingleBetConfirmActivity.RESULT_OK){
            ClearMatch();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with no case here, including ll_play_type, fall through the switch with
        // no effect.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_clear:
                // The clear icon empties every pick at once, the same reset that a successful
                // confirm triggers.
                ClearMatch();
                break;
            case R.id.ll_bet_type:
                //选择玩法
                initTypePopupWindow();
                break;
            case R.id.rl_submit:
                // The count label is parsed as an int, so it must hold the number StatisticsMatch
                // writes. A value of zero shows a toast instead of moving on.
                if (Integer.parseInt(tv_bet_count.getText().toString())>0){
                    //提交订单
                    Intent intent = new Intent(SimulationBetSingleActivity.this,SingleBetConfirmActivity.class);
                    // The whole mBetHash, including matches with no picks, is set into the shared
                    // SerializableHashMap instance and put in the bundle under betHash. Request
                    // code 100 sends the confirm screen's answer back to onActivityResult.
                    SerializableHashMap myMap  =  SerializableHashMap.getInstance();
                    myMap.setMap(mBetHash);//将map数据添加到序列化的myMap
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("betHash", myMap);
                    intent.putExtras(bundle);
                    toActivityByResult(intent,100);
                }else {
                    showToast("请至少选择一场比赛");
                }
                break;
        }
    }
}
