/*
 * Shows a match analysis screen for one team id. The fragment inflates its layout, binds its
 * views, then sends one GET request and fills the views from the JSON reply. onActivityCreated
 * runs initView, initData and initListener in that order, so every view field is bound before the
 * request callback writes to it. The callback reads data.owner and data.match, copies most fields
 * straight into text views, and then picks one of two three-cell pick panels and styles each cell
 * from the top, odd and total values. It finishes by filling a five-star row and a summary text.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.BaseFragment;
import com.renvato.killaxiao.utils.Http;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose arguments must carry a "teamid" string; a caller may register a DataListener
 * through setDataListener before or after attachment.
 */
public class AnalyzeFm extends BaseFragment {

    /**
     * Callback registered through setDataListener; it holds whatever was last passed in, or null
     * if nothing was.
     */
    public DataListener listener;
    /**
     * Starts empty and is replaced in initData by the "teamid" argument; getData sends it with the
     * request.
     */
    private String teamid = "";

    /**
     * Rows one to four are plain text cells filled straight from owner and match fields in the
     * request callback.
     */
    private TextView tv_game1_option1, tv_game1_option2, tv_game1_option3, tv_game1_option4, tv_game1_option5, tv_game1_option6;
    private TextView tv_game2_option1, tv_game2_option2, tv_game2_option3, tv_game2_option4, tv_game2_option5, tv_game2_option6;
    private TextView tv_game3_option1, tv_game3_option2, tv_game3_option3, tv_game3_option4, tv_game3_option5, tv_game3_option6;
    private TextView tv_game4_option1, tv_game4_option2, tv_game4_option3, tv_game4_option4, tv_game4_option5, tv_game4_option6, tv_game4_option7, tv_game4_option8, tv_game4_option9, tv_game4_option10, tv_game4_option11, tv_game4_option12;
    /**
     * Cells 1 to 3 of the fifth row sit in the ll_spf panel and cells 4 to 6 in ll_rangqiu_spf;
     * each cell is a RelativeLayout background, a corner ImageView shown only on a picked cell,
     * and a TextView.
     */
    private RelativeLayout rl_game5_option1, rl_game5_option2, rl_game5_option3, rl_game5_option4, rl_game5_option5, rl_game5_option6;
    private TextView tv_rangqiu, tv_synthesis_analyze;
    private ImageView iv_game5_option1, iv_game5_option2, iv_game5_option3, iv_game5_option4, iv_game5_option5, iv_game5_option6;
    private TextView tv_game5_option1, tv_game5_option2, tv_game5_option3, tv_game5_option4, tv_game5_option5, tv_game5_option6;
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    /**
     * Star views in display order; the rating loop fills them from index 0, so the order here
     * decides which stars light first.
     */
    private ImageView[] star_arr;
    /**
     * Only one of these two panels is made visible per response, chosen by topflag and top[2].
     */
    private LinearLayout ll_spf, ll_rangqiu_spf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root element's layout_ attributes are not resolved
        // against container.
        return inflater.inflate(R.layout.fm_analyze, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so getView() is non-null for the lookups in
        // initView.
        super.onActivityCreated(savedInstanceState);

        initView();
        // Must follow initView, because the request callback started here writes into the bound
        // view fields.
        initData();
        initListener();
    }

    public void setDataListener(DataListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.listener = listener;
    }

