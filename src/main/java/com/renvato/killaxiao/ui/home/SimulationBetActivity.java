/*
 * Loads a day-grouped list of football matches, lets the user pick outcomes for each match, and
 * sends those picks to a confirm screen. getMatch fills three structures: the day headers, the
 * visible match rows for each day, and a teamid-to-BetBean map that the SimulationBetAdapter also
 * reads. Picks can come from a list row callback or from the full-options bottom sheet, and both
 * write into that map under the same rule of one play type per match. After each change
 * StatisticsMatch recounts the matches that have picks and the adapter is given the map again.
 * Submitting needs more than one picked match, and an OK result or the clear icon removes every
 * pick.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.BetTypeAdapter;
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
 * Picks are kept inside the BetBean objects of mBetHash rather than in a list of their own. The
 * adapter, the counter and the bundle sent on submit therefore all read the same objects, and a
 * change made through one path is seen by the others.
 */
public class SimulationBetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView         back, iv_clear;
    private LinearLayout      ll_bet_type, ll_play_type, ll_all;
    private TextView          tv_bet_type, tv_play_type, tv_bet_count;
    private ExpandableListView expandview;
    /**
     * Built in initData over the same group list, child map and bean map that getMatch fills
     * later, so the adapter and this activity share those objects instead of holding separate
     * copies.
     */
    private SimulationBetAdapter betAdapter;
    /**
     * Holds one entry per day from the response, in the order of the days array. Each entry keeps
     * its header text under date_hint and the raw day string under key.
     */
    private List<HashMap<String,Object>> mGroupData = new ArrayList<>();
    /**
     * Maps each day string to the rows shown under that day. Only matches with status "1" are
     * kept, so a day's list can be shorter than the count in its header, and it can even be empty.
     */
    private HashMap<String,List<HashMap<String,Object>>> mChildData = new HashMap<>();
    /**
     * Rows for the pass-type grid popup, each holding a type_content label and an isChoose flag.
     * The field outlives each popup, so choices made in the grid are still there when it is opened
     * again.
     */
    private List<HashMap<String,Object>> mData = new ArrayList<>();
    /**
     * Maps teamid to the parsed BetBean and is the only store for picks. It gets a bean for every
     * match Gson could parse, including matches later filtered out of the visible rows. A repeated
     * teamid replaces the earlier bean.
     */
    private HashMap<Long,BetBean> mBetHash = new HashMap<>();
    private RelativeLayout rl_cut, rl_add, rl_submit, rl_play_type;
    private EditText ed_count;
    /**
     * Formats today's date as yyyy-MM-dd for the startDate request argument. SimpleDateFormat is
     * not thread-safe, but it is only used here on the path that builds the request.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulationbet);
        // The order matters. initView must run first because initData hands expandview its
        // adapter. initData must run before initListener because initListener registers callbacks
        // on betAdapter. Swapping any two of these calls would dereference a field that is still
        // null.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back          = findViewById(R.id.back);
        iv_clear      = findViewById(R.id.iv_clear);
        ll_bet_type   = findViewById(R.id.ll_bet_type);
        ll_play_type  = findViewById(R.id.ll_play_type);
        tv_bet_type   = findViewById(R.id.tv_bet_type);
        tv_play_type  = findViewById(R.id.tv_play_type);
        tv_bet_count  = findViewById(R.id.tv_bet_count);
        expandview    = findViewById(R.id.expandview);
        rl_cut        = findViewById(R.id.rl_cut);
        rl_add        = findViewById(R.id.rl_add);
        rl_submit     = findViewById(R.id.rl_submit);
        ed_count      = findViewById(R.id.ed_count);
        rl_play_type  = findViewById(R.id.rl_play_type);
        ll_all        = findViewById(R.id.ll_all);
    }

    private void initData() {
        // The adapter gets the exact list and map objects that getMatch appends to, plus mBetHash,
        // so the picks stored later are reachable from the adapter without another copy.
        betAdapter    = new SimulationBetAdapter(SimulationBetActivity.this,mGroupData,mChildData,mBetHash);
        expandview.setAdapter(betAdapter);
        // Loading starts only after the adapter exists, because the result callback writes into
        // the adapter's data and calls its setters.
        getMatch();
    }

    private void getMatch() {
        // Requests the match list. Read as alternating names and values, the trailing strings send
        // startDate as today's formatted date and lotteryid, status and saleflag each as "1".
        Http.get(SimulationBetActivity.this, "http://203.0.113.10:8000/api/match/list", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                // Only code 200 counts as success. Any other code shows the server's message and
                // leaves the three structures as they were.
                if (result.optInt("code") == 200) {
                    JSONObject data = result.optJSONObject("data");
                    // days gives the day strings in order. Each day string is also the key of that
                    // day's match array inside data, which is why it is used for the lookup just
                    // below.
                    JSONArray days = data.optJSONArray("days");
                    for (int i = 0; i < days.length(); i++) {
                        HashMap<String, Object> hash = new HashMap<>();
                        String day = days.optString(i);
                        JSONArray list = data.optJSONArray(day);
                        // The header joins the converted date, the weekday in full-width
                        // parentheses and a match count. The count is the full array length, taken
                        // before the status filter, so a day with 5 matches of which 3 have status
                        // "1" still reports 5 while showing 3 rows.
                        hash.put("date_hint", Utils.dateTrans(day) + "（" + Utils.getWeek(day) + "）有" + list.length() + "场比赛");
                        hash.put("key", day);
                        mGroupData.add(hash);
                        List<HashMap<String, Object>> childList = new ArrayList<>();
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject object = list.optJSONObject(j);
                            // A match Gson cannot parse is logged and left out of mBetHash only.
                            // Its row is still built below from the raw JSON, so it can appear in
                            // the list without a bean behind it.
                            try {
                                BetBean betBean = new Gson().fromJson(object.toString(), BetBean.class);
                                // The bean is keyed by the same teamid that is stored in the row.
                                // That lets the adapter callbacks and the sheet find the bean from
                                // the id they pass back.
                                mBetHash.put(object.optLong("teamid"), betBean);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each row copies the displayed fields into plain map entries. optLong
                            // returns 0 when a numeric field is absent, and optString never
                            // returns null.
                            HashMap<String, Object> child = new HashMap<>();
                            child.put("teamid", object.optLong("teamid"));
                            child.put("team500id", object.optLong("team500id"));
                            child.put("horder", object.optString("horder"));
                            child.put("hometeamname", object.optString("hometeamname"));
                            child.put("awayteamname", object.optString("awayteamname"));
                            child.put("aorder", object.optString("aorder"));
                            child.put("leaguecolor", object.optString("leaguecolor"));
                            child.put("leaguename", object.optString("leaguename"));
                            child.put("matchno", object.optString("matchno"));
                            child.put("playtime", object.optLong("playtime"));
                            child.put("handicapwdlstatus", object.optString("handicapwdlstatus"));
                            child.put("wdl3", object.optString("wdl3"));
                            child.put("wdl1", object.optString("wdl1"));
                            child.put("wdl0", object.optString("wdl0"));
                            child.put("wlhandicap", object.optString("wlhandicap"));
                            child.put("wdlPass3", object.optString("wdlPass3"));
                            child.put("wdlPass1", object.optString("wdlPass1"));
                            child.put("wdlPass0", object.optString("wdlPass0"));
                            child.put("gameno", object.optString("gameno"));
                            // Every row built on this screen is tagged play_type hunhe, whatever
                            // the server returned for that match.
                            child.put("play_type", "hunhe");
                            child.put("wdlstatus", object.optString("wdlstatus"));
                            // Only status "1" matches become visible rows. Matches with any other
                            // status stay in mBetHash, so StatisticsMatch and the submitted map
                            // still include their beans.
                            if (object.optString("status").equals("1"))
                                childList.add(child);
                        }
                        // Each day is registered even when its filtered list is empty, so its
                        // header still shows with no rows under it.
                        mChildData.put(day, childList);
                    }
                    // The setters run once, after every day has been processed, so the adapter
                    // receives the complete groups, rows and beans together.
                    betAdapter.setmGroupData(mGroupData);
                    betAdapter.setmChildData(mChildData);
                    betAdapter.setmBetBean(mBetHash);
                    // Opens the first day's group, but only when the response contained at least
                    // one day.
                    if (mGroupData.size() > 0)
                        expandview.expandGroup(0);
                } else
                    showToast(result.optString("message"));
            }

            @Override
            public void failed(JSONObject result) {
                // On failure only a toast is shown. The lists stay empty and nothing retries.
                showToast("网络故障");
            }
        }, true, "startDate",format.format(new Date()),"lotteryid","1","status","1","saleflag","1");
    }

    /**
     * Drop-down under ll_bet_type offering two bet modes. The mixed option only closes the popup.
     * The single option opens SimulationBetSingleActivity and finishes this activity, so its
     * in-memory picks go with it.
     */
    private void initTypePopupWindow() {
        final PopupWindow popupWindow = new PopupWindow(SimulationBetActivity.this);
        View              view        = LayoutInflater.from(SimulationBetActivity.this).inflate(R.layout.popup_simulationbet, null);
        RelativeLayout rl_mixture = view.findViewById(R.id.rl_mixture);
        RelativeLayout rl_single  = view.findViewById(R.id.rl_single);
        rl_mixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup runs the dismiss listener, which restores full opacity.
                popupWindow.dismiss();
            }
        });
        rl_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(SimulationBetActivity.this, SimulationBetSingleActivity.class);
                toActivity(intent);
                // Finishing after starting the single screen means pressing back there does not
                // return to this screen.
                finish();
            }
        });
        // measure(0, 0) passes UNSPECIFIED specs to the view, so it reports its natural content
        // size.
        view.measure(0,0);
        // The window spans the full width and wraps the height of its content.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the window or the back key dismiss it. Any such dismissal then runs the dismiss
        // listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Shows the window directly below ll_bet_type, aligned to its left edge.
        popupWindow.showAsDropDown(ll_bet_type);
        // The dimming applied below is undone here. Because the listener fires on every dismissal,
        // any way of closing the popup restores opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Dims the activity while the popup is open. The call comes after showAsDropDown, so the
        // screen is dimmed only once the popup is up.
        setBackgroundAlpha(0.5f);
    }

    /**
     * Grid popup of pass types shown above rl_play_type. matchCount caps how many rows are
     * offered, but the loop stops after index 6, so there are at most seven rows. With the 8
     * passed from onClick, indices 0 to 6 give labels numbered 2 through 8, and index 7 reaches
     * the break.
     */
    private void initBetTypePopupWindow(int matchCount) {
        final PopupWindow popupWindow = new PopupWindow(SimulationBetActivity.this);
        View              view        = LayoutInflater.from(SimulationBetActivity.this).inflate(R.layout.popup_bettype, null);
        GridView gridView = view.findViewById(R.id.gridview);
        for (int i = 0; i < matchCount; i++) {
            if (i > 6)
                break;
            HashMap<String, Object> hash = new HashMap<>();
            // The label number is the index plus two, so index 0 is labelled 2 and index 6 is
            // labelled 8.
            hash.put("type_content", (i + 2) + "串一");
            hash.put("isChoose", false);
            // A row is added only when the list is still shorter than the index. Reopening
            // therefore keeps the existing rows and their isChoose flags instead of duplicating
            // them. A smaller matchCount on a later call would not remove rows that already exist.
            if (mData.size() <= i)
                mData.add(hash);
        }
        final BetTypeAdapter adapter = new BetTypeAdapter(SimulationBetActivity.this, mData);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is the same map object stored in mData, so flipping isChoose
                // already changes the list. Removing and re-inserting at the same position puts
                // that object back where it was before the adapter gets mData again. The cast
                // unboxes the Boolean that every row stores under isChoose.
                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                item.put("isChoose", !(boolean) item.get("isChoose"));
                mData.remove(position);
                mData.add(position, item);
                adapter.setmData(mData);
            }
        });
        view.measure(0,0);
        // The natural content size measured above, used to centre the popup over rl_play_type and
        // to lift it above that view.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int[] location = new int[2];
        // Fills location with the screen coordinates of rl_play_type's top-left corner:
        // location[0] is x and location[1] is y.
        rl_play_type.getLocationOnScreen(location);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // x centres the content on rl_play_type. With the view at x 100, view width 300 and
        // content width 200, x is 100 + 150 - 100 = 150. y is 1.75 content heights above the
        // view's top, multiplying before dividing in integer math. A top of 1500 and a height of
        // 201 give 1500 - 1407/4 = 1500 - 351 = 1149.
        popupWindow.showAtLocation(rl_play_type,Gravity.NO_GRAVITY,location[0]+rl_play_type.getWidth()/2-width/2,location[1]-height*7/4);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
    }

    /**
     * Bottom sheet listing every play for one match. It expects mBetHash to hold a bean for
     * teamid. It shows each of the five play sections, or that section's not-on-sale text, based
     * on a status field, and fills in the odds. Then it tags every option cell with a BetOptions
     * and restores each cell's highlight from picks already stored.
     */
    private void showBetMorePopup(final long teamid) {
        View popupView = View.inflate(SimulationBetActivity.this, R.layout.popup_bet_more, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The sheet is full width and 80% of the display height, truncated to int. A display 1920
        // pixels high gives 1536.
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.8));
        popup.setAnimationStyle(R.style.popwin_anim_style);
        TextView tv_home_team = popupView.findViewById(R.id.tv_home_team);
        TextView tv_visit_team = popupView.findViewById(R.id.tv_visit_team);
        LinearLayout ll_spf = popupView.findViewById(R.id.ll_spf);
        TextView tv_s_odd = popupView.findViewById(R.id.tv_s_odd);
        TextView tv_p_odd = popupView.findViewById(R.id.tv_p_odd);
        TextView tv_f_odd = popupView.findViewById(R.id.tv_f_odd);
        TextView tv_no_sale = popupView.findViewById(R.id.tv_no_sale);
        LinearLayout ll_rangqiu_spf = popupView.findViewById(R.id.ll_rangqiu_spf);
        TextView tv_rangqiu_s_odd = popupView.findViewById(R.id.tv_rangqiu_s_odd);
        TextView tv_rangqiu_p_odd = popupView.findViewById(R.id.tv_rangqiu_p_odd);
        TextView tv_rangqiu_f_odd = popupView.findViewById(R.id.tv_rangqiu_f_odd);
        TextView tv_no_sale2 = popupView.findViewById(R.id.tv_no_sale2);
        TextView tv_rangqiu_count_hint = popupView.findViewById(R.id.tv_rangqiu_count_hint);
        TextView tv_bifen_10 = popupView.findViewById(R.id.tv_bifen_10);
        TextView tv_bifen_20 = popupView.findViewById(R.id.tv_bifen_20);
        TextView tv_bifen_21 = popupView.findViewById(R.id.tv_bifen_21);
        TextView tv_bifen_30 = popupView.findViewById(R.id.tv_bifen_30);
        TextView tv_bifen_31 = popupView.findViewById(R.id.tv_bifen_31);
        TextView tv_bifen_32 = popupView.findViewById(R.id.tv_bifen_32);
        TextView tv_bifen_40 = popupView.findViewById(R.id.tv_bifen_40);
        TextView tv_bifen_41 = popupView.findViewById(R.id.tv_bifen_41);
        TextView tv_bifen_42 = popupView.findViewById(R.id.tv_bifen_42);
        TextView tv_bifen_50 = popupView.findViewById(R.id.tv_bifen_50);
        TextView tv_bifen_51 = popupView.findViewById(R.id.tv_bifen_51);
        TextView tv_bifen_52 = popupView.findViewById(R.id.tv_bifen_52);
        TextView tv_s_other = popupView.findViewById(R.id.tv_s_other);
        TextView tv_bifen_00 = popupView.findViewById(R.id.tv_bifen_00);
        TextView tv_bifen_11 = popupView.findViewById(R.id.tv_bifen_11);
        TextView tv_bifen_22 = popupView.findViewById(R.id.tv_bifen_22);
        TextView tv_bifen_33 = popupView.findViewById(R.id.tv_bifen_33);
        TextView tv_p_other = popupView.findViewById(R.id.tv_p_other);
        TextView tv_bifen_01 = popupView.findViewById(R.id.tv_bifen_01);
        TextView tv_bifen_02 = popupView.findViewById(R.id.tv_bifen_02);
        TextView tv_bifen_12 = popupView.findViewById(R.id.tv_bifen_12);
        TextView tv_bifen_03 = popupView.findViewById(R.id.tv_bifen_03);
        TextView tv_bifen_13 = popupView.findViewById(R.id.tv_bifen_13);
        TextView tv_bifen_23 = popupView.findViewById(R.id.tv_bifen_23);
        TextView tv_bifen_04 = popupView.findViewById(R.id.tv_bifen_04);
        TextView tv_bifen_14 = popupView.findViewById(R.id.tv_bifen_14);
        TextView tv_bifen_24 = popupView.findViewById(R.id.tv_bifen_24);
        TextView tv_bifen_05 = popupView.findViewById(R.id.tv_bifen_05);
        TextView tv_bifen_15 = popupView.findViewById(R.id.tv_bifen_15);
        TextView tv_bifen_25 = popupView.findViewById(R.id.tv_bifen_25);
        TextView tv_f_other = popupView.findViewById(R.id.tv_f_other);
        TextView tv_jinqiu_0 = popupView.findViewById(R.id.tv_jinqiu_0);
        TextView tv_jinqiu_1 = popupView.findViewById(R.id.tv_jinqiu_1);
        TextView tv_jinqiu_2 = popupView.findViewById(R.id.tv_jinqiu_2);
        TextView tv_jinqiu_3 = popupView.findViewById(R.id.tv_jinqiu_3);
        TextView tv_jinqiu_4 = popupView.findViewById(R.id.tv_jinqiu_4);
        TextView tv_jinqiu_5 = popupView.findViewById(R.id.tv_jinqiu_5);
        TextView tv_jinqiu_6 = popupView.findViewById(R.id.tv_jinqiu_6);
        TextView tv_jinqiu_7 = popupView.findViewById(R.id.tv_jinqiu_7);
        TextView tv_bqc_ss = popupView.findViewById(R.id.tv_bqc_ss);
        TextView tv_bqc_sp = popupView.findViewById(R.id.tv_bqc_sp);
        TextView tv_bqc_sf = popupView.findViewById(R.id.tv_bqc_sf);
        TextView tv_bqc_ps = popupView.findViewById(R.id.tv_bqc_ps);
        TextView tv_bqc_pp = popupView.findViewById(R.id.tv_bqc_pp);
        TextView tv_bqc_pf = popupView.findViewById(R.id.tv_bqc_pf);
        TextView tv_bqc_fs = popupView.findViewById(R.id.tv_bqc_fs);
        TextView tv_bqc_fp = popupView.findViewById(R.id.tv_bqc_fp);
        TextView tv_bqc_ff = popupView.findViewById(R.id.tv_bqc_ff);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        TextView tv_submit = popupView.findViewById(R.id.tv_submit);
        LinearLayout ll_bifen = popupView.findViewById(R.id.ll_bifen);
        TextView tv_no_sale3 = popupView.findViewById(R.id.tv_no_sale3);
        LinearLayout ll_jqs = popupView.findViewById(R.id.ll_jqs);
        TextView tv_no_sale4 = popupView.findViewById(R.id.tv_no_sale4);
        LinearLayout ll_bqc = popupView.findViewById(R.id.ll_bqc);
        TextView tv_no_sale5 = popupView.findViewById(R.id.tv_no_sale5);
        BetBean betBean = mBetHash.get(teamid);
        // The home label puts horder before the team name, while the visiting label puts aorder
        // after it.
        tv_home_team.setText(betBean.getHorder() + betBean.getHometeamname());
        tv_visit_team.setText(betBean.getAwayteamname() + betBean.getAorder());
        // A status of "0" hides a section's grid and shows its not-on-sale text. Any other value
        // shows the grid with its odds. This first section's visibility follows handicapwdlstatus,
        // while its three odds come from wdl3, wdl1 and wdl0.
        if (betBean.getHandicapwdlstatus().equals("0")) {
            ll_spf.setVisibility(View.GONE);
            tv_no_sale.setVisibility(View.VISIBLE);
        } else {
            ll_spf.setVisibility(View.VISIBLE);
            tv_no_sale.setVisibility(View.GONE);
            tv_s_odd.setText(betBean.getWdl3());
            tv_p_odd.setText(betBean.getWdl1());
            tv_f_odd.setText(betBean.getWdl0());
        }
        // The second, handicap section follows wdlstatus and takes its odds from the wdlPass
        // fields. Its title also shows wlhandicap.
        if (betBean.getWdlstatus().equals("0")) {
            ll_rangqiu_spf.setVisibility(View.GONE);
            tv_no_sale2.setVisibility(View.VISIBLE);
        } else {
            ll_rangqiu_spf.setVisibility(View.VISIBLE);
            tv_no_sale2.setVisibility(View.GONE);
            tv_rangqiu_s_odd.setText(betBean.getWdlPass3());
            tv_rangqiu_p_odd.setText(betBean.getWdlPass1());
            tv_rangqiu_f_odd.setText(betBean.getWdlPass0());
            tv_rangqiu_count_hint.setText("让球胜平负（主队" + betBean.getWlhandicap() + "）");
        }
        // Score section, keyed on soccerstatus. Each cell's id suffix matches its score field,
        // except the three other cells, which take score90, score99 and score09.
        if (betBean.getSoccerstatus().equals("0")) {
            ll_bifen.setVisibility(View.GONE);
            tv_no_sale3.setVisibility(View.VISIBLE);
        } else {
            ll_bifen.setVisibility(View.VISIBLE);
            tv_no_sale3.setVisibility(View.GONE);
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
        // Goals section, keyed on totalscorestatus. Cells 0 to 7 take the matching goals fields.
        if (betBean.getTotalscorestatus().equals("0")) {
            ll_jqs.setVisibility(View.GONE);
            tv_no_sale4.setVisibility(View.VISIBLE);
        } else {
            ll_jqs.setVisibility(View.VISIBLE);
            tv_no_sale4.setVisibility(View.GONE);
            tv_jinqiu_0.setText(betBean.getGoals0());
            tv_jinqiu_1.setText(betBean.getGoals1());
            tv_jinqiu_2.setText(betBean.getGoals2());
            tv_jinqiu_3.setText(betBean.getGoals3());
            tv_jinqiu_4.setText(betBean.getGoals4());
            tv_jinqiu_5.setText(betBean.getGoals5());
            tv_jinqiu_6.setText(betBean.getGoals6());
            tv_jinqiu_7.setText(betBean.getGoals7());
        }
        // Half/full section, keyed on halfscorestatus. Its nine cells take the hf fields, and each
        // cell's two letters pair with a two-digit field suffix.
        if (betBean.getHalfscorestatus().equals("0")) {
            ll_bqc.setVisibility(View.GONE);
            tv_no_sale5.setVisibility(View.VISIBLE);
        } else {
            ll_bqc.setVisibility(View.VISIBLE);
            tv_no_sale5.setVisibility(View.GONE);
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
        // Each option cell is tagged with a BetOptions holding the hint text view, teamid, a
        // detail type, a content code and the odds view. Detail type "1" covers the first three
        // cells, "2" the handicap cells, "3" the scores, "4" the goals and "5" the half/full
        // cells. initOptionStatus has to follow setTag because it reads the tag back.
        RelativeLayout rl_s          = popupView.findViewById(R.id.rl_s);
        TextView tv_s_hint = popupView.findViewById(R.id.tv_s_hint);
        // Content codes match the odds field used above. This cell's "3" pairs with wdl3, and the
        // next two cells use "1" and "0" for wdl1 and wdl0.
        rl_s.setTag(new BetOptions(tv_s_hint,teamid,"1","3",tv_s_odd));
        initOptionStatus(rl_s);
        rl_s.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_p          = popupView.findViewById(R.id.rl_p);
        TextView tv_p_hint = popupView.findViewById(R.id.tv_p_hint);
        rl_p.setTag(new BetOptions(tv_p_hint,teamid,"1","1",tv_p_odd));
        initOptionStatus(rl_p);
        rl_p.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_f          = popupView.findViewById(R.id.rl_f);
        TextView tv_f_hint = popupView.findViewById(R.id.tv_f_hint);
        rl_f.setTag(new BetOptions(tv_f_hint,teamid,"1","0",tv_f_odd));
        initOptionStatus(rl_f);
        rl_f.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_rangqiu_s  = popupView.findViewById(R.id.rl_rangqiu_s);
        TextView tv_rangqiu_s_hint = popupView.findViewById(R.id.tv_rangqiu_s_hint);
        // The handicap cells reuse the content codes "3", "1" and "0" but under detail type "2",
        // so they are stored apart from the type "1" picks.
        rl_rangqiu_s.setTag(new BetOptions(tv_rangqiu_s_hint,teamid,"2","3",tv_rangqiu_s_odd));
        initOptionStatus(rl_rangqiu_s);
        rl_rangqiu_s.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_rangqiu_p  = popupView.findViewById(R.id.rl_rangqiu_p);
        TextView tv_rangqiu_p_hint = popupView.findViewById(R.id.tv_rangqiu_p_hint);
        rl_rangqiu_p.setTag(new BetOptions(tv_rangqiu_p_hint,teamid,"2","1",tv_rangqiu_p_odd));
        initOptionStatus(rl_rangqiu_p);
        rl_rangqiu_p.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_rangqiu_f  = popupView.findViewById(R.id.rl_rangqiu_f);
        TextView tv_rangqiu_f_hint = popupView.findViewById(R.id.tv_rangqiu_f_hint);
        rl_rangqiu_f.setTag(new BetOptions(tv_rangqiu_f_hint,teamid,"2","0",tv_rangqiu_f_odd));
        initOptionStatus(rl_rangqiu_f);
        rl_rangqiu_f.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_10   = popupView.findViewById(R.id.rl_bifen_10);
        TextView tv_bifen_10_hint = popupView.findViewById(R.id.tv_bifen_10_hint);
        // Score cells use their two-digit id suffix as content, so the "10" cell stores "10" under
        // detail type "3".
        rl_bifen_10.setTag(new BetOptions(tv_bifen_10_hint,teamid,"3","10",tv_bifen_10));
        initOptionStatus(rl_bifen_10);
        rl_bifen_10.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_20   = popupView.findViewById(R.id.rl_bifen_20);
        TextView tv_bifen_20_hint = popupView.findViewById(R.id.tv_bifen_20_hint);
        rl_bifen_20.setTag(new BetOptions(tv_bifen_20_hint,teamid,"3","20",tv_bifen_20));
        initOptionStatus(rl_bifen_20);
        rl_bifen_20.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_21   = popupView.findViewById(R.id.rl_bifen_21);
        TextView tv_bifen_21_hint = popupView.findViewById(R.id.tv_bifen_21_hint);
        rl_bifen_21.setTag(new BetOptions(tv_bifen_21_hint,teamid,"3","21",tv_bifen_21));
        initOptionStatus(rl_bifen_21);
        rl_bifen_21.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_30   = popupView.findViewById(R.id.rl_bifen_30);
        TextView tv_bifen_30_hint = popupView.findViewById(R.id.tv_bifen_30_hint);
        rl_bifen_30.setTag(new BetOptions(tv_bifen_30_hint,teamid,"3","30",tv_bifen_30));
        initOptionStatus(rl_bifen_30);
        rl_bifen_30.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_31   = popupView.findViewById(R.id.rl_bifen_31);
        TextView tv_bifen_31_hint = popupView.findViewById(R.id.tv_bifen_31_hint);
        rl_bifen_31.setTag(new BetOptions(tv_bifen_31_hint,teamid,"3","31",tv_bifen_31));
        initOptionStatus(rl_bifen_31);
        rl_bifen_31.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_32   = popupView.findViewById(R.id.rl_bifen_32);
        TextView tv_bifen_32_hint = popupView.findViewById(R.id.tv_bifen_32_hint);
        rl_bifen_32.setTag(new BetOptions(tv_bifen_32_hint,teamid,"3","32",tv_bifen_32));
        initOptionStatus(rl_bifen_32);
        rl_bifen_32.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_40   = popupView.findViewById(R.id.rl_bifen_40);
        TextView tv_bifen_40_hint = popupView.findViewById(R.id.tv_bifen_40_hint);
        rl_bifen_40.setTag(new BetOptions(tv_bifen_40_hint,teamid,"3","40",tv_bifen_40));
        initOptionStatus(rl_bifen_40);
        rl_bifen_40.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_41   = popupView.findViewById(R.id.rl_bifen_41);
        TextView tv_bifen_41_hint = popupView.findViewById(R.id.tv_bifen_41_hint);
        rl_bifen_41.setTag(new BetOptions(tv_bifen_41_hint,teamid,"3","41",tv_bifen_41));
        initOptionStatus(rl_bifen_41);
        rl_bifen_41.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_42   = popupView.findViewById(R.id.rl_bifen_42);
        TextView tv_bifen_42_hint = popupView.findViewById(R.id.tv_bifen_42_hint);
        rl_bifen_42.setTag(new BetOptions(tv_bifen_42_hint,teamid,"3","42",tv_bifen_42));
        initOptionStatus(rl_bifen_42);
        rl_bifen_42.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_50   = popupView.findViewById(R.id.rl_bifen_50);
        TextView tv_bifen_50_hint = popupView.findViewById(R.id.tv_bifen_50_hint);
        rl_bifen_50.setTag(new BetOptions(tv_bifen_50_hint,teamid,"3","50",tv_bifen_50));
        initOptionStatus(rl_bifen_50);
        rl_bifen_50.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_51   = popupView.findViewById(R.id.rl_bifen_51);
        TextView tv_bifen_51_hint = popupView.findViewById(R.id.tv_bifen_51_hint);
        rl_bifen_51.setTag(new BetOptions(tv_bifen_51_hint,teamid,"3","51",tv_bifen_51));
        initOptionStatus(rl_bifen_51);
        rl_bifen_51.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_52   = popupView.findViewById(R.id.rl_bifen_52);
        TextView tv_bifen_52_hint = popupView.findViewById(R.id.tv_bifen_52_hint);
        rl_bifen_52.setTag(new BetOptions(tv_bifen_52_hint,teamid,"3","52",tv_bifen_52));
        initOptionStatus(rl_bifen_52);
        rl_bifen_52.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_s_other     = popupView.findViewById(R.id.rl_s_other);
        TextView tv_s_other_hint = popupView.findViewById(R.id.tv_s_other_hint);
        // The other-score cells use the content codes 90, 99 and 09, matching the score90, score99
        // and score09 fields they display.
        rl_s_other.setTag(new BetOptions(tv_s_other_hint,teamid,"3","90",tv_s_other));
        initOptionStatus(rl_s_other);
        rl_s_other.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_00   = popupView.findViewById(R.id.rl_bifen_00);
        TextView tv_bifen_00_hint = popupView.findViewById(R.id.tv_bifen_00_hint);
        rl_bifen_00.setTag(new BetOptions(tv_bifen_00_hint,teamid,"3","00",tv_bifen_00));
        initOptionStatus(rl_bifen_00);
        rl_bifen_00.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_11   = popupView.findViewById(R.id.rl_bifen_11);
        TextView tv_bifen_11_hint = popupView.findViewById(R.id.tv_bifen_11_hint);
        rl_bifen_11.setTag(new BetOptions(tv_bifen_11_hint,teamid,"3","11",tv_bifen_11));
        initOptionStatus(rl_bifen_11);
        rl_bifen_11.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_22   = popupView.findViewById(R.id.rl_bifen_22);
        TextView tv_bifen_22_hint = popupView.findViewById(R.id.tv_bifen_22_hint);
        rl_bifen_22.setTag(new BetOptions(tv_bifen_22_hint,teamid,"3","22",tv_bifen_22));
        initOptionStatus(rl_bifen_22);
        rl_bifen_22.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_33   = popupView.findViewById(R.id.rl_bifen_33);
        TextView tv_bifen_33_hint = popupView.findViewById(R.id.tv_bifen_33_hint);
        rl_bifen_33.setTag(new BetOptions(tv_bifen_33_hint,teamid,"3","33",tv_bifen_33));
        initOptionStatus(rl_bifen_33);
        rl_bifen_33.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_p_other     = popupView.findViewById(R.id.rl_p_other);
        TextView tv_p_other_hint = popupView.findViewById(R.id.tv_p_other_hint);
        rl_p_other.setTag(new BetOptions(tv_p_other_hint,teamid,"3","99",tv_p_other));
        initOptionStatus(rl_p_other);
        rl_p_other.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_01   = popupView.findViewById(R.id.rl_bifen_01);
        TextView tv_bifen_01_hint = popupView.findViewById(R.id.tv_bifen_01_hint);
        rl_bifen_01.setTag(new BetOptions(tv_bifen_01_hint,teamid,"3","01",tv_bifen_01));
        initOptionStatus(rl_bifen_01);
        rl_bifen_01.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_02   = popupView.findViewById(R.id.rl_bifen_02);
        TextView tv_bifen_02_hint = popupView.findViewById(R.id.tv_bifen_02_hint);
        rl_bifen_02.setTag(new BetOptions(tv_bifen_02_hint,teamid,"3","02",tv_bifen_02));
        initOptionStatus(rl_bifen_02);
        rl_bifen_02.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_12   = popupView.findViewById(R.id.rl_bifen_12);
        TextView tv_bifen_12_hint = popupView.findViewById(R.id.tv_bifen_12_hint);
        rl_bifen_12.setTag(new BetOptions(tv_bifen_12_hint,teamid,"3","12",tv_bifen_12));
        initOptionStatus(rl_bifen_12);
        rl_bifen_12.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_03   = popupView.findViewById(R.id.rl_bifen_03);
        TextView tv_bifen_03_hint = popupView.findViewById(R.id.tv_bifen_03_hint);
        rl_bifen_03.setTag(new BetOptions(tv_bifen_03_hint,teamid,"3","03",tv_bifen_03));
        initOptionStatus(rl_bifen_03);
        rl_bifen_03.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_13   = popupView.findViewById(R.id.rl_bifen_13);
        TextView tv_bifen_13_hint = popupView.findViewById(R.id.tv_bifen_13_hint);
        rl_bifen_13.setTag(new BetOptions(tv_bifen_13_hint,teamid,"3","13",tv_bifen_13));
        initOptionStatus(rl_bifen_13);
        rl_bifen_13.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_23   = popupView.findViewById(R.id.rl_bifen_23);
        TextView tv_bifen_23_hint = popupView.findViewById(R.id.tv_bifen_23_hint);
        rl_bifen_23.setTag(new BetOptions(tv_bifen_23_hint,teamid,"3","23",tv_bifen_23));
        initOptionStatus(rl_bifen_23);
        rl_bifen_23.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_04   = popupView.findViewById(R.id.rl_bifen_04);
        TextView tv_bifen_04_hint = popupView.findViewById(R.id.tv_bifen_04_hint);
        rl_bifen_04.setTag(new BetOptions(tv_bifen_04_hint,teamid,"3","04",tv_bifen_04));
        initOptionStatus(rl_bifen_04);
        rl_bifen_04.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_14   = popupView.findViewById(R.id.rl_bifen_14);
        TextView tv_bifen_14_hint = popupView.findViewById(R.id.tv_bifen_14_hint);
        rl_bifen_14.setTag(new BetOptions(tv_bifen_14_hint,teamid,"3","14",tv_bifen_14));
        initOptionStatus(rl_bifen_14);
        rl_bifen_14.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_24   = popupView.findViewById(R.id.rl_bifen_24);
        TextView tv_bifen_24_hint = popupView.findViewById(R.id.tv_bifen_24_hint);
        rl_bifen_24.setTag(new BetOptions(tv_bifen_24_hint,teamid,"3","24",tv_bifen_24));
        initOptionStatus(rl_bifen_24);
        rl_bifen_24.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_05   = popupView.findViewById(R.id.rl_bifen_05);
        TextView tv_bifen_05_hint = popupView.findViewById(R.id.tv_bifen_05_hint);
        rl_bifen_05.setTag(new BetOptions(tv_bifen_05_hint,teamid,"3","05",tv_bifen_05));
        initOptionStatus(rl_bifen_05);
        rl_bifen_05.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_15   = popupView.findViewById(R.id.rl_bifen_15);
        TextView tv_bifen_15_hint = popupView.findViewById(R.id.tv_bifen_15_hint);
        rl_bifen_15.setTag(new BetOptions(tv_bifen_15_hint,teamid,"3","15",tv_bifen_15));
        initOptionStatus(rl_bifen_15);
        rl_bifen_15.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bifen_25   = popupView.findViewById(R.id.rl_bifen_25);
        TextView tv_bifen_25_hint = popupView.findViewById(R.id.tv_bifen_25_hint);
        rl_bifen_25.setTag(new BetOptions(tv_bifen_25_hint,teamid,"3","25",tv_bifen_25));
        initOptionStatus(rl_bifen_25);
        rl_bifen_25.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_f_other     = popupView.findViewById(R.id.rl_f_other);
        TextView tv_f_other_hint = popupView.findViewById(R.id.tv_f_other_hint);
        rl_f_other.setTag(new BetOptions(tv_f_other_hint,teamid,"3","09",tv_f_other));
        initOptionStatus(rl_f_other);
        rl_f_other.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_0   = popupView.findViewById(R.id.rl_jinqiu_0);
        TextView tv_jinqiu_0_hint = popupView.findViewById(R.id.tv_jinqiu_0_hint);
        // Goal cells store their goal number, 0 to 7, as content under detail type "4".
        rl_jinqiu_0.setTag(new BetOptions(tv_jinqiu_0_hint,teamid,"4","0",tv_jinqiu_0));
        initOptionStatus(rl_jinqiu_0);
        rl_jinqiu_0.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_1   = popupView.findViewById(R.id.rl_jinqiu_1);
        TextView tv_jinqiu_1_hint = popupView.findViewById(R.id.tv_jinqiu_1_hint);
        rl_jinqiu_1.setTag(new BetOptions(tv_jinqiu_1_hint,teamid,"4","1",tv_jinqiu_1));
        initOptionStatus(rl_jinqiu_1);
        rl_jinqiu_1.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_2   = popupView.findViewById(R.id.rl_jinqiu_2);
        TextView tv_jinqiu_2_hint = popupView.findViewById(R.id.tv_jinqiu_2_hint);
        rl_jinqiu_2.setTag(new BetOptions(tv_jinqiu_2_hint,teamid,"4","2",tv_jinqiu_2));
        initOptionStatus(rl_jinqiu_2);
        rl_jinqiu_2.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_3   = popupView.findViewById(R.id.rl_jinqiu_3);
        TextView tv_jinqiu_3_hint = popupView.findViewById(R.id.tv_jinqiu_3_hint);
        rl_jinqiu_3.setTag(new BetOptions(tv_jinqiu_3_hint,teamid,"4","3",tv_jinqiu_3));
        initOptionStatus(rl_jinqiu_3);
        rl_jinqiu_3.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_4   = popupView.findViewById(R.id.rl_jinqiu_4);
        TextView tv_jinqiu_4_hint = popupView.findViewById(R.id.tv_jinqiu_4_hint);
        rl_jinqiu_4.setTag(new BetOptions(tv_jinqiu_4_hint,teamid,"4","4",tv_jinqiu_4));
        initOptionStatus(rl_jinqiu_4);
        rl_jinqiu_4.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_5   = popupView.findViewById(R.id.rl_jinqiu_5);
        TextView tv_jinqiu_5_hint = popupView.findViewById(R.id.tv_jinqiu_5_hint);
        rl_jinqiu_5.setTag(new BetOptions(tv_jinqiu_5_hint,teamid,"4","5",tv_jinqiu_5));
        initOptionStatus(rl_jinqiu_5);
        rl_jinqiu_5.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_6   = popupView.findViewById(R.id.rl_jinqiu_6);
        TextView tv_jinqiu_6_hint = popupView.findViewById(R.id.tv_jinqiu_6_hint);
        rl_jinqiu_6.setTag(new BetOptions(tv_jinqiu_6_hint,teamid,"4","6",tv_jinqiu_6));
        initOptionStatus(rl_jinqiu_6);
        rl_jinqiu_6.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_jinqiu_7   = popupView.findViewById(R.id.rl_jinqiu_7);
        TextView tv_jinqiu_7_hint = popupView.findViewById(R.id.tv_jinqiu_7_hint);
        rl_jinqiu_7.setTag(new BetOptions(tv_jinqiu_7_hint,teamid,"4","7",tv_jinqiu_7));
        initOptionStatus(rl_jinqiu_7);
        rl_jinqiu_7.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_ss      = popupView.findViewById(R.id.rl_bqc_ss);
        TextView tv_bqc_ss_hint = popupView.findViewById(R.id.tv_bqc_ss_hint);
        // Half/full cells store the hf field suffix as content under detail type "5", so the ss
        // cell stores "33".
        rl_bqc_ss.setTag(new BetOptions(tv_bqc_ss_hint,teamid,"5","33",tv_bqc_ss));
        initOptionStatus(rl_bqc_ss);
        rl_bqc_ss.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_sp      = popupView.findViewById(R.id.rl_bqc_sp);
        TextView tv_bqc_sp_hint = popupView.findViewById(R.id.tv_bqc_sp_hint);
        rl_bqc_sp.setTag(new BetOptions(tv_bqc_sp_hint,teamid,"5","31",tv_bqc_sp));
        initOptionStatus(rl_bqc_sp);
        rl_bqc_sp.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_sf      = popupView.findViewById(R.id.rl_bqc_sf);
        TextView tv_bqc_sf_hint = popupView.findViewById(R.id.tv_bqc_sf_hint);
        rl_bqc_sf.setTag(new BetOptions(tv_bqc_sf_hint,teamid,"5","30",tv_bqc_sf));
        initOptionStatus(rl_bqc_sf);
        rl_bqc_sf.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_ps      = popupView.findViewById(R.id.rl_bqc_ps);
        TextView tv_bqc_ps_hint = popupView.findViewById(R.id.tv_bqc_ps_hint);
        rl_bqc_ps.setTag(new BetOptions(tv_bqc_ps_hint,teamid,"5","13",tv_bqc_ps));
        initOptionStatus(rl_bqc_ps);
        rl_bqc_ps.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_pp      = popupView.findViewById(R.id.rl_bqc_pp);
        TextView tv_bqc_pp_hint = popupView.findViewById(R.id.tv_bqc_pp_hint);
        rl_bqc_pp.setTag(new BetOptions(tv_bqc_pp_hint,teamid,"5","11",tv_bqc_pp));
        initOptionStatus(rl_bqc_pp);
        rl_bqc_pp.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_pf      = popupView.findViewById(R.id.rl_bqc_pf);
        TextView tv_bqc_pf_hint = popupView.findViewById(R.id.tv_bqc_pf_hint);
        rl_bqc_pf.setTag(new BetOptions(tv_bqc_pf_hint,teamid,"5","10",tv_bqc_pf));
        initOptionStatus(rl_bqc_pf);
        rl_bqc_pf.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_fs      = popupView.findViewById(R.id.rl_bqc_fs);
        TextView tv_bqc_fs_hint = popupView.findViewById(R.id.tv_bqc_fs_hint);
        rl_bqc_fs.setTag(new BetOptions(tv_bqc_fs_hint,teamid,"5","03",tv_bqc_fs));
        initOptionStatus(rl_bqc_fs);
        rl_bqc_fs.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_fp      = popupView.findViewById(R.id.rl_bqc_fp);
        TextView tv_bqc_fp_hint = popupView.findViewById(R.id.tv_bqc_fp_hint);
        rl_bqc_fp.setTag(new BetOptions(tv_bqc_fp_hint,teamid,"5","01",tv_bqc_fp));
        initOptionStatus(rl_bqc_fp);
        rl_bqc_fp.setOnClickListener(mBetOptionsListener);
        RelativeLayout rl_bqc_ff      = popupView.findViewById(R.id.rl_bqc_ff);
        TextView tv_bqc_ff_hint = popupView.findViewById(R.id.tv_bqc_ff_hint);
        rl_bqc_ff.setTag(new BetOptions(tv_bqc_ff_hint,teamid,"5","00",tv_bqc_ff));
        initOptionStatus(rl_bqc_ff);
        rl_bqc_ff.setOnClickListener(mBetOptionsListener);
        // Cancel and confirm both only close the sheet. Each tap has already written its pick into
        // mBetHash, so neither button undoes nor commits anything.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Restores full opacity whenever the sheet closes, whether by a button, an outside tap or
        // the back key.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The background drawable, focusable and outside-touchable settings together let an
        // outside tap or the back key close the sheet.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        if (popup.isShowing())
            popup.dismiss();
        // The sheet is anchored to ll_all at the bottom centre with no offset, using
        // popwin_anim_style for its animation.
        popup.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity stays dimmed until the dismiss listener above runs.
        setBackgroundAlpha(0.5f);
    }

    /**
     * Toggles one option of one match from the sheet and recolours its cell. A match can hold
     * picks for only one detail type. Tapping a picked content removes it, and removing the last
     * content drops that type so a different one can be chosen. Tapping a content of another type
     * is refused with a toast while any type is still held.
     */
    private View.OnClickListener mBetOptionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the BetOptions attached in showBetMorePopup. It carries the views to
            // recolour along with the ids to store.
            BetOptions betOptions = (BetOptions) v.getTag();
            // A teamid with no bean is ignored completely, including the recount and the adapter
            // refresh.
            if (mBetHash.containsKey(betOptions.getTeamid())) {
                BetBean betBean = mBetHash.get(betOptions.getTeamid());
                HashMap<String, BetDetailBean> betDetailBean_list = betBean.getDetailBean_list();
                if (betDetailBean_list != null) {
                    if (betDetailBean_list.containsKey(betOptions.getDetail_type())) {
                        BetDetailBean betDetailBean = betDetailBean_list.get(betOptions.getDetail_type());
                        List<String> detail_content_list = betDetailBean.getDetail_content_list();
                        HashMap<String, Double> detailContentOdd = betDetailBean.getDetail_content_odd();
                        boolean isContain = false;
                        // Content strings are compared by value, so a code such as "10" matches
                        // whatever equal string is already stored.
                        for (String content : detail_content_list) {
                            if (content.equals(betOptions.getContent())) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            // remove(Object) takes the content out of the list by value, and the
                            // odds map drops the same key so the two stay in step.
                            detail_content_list.remove(betOptions.getContent());
                            detailContentOdd.remove(betOptions.getContent());
                            // An emptied type is removed rather than kept. An empty entry would
                            // still make the map's size positive, so StatisticsMatch would count
                            // the match and any other type would be refused.
                            if (detail_content_list.size() == 0)
                                betDetailBean_list.remove(betOptions.getDetail_type());
                            // The deselected look is a white background, dark hint text and grey
                            // odds.
                            v.setBackgroundColor(Color.parseColor("#ffffff"));
                            betOptions.getTextView().setTextColor(Color.parseColor("#333333"));
                            betOptions.getOdd().setTextColor(Color.parseColor("#aaaaaa"));
                        } else {
                            detail_content_list.add(betOptions.getContent());
                            // The stored odds come from the odds view's text, parsed as a double.
                            // Double.parseDouble throws NumberFormatException on text that is not
                            // a number.
                            detailContentOdd.put(betOptions.getContent(), Double.parseDouble(betOptions.getOdd().getText().toString()));
                            // The selected look is an orange background with white hint and odds
                            // text. initOptionStatus uses the same colours.
                            v.setBackgroundColor(Color.parseColor("#ff8503"));
                            betOptions.getTextView().setTextColor(Color.parseColor("#ffffff"));
                            betOptions.getOdd().setTextColor(Color.parseColor("#ffffff"));
                        }
                    } else {
                        // A size of 0 means the map exists but holds no type, as left after the
                        // last content of a type was removed. Only then may a new type start. For
                        // example, if "1"/"3" is picked, a tap on "3"/"10" is refused. Once
                        // "1"/"3" is tapped again to remove it, the same "3"/"10" tap is accepted.
                        if (betDetailBean_list.size() == 0) {
                            BetDetailBean betDetailBean = new BetDetailBean();
                            List<String> detail_content_list = new ArrayList<>();
                            detail_content_list.add(betOptions.getContent());
                            betDetailBean.setDetail_content_list(detail_content_list);
                            HashMap<String, Double> detailContentOdd = new HashMap<>();
                            detailContentOdd.put(betOptions.getContent(), Double.parseDouble(betOptions.getOdd().getText().toString()));
                            betDetailBean.setDetail_content_odd(detailContentOdd);
                            betDetailBean_list.put(betOptions.getDetail_type(), betDetailBean);
                            v.setBackgroundColor(Color.parseColor("#ff8503"));
                            betOptions.getTextView().setTextColor(Color.parseColor("#ffffff"));
                            betOptions.getOdd().setTextColor(Color.parseColor("#ffffff"));
                        } else
                            showToast("一场赛事不允许选择多个玩法");
                    }
                } else {
                    // First pick for this match: a new detail map is created holding one type with
                    // one content and its odds, and it is set on the bean.
                    HashMap<String, BetDetailBean> detailBean_list = new HashMap<>();
                    BetDetailBean betDetailBean = new BetDetailBean();
                    List<String> detail_content_list = new ArrayList<>();
                    detail_content_list.add(betOptions.getContent());
                    betDetailBean.setDetail_content_list(detail_content_list);
                    HashMap<String, Double> detailContentOdd = new HashMap<>();
                    detailContentOdd.put(betOptions.getContent(), Double.parseDouble(betOptions.getOdd().getText().toString()));
                    betDetailBean.setDetail_content_odd(detailContentOdd);
                    detailBean_list.put(betOptions.getDetail_type(), betDetailBean);
                    betBean.setDetailBean_list(detailBean_list);
                    v.setBackgroundColor(Color.parseColor("#ff8503"));
                    betOptions.getTextView().setTextColor(Color.parseColor("#ffffff"));
                    betOptions.getOdd().setTextColor(Color.parseColor("#ffffff"));
                }
                // Recounts the picked matches before the adapter gets the map, so the counter and
                // the list reflect the same state.
                StatisticsMatch();
                betAdapter.setmBetBean(mBetHash);
            }
        }
    };

    /**
     * Highlights a cell whose content is already picked for its match and type. Unpicked cells
     * keep the colours from the layout. It reads the BetOptions tag, so it must be called after
     * setTag.
     */
    private void initOptionStatus(RelativeLayout relativeLayout) {
        BetOptions betOptions = (BetOptions) relativeLayout.getTag();
        if (mBetHash.containsKey(betOptions.getTeamid())) {
            BetBean betBean = mBetHash.get(betOptions.getTeamid());
            HashMap<String, BetDetailBean> betDetailBean_list = betBean.getDetailBean_list();
            if (betDetailBean_list != null) {
                if (betDetailBean_list.containsKey(betOptions.getDetail_type())) {
                    BetDetailBean betDetailBean = betDetailBean_list.get(betOptions.getDetail_type());
                    List<String> detail_content_list = betDetailBean.getDetail_content_list();
                    if (detail_content_list.contains(betOptions.getContent())) {
                        relativeLayout.setBackgroundColor(Color.parseColor("#ff8503"));
                        betOptions.getTextView().setTextColor(Color.parseColor("#ffffff"));
                        betOptions.getOdd().setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }
    }

    /**
     * Counts matches that hold at least one play type, not individual contents. Two matches with
     * three score picks each show 2.
     */
    private void StatisticsMatch() {
        int count = 0;
        for (long teamid:mBetHash.keySet()) {
            BetBean betBean = mBetHash.get(teamid);
            // A null map, as left by ClearMatch, and an empty map both count as no picks.
            if (betBean.getDetailBean_list() != null && betBean.getDetailBean_list().size() > 0)
                count ++;
        }
        // The counter text is the value the submit button later parses to decide whether enough
        // matches are picked.
        tv_bet_count.setText(String.valueOf(count));
    }

    /**
     * Sets every match's detail map to null, which both pick paths treat as no picks yet. It then
     * recounts, giving 0, and hands the map to the adapter.
     */
    private void ClearMatch() {
        for (long teamid:mBetHash.keySet()) {
            BetBean betBean = mBetHash.get(teamid);
            betBean.setDetailBean_list(null);
        }
        StatisticsMatch();
        betAdapter.setmBetBean(mBetHash);
    }

    private void initListener() {
        back.setOnClickListener(this);
        ll_bet_type.setOnClickListener(this);
        ll_play_type.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Handles the list row actions. A more button opens the full sheet, a row option toggles a
        // pick, and the analysis action opens AnalyzeActivity.
        betAdapter.setOnBetItemClickListener(new SimulationBetAdapter.OnBetItemClickListener() {
            @Override
            public void moreBet(long teamid) {
                showBetMorePopup(teamid);
            }

            @Override
            public void betOptions(long teamid, String detailType, String content, double odd) {
                if (mBetHash.containsKey(teamid)) {
                    BetBean betBean = mBetHash.get(teamid);
                    HashMap<String, BetDetailBean> betDetailBean_list = betBean.getDetailBean_list();
                    if (betDetailBean_list != null) {
                        if (betDetailBean_list.containsKey(detailType)) {
                            BetDetailBean betDetailBean = betDetailBean_list.get(detailType);
                            List<String> detail_content_list = betDetailBean.getDetail_content_list();
                            HashMap<String, Double> detailContentOdd = betDetailBean.getDetail_content_odd();
                            boolean isContain = false;
                            for (String content1 : detail_content_list) {
                                if (content1.equals(content)) {
                                    isContain = true;
                                    break;
                                }
                            }
                            // A second tap on a picked content removes it. An emptied type is
                            // dropped so the match can switch to another type, just as on the
                            // sheet.
                            if (isContain) {
                                detail_content_list.remove(content);
                                detailContentOdd.remove(content);
                                if (detail_content_list.size() == 0)
                                    betDetailBean_list.remove(detailType);
                            } else {
                                detail_content_list.add(content);
                                detailContentOdd.put(content, odd);
                            }
                        } else {
                            // A new type is accepted only when no type is held. Otherwise a toast
                            // refuses it and nothing changes.
                            if (betDetailBean_list.size() == 0) {
                                BetDetailBean betDetailBean = new BetDetailBean();
                                List<String> detail_content_list = new ArrayList<>();
                                detail_content_list.add(content);
                                betDetailBean.setDetail_content_list(detail_content_list);
                                HashMap<String, Double> detailContentOdd = new HashMap<>();
                                detailContentOdd.put(content, odd);
                                betDetailBean.setDetail_content_odd(detailContentOdd);
                                betDetailBean_list.put(detailType, betDetailBean);
                            } else
                                showToast("一场赛事不允许选择多个玩法");
                        }
                    } else {
                        // First pick for the match: creates the detail map with one type, one
                        // content and its odds.
                        HashMap<String, BetDetailBean> detailBean_list = new HashMap<>();
                        BetDetailBean betDetailBean = new BetDetailBean();
                        List<String> detail_content_list = new ArrayList<>();
                        detail_content_list.add(content);
                        betDetailBean.setDetail_content_list(detail_content_list);
                        HashMap<String, Double> detailContentOdd = new HashMap<>();
                        detailContentOdd.put(content, odd);
                        betDetailBean.setDetail_content_odd(detailContentOdd);
                        detailBean_list.put(detailType, betDetailBean);
                        betBean.setDetailBean_list(detailBean_list);
                    }
                    // The recount and the refresh run after every accepted or refused change for a
                    // known teamid.
                    StatisticsMatch();
                    betAdapter.setmBetBean(mBetHash);
                }
            }

            @Override
            public void analyze(String teamid) {
                Intent intent = new Intent(SimulationBetActivity.this, AnalyzeActivity.class);
                intent.putExtra("teamid", teamid);
                toActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ClearMatch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_clear:
                ClearMatch();
                break;
            case R.id.ll_bet_type:
                initTypePopupWindow();
                break;
            case R.id.ll_play_type:
                // Passes 8, and the popup's loop keeps seven of those rows.
                initBetTypePopupWindow(8);
                break;
            case R.id.rl_submit:
                // The counter shows how many matches hold picks, so at least two matches must be
                // picked. With one or none, a toast is shown and nothing opens.
                if (Integer.parseInt(tv_bet_count.getText().toString()) > 1) {
                    Intent intent = new Intent(SimulationBetActivity.this, BetConfirmActivity.class);
                    // The whole mBetHash, including matches without picks, is set on the
                    // SerializableHashMap obtained from getInstance and put in the bundle under
                    // betHash.
                    SerializableHashMap map = SerializableHashMap.getInstance();
                    map.setMap(mBetHash);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("betHash", map);
                    intent.putExtras(bundle);
                    // Starts the confirm screen with request code 100. An OK result returns
                    // through onActivityResult, which clears the picks.
                    toActivityByResult(intent,100);
                } else
                    showToast("请至少选择两场比赛");
                break;
        }
    }
}