    private void initView() {

        // Every lookup casts to the widget type the field declares, so a view of another type
        // under the same id throws ClassCastException here.
        tv_game1_option1 = (TextView) getView().findViewById(R.id.tv_game1_option1);
        tv_game1_option2 = (TextView) getView().findViewById(R.id.tv_game1_option2);
        tv_game1_option3 = (TextView) getView().findViewById(R.id.tv_game1_option3);
        tv_game1_option4 = (TextView) getView().findViewById(R.id.tv_game1_option4);
        tv_game1_option5 = (TextView) getView().findViewById(R.id.tv_game1_option5);
        tv_game1_option6 = (TextView) getView().findViewById(R.id.tv_game1_option6);
        tv_game2_option1 = (TextView) getView().findViewById(R.id.tv_game2_option1);
        tv_game2_option2 = (TextView) getView().findViewById(R.id.tv_game2_option2);
        tv_game2_option3 = (TextView) getView().findViewById(R.id.tv_game2_option3);
        tv_game2_option4 = (TextView) getView().findViewById(R.id.tv_game2_option4);
        tv_game2_option5 = (TextView) getView().findViewById(R.id.tv_game2_option5);
        tv_game2_option6 = (TextView) getView().findViewById(R.id.tv_game2_option6);
        tv_game3_option1 = (TextView) getView().findViewById(R.id.tv_game3_option1);
        tv_game3_option2 = (TextView) getView().findViewById(R.id.tv_game3_option2);
        tv_game3_option3 = (TextView) getView().findViewById(R.id.tv_game3_option3);
        tv_game3_option4 = (TextView) getView().findViewById(R.id.tv_game3_option4);
        tv_game3_option5 = (TextView) getView().findViewById(R.id.tv_game3_option5);
        tv_game3_option6 = (TextView) getView().findViewById(R.id.tv_game3_option6);
        tv_game4_option1 = (TextView) getView().findViewById(R.id.tv_game4_option1);
        tv_game4_option2 = (TextView) getView().findViewById(R.id.tv_game4_option2);
        tv_game4_option3 = (TextView) getView().findViewById(R.id.tv_game4_option3);
        tv_game4_option4 = (TextView) getView().findViewById(R.id.tv_game4_option4);
        tv_game4_option5 = (TextView) getView().findViewById(R.id.tv_game4_option5);
        tv_game4_option6 = (TextView) getView().findViewById(R.id.tv_game4_option6);
        tv_game4_option7 = (TextView) getView().findViewById(R.id.tv_game4_option7);
        tv_game4_option8 = (TextView) getView().findViewById(R.id.tv_game4_option8);
        tv_game4_option9 = (TextView) getView().findViewById(R.id.tv_game4_option9);
        tv_game4_option10 = (TextView) getView().findViewById(R.id.tv_game4_option10);
        tv_game4_option11 = (TextView) getView().findViewById(R.id.tv_game4_option11);
        tv_game4_option12 = (TextView) getView().findViewById(R.id.tv_game4_option12);
        rl_game5_option1 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option1);
        rl_game5_option2 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option2);
        rl_game5_option3 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option3);
        rl_game5_option4 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option4);
        rl_game5_option5 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option5);
        rl_game5_option6 = (RelativeLayout) getView().findViewById(R.id.rl_game5_option6);
        iv_game5_option1 = (ImageView) getView().findViewById(R.id.iv_game5_option1);
        iv_game5_option2 = (ImageView) getView().findViewById(R.id.iv_game5_option2);
        iv_game5_option3 = (ImageView) getView().findViewById(R.id.iv_game5_option3);
        iv_game5_option4 = (ImageView) getView().findViewById(R.id.iv_game5_option4);
        iv_game5_option5 = (ImageView) getView().findViewById(R.id.iv_game5_option5);
        iv_game5_option6 = (ImageView) getView().findViewById(R.id.iv_game5_option6);
        tv_game5_option1 = (TextView) getView().findViewById(R.id.tv_game5_option1);
        tv_game5_option2 = (TextView) getView().findViewById(R.id.tv_game5_option2);
        tv_game5_option3 = (TextView) getView().findViewById(R.id.tv_game5_option3);
        tv_game5_option4 = (TextView) getView().findViewById(R.id.tv_game5_option4);
        tv_game5_option5 = (TextView) getView().findViewById(R.id.tv_game5_option5);
        tv_game5_option6 = (TextView) getView().findViewById(R.id.tv_game5_option6);
        tv_rangqiu = (TextView) getView().findViewById(R.id.tv_rangqiu);
        tv_synthesis_analyze = (TextView) getView().findViewById(R.id.tv_synthesis_analyze);
        iv_star1 = (ImageView) getView().findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) getView().findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) getView().findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) getView().findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) getView().findViewById(R.id.iv_star5);
        // Built only after all five stars are bound, so the array never holds an unbound entry.
        star_arr = new ImageView[]{iv_star1, iv_star2, iv_star3, iv_star4, iv_star5};
        ll_spf = (LinearLayout) getView().findViewById(R.id.ll_spf);
        ll_rangqiu_spf = (LinearLayout) getView().findViewById(R.id.ll_rangqiu_spf);

    }

    private void initData() {
        // getArguments() must be non-null here; if the bundle lacks "teamid", getString returns
        // null and replaces the empty default.
        teamid = getArguments().getString("teamid");
        getData();
    }

    private void getData() {
        // Logs a timestamp before the request; together with the two logs in the callback it
        // measures request time and parse time.
        Log.e("xiaolitest", "开始请求网络，当前时间戳：" + System.currentTimeMillis());
        // The trailing arguments pass the key "teamid" with the stored value; result handles the
        // reply, and failed has an empty body, so a failed request changes no view.
        Http.get(getActivity(), "http://203.0.113.10:8000/api/analyz/ownerodd", new UniversalInterface() {
            @Override
            public void result(JSONObject resultOb) {
                // Any exception in the parsing below, such as a missing data object or a malformed
                // score, is caught and printed; views already set before the throw keep their new
                // text, and later steps such as the stars are skipped.
                try {
                    // Only a reply with code 200 updates the screen; any other code leaves every
                    // view untouched.
                    if (resultOb.optInt("code") == 200) {
                        Log.e("xiaolitest", "请求网络成功，开始解析，当前时间戳：" + System.currentTimeMillis());
                        // optJSONObject returns null when a key is absent, so a reply without data
                        // or owner ends in the catch block below.
                        JSONObject ownerOb = resultOb.optJSONObject("data").optJSONObject("owner");
                        JSONObject matchOb = resultOb.optJSONObject("data").optJSONObject("match");

                        // optString returns an empty string for a missing key, so an absent field
                        // blanks its cell instead of keeping the layout text.
                        tv_game1_option1.setText(ownerOb.optString("homeHisMatch"));
                        tv_game1_option2.setText(ownerOb.optString("awayHisMatch"));
                        tv_game1_option3.setText(ownerOb.optString("homeNearMatch"));
                        tv_game1_option4.setText(ownerOb.optString("awaryNearMatch"));
                        tv_game1_option5.setText(matchOb.optString("homeRanking"));
                        tv_game1_option6.setText(matchOb.optString("awayRanking"));

                        tv_game2_option2.setText(ownerOb.optString("handcip"));
                        tv_game2_option4.setText(ownerOb.optString("homeArg"));
                        tv_game2_option5.setText(ownerOb.optString("handcipStr"));
                        tv_game2_option6.setText(ownerOb.optString("awayArg"));

                        tv_game3_option1.setText(ownerOb.optString("homeRight"));
                        tv_game3_option2.setText(ownerOb.optString("awayRight"));
                        tv_game3_option3.setText(ownerOb.optString("homeLevel"));
                        tv_game3_option4.setText(ownerOb.optString("awayLevel"));
                        tv_game3_option5.setText(ownerOb.optString("homeHot"));
                        tv_game3_option6.setText(ownerOb.optString("awayHot"));

                        tv_game4_option1.setText(ownerOb.optString("apiWin"));
                        tv_game4_option2.setText(ownerOb.optString("apiDraw"));
                        tv_game4_option3.setText(ownerOb.optString("apiLost"));
                        tv_game4_option4.setText(ownerOb.optString("comissWin"));
                        tv_game4_option5.setText(ownerOb.optString("comissDraw"));
                        tv_game4_option6.setText(ownerOb.optString("comissLost"));
                        tv_game4_option7.setText(ownerOb.optString("oddDiffWin"));
                        tv_game4_option8.setText(ownerOb.optString("oddDiffDraw"));
                        tv_game4_option9.setText(ownerOb.optString("oddDiffLost"));
                        tv_game4_option10.setText(ownerOb.optString("dispersionWin"));
                        tv_game4_option11.setText(ownerOb.optString("dispersionDraw"));
                        tv_game4_option12.setText(ownerOb.optString("dispersionLost"));

                        // optString never returns null, so the equals calls on topflag below
                        // cannot throw even when the key is missing.
                        String topflag = ownerOb.optString("topflag");
                        JSONArray topArr = ownerOb.optJSONArray("top");
                        // A topflag of "1" shows the ll_spf panel with team names and handicap
                        // strings; every other value, including a missing one, falls to the
                        // top-array logic.
                        if (topflag.equals("1")) {
                            ll_spf.setVisibility(View.VISIBLE);
                            ll_rangqiu_spf.setVisibility(View.GONE);
                            tv_game5_option1.setText(matchOb.optString("homeTeamShort") + "\n" + ownerOb.optString("homeArg"));
                            tv_game5_option2.setText(ownerOb.optString("handcipStr"));
                            tv_game5_option3.setText(matchOb.optString("awayTeamShort") + "\n" + ownerOb.optString("awayArg"));
                            // All three cells are first reset to the outlined style with accent
                            // text and no corner icon, so after the asiatop check at most one cell
                            // is filled.
                            rl_game5_option1.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                            iv_game5_option1.setVisibility(View.GONE);
                            tv_game5_option1.setTextColor(Color.parseColor("#ff8503"));
                            rl_game5_option2.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border);
                            iv_game5_option2.setVisibility(View.GONE);
                            tv_game5_option2.setTextColor(Color.parseColor("#ff8503"));
                            rl_game5_option3.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                            iv_game5_option3.setVisibility(View.GONE);
                            tv_game5_option3.setTextColor(Color.parseColor("#ff8503"));
                            // An asiatop of "0" fills the left cell and "1" fills the right cell;
                            // any other value leaves all three outlined, and the middle cell is
                            // never filled in this branch.
                            String asiatop = ownerOb.optString("asiatop");
                            if (asiatop.equals("0")) {//主队赔率侧有角标
                                rl_game5_option1.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                                iv_game5_option1.setVisibility(View.VISIBLE);
                                tv_game5_option1.setTextColor(Color.parseColor("#ffffff"));
                            } else if (asiatop.equals("1")) {//客队赔率侧有角标
                                rl_game5_option3.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                                iv_game5_option3.setVisibility(View.VISIBLE);
                                tv_game5_option3.setTextColor(Color.parseColor("#ffffff"));
                            }
                        } else {
                            // An empty total means no score yet, so the settlement colouring
                            // further down is skipped.
                            String total = matchOb.optString("total");
                            // top[2] selects the panel: "1" uses cells 1 to 3 in ll_spf, "2" uses
                            // cells 4 to 6 in ll_rangqiu_spf, and any other value changes neither
                            // panel.
                            String homeTop = topArr.optString(2);
                            if (homeTop.equals("1")) {
                                ll_spf.setVisibility(View.VISIBLE);
                                ll_rangqiu_spf.setVisibility(View.GONE);
                                // The odd array is read in reverse: index 2 goes to the home cell,
                                // 1 to the middle cell, 0 to the away cell.
                                JSONArray oddArr = ownerOb.optJSONArray("odd");
                                // A topflag of "0" labels cells with fixed outcome words; any
                                // other value here uses the short team names, with a bare price in
                                // the middle cell.
                                if (topflag.equals("0")) {
                                    tv_game5_option1.setText("主胜" + "\n" + oddArr.optString(2));
                                    tv_game5_option2.setText("平" + "\n" + oddArr.optString(1));
                                    tv_game5_option3.setText("客胜" + "\n" + oddArr.optString(0));
                                } else {
                                    tv_game5_option1.setText(matchOb.optString("homeTeamShort") + "\n" + oddArr.optString(2));
                                    tv_game5_option2.setText(oddArr.optString(1));
                                    tv_game5_option3.setText(matchOb.optString("awayTeamShort") + "\n" + oddArr.optString(0));
                                }
                                // Pick flags also use reverse order: top[3] marks the home cell,
                                // top[1] the middle cell and top[0] the away cell. A picked cell
                                // gets a filled background, a visible corner icon and white text;
                                // an unpicked one gets an outline and grey text.
                                if (topArr.optString(3).equals("1")) {
                                    rl_game5_option1.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                                    iv_game5_option1.setVisibility(View.VISIBLE);
                                    tv_game5_option1.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option1.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                                    iv_game5_option1.setVisibility(View.GONE);
                                    tv_game5_option1.setTextColor(Color.parseColor("#999999"));
                                }
                                if (topArr.optString(1).equals("1")) {
                                    rl_game5_option2.setBackgroundResource(R.drawable.round_ff8503_bg_no_corner);
                                    iv_game5_option2.setVisibility(View.VISIBLE);
                                    tv_game5_option2.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option2.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border);
                                    iv_game5_option2.setVisibility(View.GONE);
                                    tv_game5_option2.setTextColor(Color.parseColor("#999999"));
                                }
                                if (topArr.optString(0).equals("1")) {
                                    rl_game5_option3.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                                    iv_game5_option3.setVisibility(View.VISIBLE);
                                    tv_game5_option3.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option3.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                                    iv_game5_option3.setVisibility(View.GONE);
                                    tv_game5_option3.setTextColor(Color.parseColor("#999999"));
                                }

                                // After a result is known, picked cells whose outcome lost turn to
                                // the grey filled background, and the winning cell, if it was not
                                // picked, switches its grey text to the accent colour. A picked
                                // winning cell keeps its filled style.
                                if (total.length() > 0) {//有比分才有赢盘
                                    // The score must read "home:away"; text that is not a number,
                                    // or has no colon, throws and ends in the catch block.
                                    String[] totalArr = total.split(":");
                                    int homeFinalScore = Integer.parseInt(totalArr[0]);
                                    int awayFinalScore = Integer.parseInt(totalArr[1]);
                                    // Example: total "2:1" with top[3] and top[0] set gives 2 > 1,
                                    // so the away cell turns grey and the home cell stays filled.
                                    if (homeFinalScore > awayFinalScore) {//主赢
                                        if (topArr.optString(1).equals("1")) {
                                            rl_game5_option2.setBackgroundResource(R.drawable.round_b1b1b1_bg_no_corner);
                                        }
                                        if (topArr.optString(0).equals("1")) {
                                            rl_game5_option3.setBackgroundResource(R.drawable.round_b1b1b1_bg_right);
                                        }
                                        if (!topArr.optString(3).equals("1")) {
                                            tv_game5_option1.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    } else if (homeFinalScore == awayFinalScore) {//平局
                                        if (topArr.optString(3).equals("1")) {
                                            rl_game5_option1.setBackgroundResource(R.drawable.round_b1b1b1_bg_left);
                                        }
                                        if (topArr.optString(0).equals("1")) {
                                            rl_game5_option3.setBackgroundResource(R.drawable.round_b1b1b1_bg_right);
                                        }
                                        if (!topArr.optString(1).equals("1")) {
                                            tv_game5_option2.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    } else {//客赢
                                        if (topArr.optString(3).equals("1")) {
                                            rl_game5_option1.setBackgroundResource(R.drawable.round_b1b1b1_bg_left);
                                        }
                                        if (topArr.optString(1).equals("1")) {
                                            rl_game5_option2.setBackgroundResource(R.drawable.round_b1b1b1_bg_no_corner);
                                        }
                                        if (!topArr.optString(0).equals("1")) {
                                            tv_game5_option3.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    }
                                }
                            } else if (homeTop.equals("2")) {
                                ll_spf.setVisibility(View.GONE);
                                ll_rangqiu_spf.setVisibility(View.VISIBLE);
                                // The label shows match.rq as a string after a fixed prefix; the
                                // same field is read as an int below when settling.
                                tv_rangqiu.setText("让球" + matchOb.optString("rq"));
                                JSONArray oddArr = ownerOb.optJSONArray("odd");
                                if (topflag.equals("0")) {
                                    // Cell text and pick styling mirror the ll_spf branch above,
                                    // shifted onto cells 4 to 6.
                                    tv_game5_option4.setText("主胜" + "\n" + oddArr.optString(2));
                                    tv_game5_option5.setText("平" + "\n" + oddArr.optString(1));
                                    tv_game5_option6.setText("客胜" + "\n" + oddArr.optString(0));
                                } else {
                                    tv_game5_option4.setText(matchOb.optString("homeTeamShort") + "\n" + oddArr.optString(2));
                                    tv_game5_option5.setText(oddArr.optString(1));
                                    tv_game5_option6.setText(matchOb.optString("awayTeamShort") + "\n" + oddArr.optString(0));
                                }
                                if (topArr.optString(3).equals("1")) {
                                    rl_game5_option4.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                                    iv_game5_option4.setVisibility(View.VISIBLE);
                                    tv_game5_option4.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option4.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                                    iv_game5_option4.setVisibility(View.GONE);
                                    tv_game5_option4.setTextColor(Color.parseColor("#999999"));
                                }
                                if (topArr.optString(1).equals("1")) {
                                    rl_game5_option5.setBackgroundResource(R.drawable.round_ff8503_bg_no_corner);
                                    iv_game5_option5.setVisibility(View.VISIBLE);
                                    tv_game5_option5.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option5.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border);
                                    iv_game5_option5.setVisibility(View.GONE);
                                    tv_game5_option5.setTextColor(Color.parseColor("#999999"));
                                }
                                if (topArr.optString(0).equals("1")) {
                                    rl_game5_option6.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                                    iv_game5_option6.setVisibility(View.VISIBLE);
                                    tv_game5_option6.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    rl_game5_option6.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                                    iv_game5_option6.setVisibility(View.GONE);
                                    tv_game5_option6.setTextColor(Color.parseColor("#999999"));
                                }

                                // Settlement here mirrors the other panel, except that match.rq is
                                // added to the home score before the comparison.
                                if (total.length() > 0) {//有比分才有让盘
                                    String[] totalArr = total.split(":");
                                    int homeFinalScore = Integer.parseInt(totalArr[0]);
                                    int awayFinalScore = Integer.parseInt(totalArr[1]);
                                    // optInt gives 0 when rq is missing or not numeric, so the
                                    // comparison then uses the plain score. Example: total "1:1"
                                    // with rq -1 gives home 0 against away 1, so the third branch
                                    // runs.
                                    homeFinalScore += matchOb.optInt("rq");
                                    // Example: total "2:0" with rq -1 gives 1 > 0, so this branch
                                    // greys picked cells 5 and 6 and, if cell 4 was unpicked,
                                    // turns its text to the accent colour.
                                    if (homeFinalScore > awayFinalScore) {//让胜
                                        if (topArr.optString(1).equals("1")) {
                                            rl_game5_option5.setBackgroundResource(R.drawable.round_b1b1b1_bg_no_corner);
                                        }
                                        if (topArr.optString(0).equals("1")) {
                                            rl_game5_option6.setBackgroundResource(R.drawable.round_b1b1b1_bg_right);
                                        }
                                        if (!topArr.optString(3).equals("1")) {
                                            tv_game5_option4.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    } else if (homeFinalScore == awayFinalScore) {//让平
                                        if (topArr.optString(3).equals("1")) {
                                            rl_game5_option4.setBackgroundResource(R.drawable.round_b1b1b1_bg_left);
                                        }
                                        if (topArr.optString(0).equals("1")) {
                                            rl_game5_option6.setBackgroundResource(R.drawable.round_b1b1b1_bg_right);
                                        }
                                        if (!topArr.optString(1).equals("1")) {
                                            tv_game5_option5.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    } else {//让负
                                        if (topArr.optString(3).equals("1")) {
                                            rl_game5_option4.setBackgroundResource(R.drawable.round_b1b1b1_bg_left);
                                        }
                                        if (topArr.optString(1).equals("1")) {
                                            rl_game5_option5.setBackgroundResource(R.drawable.round_b1b1b1_bg_no_corner);
                                        }
                                        if (!topArr.optString(0).equals("1")) {
                                            tv_game5_option6.setTextColor(Color.parseColor("#ff8503"));
                                        }
                                    }
                                }
                            }
                        }

                        // optInt yields 0 when star is missing, which leaves every star grey.
                        int star = ownerOb.optInt("star");//综合评分
                        // The first star values are lit and the rest stay grey; for example star 3
                        // lights indices 0 to 2 and greys 3 and 4, and any value of 5 or more
                        // lights all five.
                        for (int i = 0; i < star_arr.length; i++) {
                            if (i < star) {
                                star_arr[i].setImageResource(R.drawable.icon_star_orange);
                            } else {
                                star_arr[i].setImageResource(R.drawable.icon_star_grey);
                            }
                        }
                        // Runs last inside the success branch, so an exception thrown earlier
                        // leaves both the summary and the stars unchanged.
                        tv_synthesis_analyze.setText(ownerOb.optString("desc"));
                        // Marks the end of parsing and display; its gap from the log at the start
                        // of parsing is the time spent filling the views.
                        Log.e("xiaolitest", "解析显示完成，当前时间戳：" + System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject error) {

            }
        }, false, "teamid", teamid);
    }

    /**
     * Called last in onActivityCreated, after the request has been started; its body is empty.
     */
    private void initListener() {

    }

    /**
     * Callback type held by the listener field; it declares a single noData method with no
     * arguments.
     */
    public interface DataListener {
        void noData();
    }

}
