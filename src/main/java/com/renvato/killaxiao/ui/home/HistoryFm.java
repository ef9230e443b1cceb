/*
 * Shows a match analysis screen for one team id: league standings of the two sides, their past
 * meetings, each side's recent games with rate bars, and each side's next fixtures. After the
 * views are found and the lists set up, a delayed handler message starts one HTTP request. Its
 * JSON response is split across one fill method per section, each building row maps into shared
 * lists and attaching adapters that are kept across view rebuilds. The rate objects from the
 * response are held in fields so that later toggle clicks can redraw the recent rate bars without
 * another request. Click handling swaps which prepared list each adapter shows and restyles the
 * pressed toggle group.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.AnalyzeFutureAdapter;
import com.renvato.killaxiao.adapter.AnalyzeHistoryAdapter;
import com.renvato.killaxiao.ui.BaseFragment;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.view.RecycleViewForScrollView;
import com.renvato.killaxiao.view.UpdataAPPProgressBar;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initListener registers it on every toggle and onClick dispatches
 * on the view id. initView looks the views up again on every rebuild, while the adapters, row
 * lists and stats objects are instance fields that live as long as the fragment object.
 */
public class HistoryFm extends BaseFragment implements View.OnClickListener {

    //-----------------排名开始---------------------------
    private TextView tv_home_team,tv_home_sort,tv_home_game_count,tv_home_win_count,tv_home_ping_count,tv_home_lose_count,tv_home_gd_count,tv_home_score; //主队的积分排名
    /**
     * Same eight standing cells as the home row, filled from the ranking entry whose teamname
     * equals the match's awayTeam, or left blank when none matches.
     */
    private TextView tv_visit_team,tv_visit_sort,tv_visit_game_count,tv_visit_win_count,tv_visit_ping_count,tv_visit_lose_count,tv_visit_gd_count,tv_visit_score; //客队的积分排名
    //-----------------排名结束---------------------------

    //-----------------相隔交战开始---------------------------
    private RelativeLayout rl_history_all,rl_history_zkxt,rl_history_season; //相隔交战切换UI
    /**
     * Labels inside the three past-meeting filter buttons; onClick turns the chosen one white and
     * the other two #ff8503.
     */
    private TextView tv_history_all,tv_history_zkxt,tv_history_season; //相隔交战切换UI
    /**
     * Home-side past-meeting figures: the team name and the homepercent text of each of the three
     * rate objects setHistory receives.
     */
    private TextView tv_history_home_team,tv_history_home_win_rate,tv_history_home_win_plate_rate,tv_history_home_ball_rate; //显示双方数据区域
    /**
     * Hint lines under those figures, fed from each rate object's homedetail key.
     */
    private TextView tv_history_home_win_rate_hint,tv_history_home_win_plate_rate_hint,tv_history_home_ball_rate_hint; //显示双方数据区域
    /**
     * Filled from the homepercent strings parsed as percentages and scaled to 0–100, so "60%"
     * gives 60.
     */
    private UpdataAPPProgressBar progress_history_home_win_rate,progress_history_home_win_plate_rate,progress_history_home_ball_rate; //显示双方数据区域的进度条
    /**
     * Past-meeting list; onClick points its adapter at the full, ZKXT or same-league list.
     */
    private RecycleViewForScrollView recyclerview_history; //显示交战历史的列表
    /**
     * Buttons that pass 10 or 30 to the past-meeting adapter's setShow_count.
     */
    private RelativeLayout rl_history_recent_10,rl_history_recent_30;
    private TextView tv_history_recent_10,tv_history_recent_30;

    /**
     * Created on the first setHistory call that gets a non-null match array, then kept. Until
     * then, the past-meeting toggles only restyle their buttons.
     */
    private AnalyzeHistoryAdapter historyAdapter;

    //-----------------相隔交战结束---------------------------

    //-----------------近期战绩开始---------------------------
    private TextView tv_recent_home_team,tv_recent_visit_team; //主客队名称
    /**
     * Win row of the recent section: hint and percent text per side, from the
     * homedetail/homepercent and awaydetail/awaypercent keys of whichever stats object is in use.
     */
    private TextView tv_recent_home_win_rate_hint,tv_recent_home_win_rate,tv_recent_visit_win_rate_hint,tv_recent_visit_win_rate; //显示双方数据区域
    /**
     * Second row, fed from the second object of the chosen set (the Pan fields).
     */
    private TextView tv_recent_home_win_plate_rate_hint,tv_recent_home_win_plate_rate,tv_recent_visit_win_plate_rate_hint,tv_recent_visit_win_plate_rate; //显示双方数据区域
    /**
     * Third row, fed from the third object of the chosen set (the Qiu fields).
     */
    private TextView tv_recent_home_ball_rate_hint,tv_recent_home_ball_rate,tv_recent_visit_ball_rate_hint,tv_recent_visit_ball_rate; //显示双方数据区域
    /**
     * Home bars take the parsed percent times 100. Away bars take 100 minus that, so "30%" gives
     * 70.
     */
    private UpdataAPPProgressBar progress_recent_home_win_rate,progress_recent_visit_win_rate,progress_recent_home_win_plate_rate,progress_recent_visit_win_plate_rate; //显示双方数据区域的进度条
    private UpdataAPPProgressBar progress_recent_home_ball_rate,progress_recent_visit_ball_rate;

    /**
     * One recent list per side, each with its own adapter, filter state and show count.
     */
    private RecycleViewForScrollView recyclerview_recent_home,recyclerview_recent_visit; //近期列表

    /**
     * Home-side toggles: all/ZKXT choose the row list and the adapter's isall flag, 10/30 set its
     * show count; each then redraws the home rate rows through switchRecent.
     */
    private RelativeLayout rl_recent_all_home,rl_recent_zkxt_home,rl_recent_10_home,rl_recent_30_home;
    /**
     * Visit-side counterparts of the home toggles, driving nearVisitAdapter and the visit rate
     * columns.
     */
    private RelativeLayout rl_recent_all_visit,rl_recent_zkxt_visit,rl_recent_10_visit,rl_recent_30_visit;
    /**
     * Shared toggles that swap both recent lists at once.
     */
    private RelativeLayout rl_recent_all,rl_recent_zkxt;

    /**
     * Labels of the home-side toggles, recoloured with their buttons in onClick.
     */
    private TextView tv_recent_all_home,tv_recent_zkxt_home,tv_recent_10_home,tv_recent_30_home;
    /**
     * Labels of the visit-side toggles.
     */
    private TextView tv_recent_all_visit,tv_recent_zkxt_visit,tv_recent_10_visit,tv_recent_30_visit;
    /**
     * Labels of the shared all/ZKXT toggles.
     */
    private TextView tv_recent_all,tv_recent_zkxt;

    /**
     * Team names shown again above each recent list, set in setRecent.
     */
    private TextView tv_recent_home_team2,tv_recent_visit_team2;

    /**
     * Created on the first setRecent pass that reaches them, then kept. Their show count and isall
     * flag are the state that per-side clicks pass to switchRecent.
     */
    private AnalyzeHistoryAdapter nearhomeAdapter,nearVisitAdapter;


    //-----------------近期战绩结束---------------------------

    //-----------------赛程开始---------------------------
    private TextView tv_future_home_team,tv_future_visit_team;
    /**
     * Upcoming-fixture lists, one per side.
     */
    private RecycleViewForScrollView recyclerview_future_home,recyclerview_future_visit;

    /**
     * Adapters for at most three upcoming fixtures per side, created once in setFuture and reused.
     */
    private AnalyzeFutureAdapter homeFutureAdapter,visitFutureAdapter;

    //-----------------赛程结束---------------------------
    private String teamid="";
    /**
     * Row lists handed to the adapters. Each filtered list holds the same map instances as its
     * full list. Each response empties and refills them.
     */
    private List<HashMap<String,Object>> mHistoryData = new ArrayList<>();
    /**
     * Past meetings whose home and away teams equal the current match's, in that orientation; a
     * meeting with the sides swapped is left out.
     */
    private List<HashMap<String,Object>> mZKXTData = new ArrayList<>();
    /**
     * Past meetings whose league string equals the current match's league.
     */
    private List<HashMap<String,Object>> mLeagueData = new ArrayList<>();
    /**
     * All recent games of the home team as sent under allnear.homenear.
     */
    private List<HashMap<String,Object>> mNearHomeData = new ArrayList<>();
    /**
     * Subset of the home team's recent games in which it was the home side.
     */
    private List<HashMap<String,Object>> mNearHomeZKXTData = new ArrayList<>();
    /**
     * All recent games of the visit team as sent under allnear.awaynear.
     */
    private List<HashMap<String,Object>> mNearVisitData = new ArrayList<>();
    /**
     * Subset of the visit team's recent games in which it was the away side.
     */
    private List<HashMap<String,Object>> mNearVisitZKXTData = new ArrayList<>();
    /**
     * At most the first three entries of futureMatch.futureHome.
     */
    private List<HashMap<String,Object>> mHomeFutureData = new ArrayList<>();
    /**
     * At most the first three entries of futureMatch.futureAway.
     */
    private List<HashMap<String,Object>> mVisitFutureData = new ArrayList<>();

    /**
     * Per-side recent stats read from the nearhomesame keys, with and without the 10 suffix.
     * switchRecent uses them when the side's adapter has isall false. They are null until a
     * code-200 response arrives, or when a key is absent.
     */
    private JSONObject ShengObj10,PanObj10,QiuObj10,ShengObj30,PanObj30,QiuObj30;
    /**
     * Overall recent stats from the nearMatch keys. switchRecent uses them when isall is true, and
     * setDefaultRecent always reads the three 10 objects, so they must be assigned before
     * setRecent runs.
     */
    private JSONObject ALLShengObj10,ALLPanObj10,ALLQiuObj10,ALLShengObj30,ALLPanObj30,ALLQiuObj30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes aren't resolved against
        // container; the framework attaches the returned view itself.
        return inflater.inflate(R.layout.fm_history,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData configures the list views initView looked up, and
        // initListener registers clicks on the buttons it found. getView() is non-null here
        // because onCreateView has returned a view.
        initView();
        initData();
        initListener();
    }

    /**
     * 控件初始化
     */
    public void initView(){
        // Every lookup goes through getView(), so this must run after onCreateView. An id absent
        // from the layout yields null and fails later, when that field is used.
        tv_home_team = getView().findViewById(R.id.tv_home_team);
        tv_home_sort = getView().findViewById(R.id.tv_home_sort);
        tv_home_game_count = getView().findViewById(R.id.tv_home_game_count);
        tv_home_win_count = getView().findViewById(R.id.tv_home_win_count);
        tv_home_ping_count = getView().findViewById(R.id.tv_home_ping_count);
        tv_home_lose_count = getView().findViewById(R.id.tv_home_lose_count);
        tv_home_gd_count = getView().findViewById(R.id.tv_home_gd_count);
        tv_home_score = getView().findViewById(R.id.tv_home_score);
        tv_visit_team = getView().findViewById(R.id.tv_visit_team);
        tv_visit_sort = getView().findViewById(R.id.tv_visit_sort);
        tv_visit_game_count = getView().findViewById(R.id.tv_visit_game_count);
        tv_visit_win_count = getView().findViewById(R.id.tv_visit_win_count);
        tv_visit_ping_count = getView().findViewById(R.id.tv_visit_ping_count);
        tv_visit_lose_count = getView().findViewById(R.id.tv_visit_lose_count);
        tv_visit_gd_count = getView().findViewById(R.id.tv_visit_gd_count);
        tv_visit_score = getView().findViewById(R.id.tv_visit_score);

        // Past-meeting section: filter buttons with labels, home figures and hints, bars, the list
        // and the 10/30 buttons.
        rl_history_all = getView().findViewById(R.id.rl_history_all);
        rl_history_zkxt = getView().findViewById(R.id.rl_history_zkxt);
        rl_history_season = getView().findViewById(R.id.rl_history_season);
        tv_history_all = getView().findViewById(R.id.tv_history_all);
        tv_history_zkxt = getView().findViewById(R.id.tv_history_zkxt);
        tv_history_season = getView().findViewById(R.id.tv_history_season);
        tv_history_home_team = getView().findViewById(R.id.tv_history_home_team);
        tv_history_home_win_rate = getView().findViewById(R.id.tv_history_home_win_rate);
        tv_history_home_win_plate_rate = getView().findViewById(R.id.tv_history_home_win_plate_rate);
        tv_history_home_ball_rate = getView().findViewById(R.id.tv_history_home_ball_rate);
        tv_history_home_win_rate_hint = getView().findViewById(R.id.tv_history_home_win_rate_hint);
        tv_history_home_win_plate_rate_hint = getView().findViewById(R.id.tv_history_home_win_plate_rate_hint);
        tv_history_home_ball_rate_hint = getView().findViewById(R.id.tv_history_home_ball_rate_hint);
        progress_history_home_win_rate = getView().findViewById(R.id.progress_history_home_win_rate);
        progress_history_home_win_plate_rate = getView().findViewById(R.id.progress_history_home_win_plate_rate);
        progress_history_home_ball_rate = getView().findViewById(R.id.progress_history_home_ball_rate);
        recyclerview_history = getView().findViewById(R.id.recyclerview_history);
        rl_history_recent_10 = getView().findViewById(R.id.rl_history_recent_10);
        rl_history_recent_30 = getView().findViewById(R.id.rl_history_recent_30);
        tv_history_recent_10 = getView().findViewById(R.id.tv_history_recent_10);
        tv_history_recent_30 = getView().findViewById(R.id.tv_history_recent_30);

        // Recent section: shared toggles, team names, the three rate rows per side, bars, the two
        // lists and the per-side toggles.
        rl_recent_all = getView().findViewById(R.id.rl_recent_all);
        rl_recent_zkxt = getView().findViewById(R.id.rl_recent_zkxt);
        tv_recent_all = getView().findViewById(R.id.tv_recent_all);
        tv_recent_zkxt = getView().findViewById(R.id.tv_recent_zkxt);
        tv_recent_home_team = getView().findViewById(R.id.tv_recent_home_team);
        tv_recent_visit_team = getView().findViewById(R.id.tv_recent_visit_team);
        tv_recent_home_win_rate_hint = getView().findViewById(R.id.tv_recent_home_win_rate_hint);
        tv_recent_home_win_rate = getView().findViewById(R.id.tv_recent_home_win_rate);
        tv_recent_visit_win_rate_hint = getView().findViewById(R.id.tv_recent_visit_win_rate_hint);
        tv_recent_visit_win_rate = getView().findViewById(R.id.tv_recent_visit_win_rate);
        tv_recent_home_win_plate_rate_hint = getView().findViewById(R.id.tv_recent_home_win_plate_rate_hint);
        tv_recent_home_win_plate_rate = getView().findViewById(R.id.tv_recent_home_win_plate_rate);
        tv_recent_visit_win_plate_rate_hint = getView().findViewById(R.id.tv_recent_visit_win_plate_rate_hint);
        tv_recent_visit_win_plate_rate = getView().findViewById(R.id.tv_recent_visit_win_plate_rate);
        tv_recent_home_ball_rate_hint = getView().findViewById(R.id.tv_recent_home_ball_rate_hint);
        tv_recent_home_ball_rate = getView().findViewById(R.id.tv_recent_home_ball_rate);
        tv_recent_visit_ball_rate_hint = getView().findViewById(R.id.tv_recent_visit_ball_rate_hint);
        tv_recent_visit_ball_rate = getView().findViewById(R.id.tv_recent_visit_ball_rate);
        tv_recent_home_team2 = getView().findViewById(R.id.tv_recent_home_team2);
        tv_recent_visit_team2 = getView().findViewById(R.id.tv_recent_visit_team2);
        progress_recent_home_win_rate = getView().findViewById(R.id.progress_recent_home_win_rate);
        progress_recent_visit_win_rate = getView().findViewById(R.id.progress_recent_visit_win_rate);
        progress_recent_home_win_plate_rate = getView().findViewById(R.id.progress_recent_home_win_plate_rate);
        progress_recent_visit_win_plate_rate = getView().findViewById(R.id.progress_recent_visit_win_plate_rate);
        progress_recent_home_ball_rate = getView().findViewById(R.id.progress_recent_home_ball_rate);
        progress_recent_visit_ball_rate = getView().findViewById(R.id.progress_recent_visit_ball_rate);

        recyclerview_recent_home = getView().findViewById(R.id.recyclerview_recent_home);
        recyclerview_recent_visit = getView().findViewById(R.id.recyclerview_recent_visit);

        rl_recent_all_home = getView().findViewById(R.id.rl_recent_all_home);
        rl_recent_zkxt_home = getView().findViewById(R.id.rl_recent_zkxt_home);
        rl_recent_10_home = getView().findViewById(R.id.rl_recent_10_home);
        rl_recent_30_home = getView().findViewById(R.id.rl_recent_30_home);

        rl_recent_all_visit = getView().findViewById(R.id.rl_recent_all_visit);
        rl_recent_zkxt_visit = getView().findViewById(R.id.rl_recent_zkxt_visit);
        rl_recent_10_visit = getView().findViewById(R.id.rl_recent_10_visit);
        rl_recent_30_visit = getView().findViewById(R.id.rl_recent_30_visit);

        tv_recent_all_home = getView().findViewById(R.id.tv_recent_all_home);
        tv_recent_zkxt_home = getView().findViewById(R.id.tv_recent_zkxt_home);
        tv_recent_10_home = getView().findViewById(R.id.tv_recent_10_home);
        tv_recent_30_home = getView().findViewById(R.id.tv_recent_30_home);

        tv_recent_all_visit = getView().findViewById(R.id.tv_recent_all_visit);
        tv_recent_zkxt_visit = getView().findViewById(R.id.tv_recent_zkxt_visit);
        tv_recent_10_visit = getView().findViewById(R.id.tv_recent_10_visit);
        tv_recent_30_visit = getView().findViewById(R.id.tv_recent_30_visit);

        // Schedule section: two team names and two fixture lists.
        tv_future_home_team = getView().findViewById(R.id.tv_future_home_team);
        tv_future_visit_team = getView().findViewById(R.id.tv_future_visit_team);

        recyclerview_future_home = getView().findViewById(R.id.recyclerview_future_home);
        recyclerview_future_visit = getView().findViewById(R.id.recyclerview_future_visit);
    }

    public void initData(){
        Bundle bundle = getArguments();
        // Requires arguments holding "teamid". getArguments() returns null when none were set, and
        // this call would then throw. A missing key gives null, which string concatenation in
        // getData turns into "null".
        teamid = bundle.getString("teamid");

        // Each of the five lists gets a vertical LinearLayoutManager, the default animator and the
        // same divider decoration, written out as a separate anonymous class per list.
        recyclerview_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_history.setItemAnimator(new DefaultItemAnimator());
        // Draws a 1 px #eeeeee line below each visible row. onDraw runs before the rows are drawn,
        // so a row that overlaps the line paints over it.
        recyclerview_history.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // A new Paint is built on every draw pass.
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    // For a row whose bottom is at 200 px with zero margins, the rectangle spans y
                    // 200 to 201, from the parent's left padding to its width less the right
                    // padding and the row's right margin.
                    int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // Same setup for the home recent list.
        recyclerview_recent_home.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_recent_home.setItemAnimator(new DefaultItemAnimator());
        recyclerview_recent_home.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // Same setup for the visit recent list.
        recyclerview_recent_visit.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_recent_visit.setItemAnimator(new DefaultItemAnimator());
        recyclerview_recent_visit.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // Same setup for the home fixtures list.
        recyclerview_future_home.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_future_home.setItemAnimator(new DefaultItemAnimator());
        recyclerview_future_home.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // Same setup for the visit fixtures list.
        recyclerview_future_visit.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_future_visit.setItemAnimator(new DefaultItemAnimator());
        recyclerview_future_visit.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // The request is not made here but posted 300 ms later as message 0, which the handler
        // turns into getData.
        mHandler.sendEmptyMessageDelayed(0,300);
    }

    /**
     * Built when the fragment object is built. The no-argument Handler constructor binds it to
     * that thread's Looper, so getData runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one acted on. onDestroyView removes pending 0 messages.
            if(msg.what==0){
                getData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view left within the 300 ms asks for nothing; a view made anew posts again in initData.
        mHandler.removeMessages(0);
    }

    /**
     * 获取数据
     */
    private void getData(){
        // Fetches the analysis for teamid through the project's Http helper: result receives the
        // parsed response, and failed only shows a toast.
        Http.get(getActivity(), "http://203.0.113.10:8000/api/analyz/his?teamid="+teamid, new UniversalInterface() {
            @Override
            public void result(JSONObject js) {
                try{
                    // A response whose code isn't 200 leaves every section as it was and shows no
                    // message.
                    if(js.optInt("code")==200){
                        //比赛基础数据
                        JSONObject matchObj = js.optJSONObject("data").optJSONObject("match");
                        //积分排名
                        JSONArray rankArr = js.optJSONObject("data").optJSONArray("ranking");
                        // Both start as empty objects so that setRanking can call optString on
                        // them and show blanks when no row matches.
                        JSONObject homeRankObj=new JSONObject(),visitRankObj=new JSONObject();
                        // Rows are matched to the two teams by exact teamname equality. If several
                        // rows carry the same name, the last one wins. A team with no matching row
                        // keeps an empty object, so its standing row stays blank.
                        for(int i=0;i<rankArr.length();i++){
                            // A non-object entry gives null here, and the comparison below then
                            // throws; the catch at the end abandons the rest of the response.
                            JSONObject rankObj = rankArr.optJSONObject(i);
                            if(rankObj.optString("teamname").equals(matchObj.optString("homeTeam"))){
                                homeRankObj = rankObj;
                            }
                            if(rankObj.optString("teamname").equals(matchObj.optString("awayTeam"))){
                                visitRankObj = rankObj;
                            }
                        }
                        // Standings are drawn first, so a failure further on still leaves them
                        // filled.
                        setRanking(homeRankObj,visitRankObj);

                        //近期主场数据
                        ShengObj10 = js.optJSONObject("data").optJSONObject("nearhomesame10");
                        // Per-side stats are stored, not drawn; switchRecent reads them later when
                        // a side's isall flag is false.
                        PanObj10 = js.optJSONObject("data").optJSONObject("nearhomesameodd10");
                        QiuObj10 = js.optJSONObject("data").optJSONObject("nearhomesameball10");
                        ShengObj30 = js.optJSONObject("data").optJSONObject("nearhomesame");
                        PanObj30 = js.optJSONObject("data").optJSONObject("nearhomesameodd");
                        QiuObj30 = js.optJSONObject("data").optJSONObject("nearhomesameball");

                        //近期战绩整体数据
                        ALLShengObj10 = js.optJSONObject("data").optJSONObject("nearMatchWinPerc10");
                        // These six must be set before setRecent, whose call to setDefaultRecent
                        // reads ALLShengObj10, ALLPanObj10 and ALLQiuObj10.
                        ALLShengObj30 = js.optJSONObject("data").optJSONObject("nearMatchWinPerc");
                        ALLPanObj10 = js.optJSONObject("data").optJSONObject("nearMatchWinOddPerc10");
                        ALLPanObj30 = js.optJSONObject("data").optJSONObject("nearMatchWinOddPerc");
                        ALLQiuObj10 = js.optJSONObject("data").optJSONObject("nearMatchMoreBallPerc10");
                        ALLQiuObj30 = js.optJSONObject("data").optJSONObject("nearMatchMoreBallPerc");

                        //相隔交战
                        setHistory(matchObj.optString("homeTeam"),matchObj.optString("awayTeam"),matchObj.optString("league"),js.optJSONObject("data").optJSONObject("winPerc"),js.optJSONObject("data").optJSONObject("winOddPerc"),js.optJSONObject("data").optJSONObject("moreBallPerc"),js.optJSONObject("data").optJSONArray("matchTeamList"));

                        // setRecent and setFuture catch their own exceptions, but setHistory does
                        // not around its text and markup steps. A null winPerc, winOddPerc or
                        // moreBallPerc object therefore escapes to the catch here, and neither of
                        // these lines runs.
                        setRecent(matchObj.optString("homeTeam"),matchObj.optString("awayTeam"),js.optJSONObject("data").optJSONObject("allnear"));

                        // A null futureMatch object is caught inside setFuture after the two team
                        // labels are set.
                        setFuture(matchObj.optString("homeTeam"),matchObj.optString("awayTeam"),js.optJSONObject("data").optJSONObject("futureMatch"));
                    }
                }catch (Exception e){
                    // Any runtime failure, such as a missing data object, is only logged. Sections
                    // filled before it stay updated, and later ones keep their previous content.
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(JSONObject js) {
                // The views are left untouched and no retry is scheduled.
                showToast("网络故障");
            }
        },false);
    }

    /**
     *赋值ranking
     */
    public void setRanking(JSONObject homeRankObj,JSONObject visitRankObj){
        // optString returns "" for a missing key, so an empty rank object leaves every cell of
        // this row blank.
        tv_home_team.setText(homeRankObj.optString("teamname"));
        tv_home_sort.setText(homeRankObj.optString("ranking"));
        tv_home_game_count.setText(homeRankObj.optString("sum"));
        tv_home_win_count.setText(homeRankObj.optString("win"));
        tv_home_ping_count.setText(homeRankObj.optString("draw"));
        tv_home_lose_count.setText(homeRankObj.optString("lost"));
        tv_home_gd_count.setText(homeRankObj.optString("rewin"));
        tv_home_score.setText(homeRankObj.optString("score"));

        // Visit row, filled the same way from the away team's entry.
        tv_visit_team.setText(visitRankObj.optString("teamname"));
        tv_visit_sort.setText(visitRankObj.optString("ranking"));
        tv_visit_game_count.setText(visitRankObj.optString("sum"));
        tv_visit_win_count.setText(visitRankObj.optString("win"));
        tv_visit_ping_count.setText(visitRankObj.optString("draw"));
        tv_visit_lose_count.setText(visitRankObj.optString("lost"));
        tv_visit_gd_count.setText(visitRankObj.optString("rewin"));
        tv_visit_score.setText(visitRankObj.optString("score"));
    }

    /**
     * 赋值相隔交战
     * @param historyHome 相隔交战主队
     * @param historyVisit 相隔交战客队
     * @param leaguename 联赛名称
     * @param winObj 胜率对象
     * @param winPlateObj 胜负盘对象
     * @param ballObj 进球对象
     */
    public void setHistory(String historyHome,String historyVisit,String leaguename,JSONObject winObj,JSONObject winPlateObj,JSONObject ballObj,JSONArray historyArr){
        // Only the home side's figures are shown. historyVisit is used only to build the ZKXT
        // list, and leaguename only the same-league list.
        tv_history_home_team.setText(historyHome);
        tv_history_home_win_rate.setText(winObj.optString("homepercent"));
        tv_history_home_win_plate_rate.setText(winPlateObj.optString("homepercent"));
        tv_history_home_ball_rate.setText(ballObj.optString("homepercent"));
        tv_history_home_win_rate_hint.setText(winObj.optString("homedetail"));
        tv_history_home_win_plate_rate_hint.setText(winPlateObj.optString("homedetail"));
        tv_history_home_ball_rate_hint.setText(ballObj.optString("homedetail"));

        // getPercentInstance follows the default locale; where that format is "45%", parse yields
        // 0.45 and the bar gets 45. A string that doesn't parse as a percent, including "",
        // throws, which skips that bar and every bar after it.
        NumberFormat nf = NumberFormat.getPercentInstance();
        try{
            float f1 = nf.parse(winObj.optString("homepercent")).floatValue();
            progress_history_home_win_rate.setProgress(f1*100);
            float f2 = nf.parse(winPlateObj.optString("homepercent")).floatValue();
            progress_history_home_win_plate_rate.setProgress(f2*100);
            float f3 = nf.parse(ballObj.optString("homepercent")).floatValue();
            progress_history_home_ball_rate.setProgress(f3*100);
        }catch (Exception e){
            e.printStackTrace();
        }

        //设置列表
        mHistoryData.clear();
        mZKXTData.clear();
        mLeagueData.clear();
        // With a null array the three lists stay empty and the adapter is neither created nor
        // re-attached.
        if(historyArr!=null){
            for(int i=0;i<historyArr.length();i++){
                // A non-object entry gives null, and the next line throws out of setHistory into
                // getData's catch.
                JSONObject matchObj = historyArr.optJSONObject(i);

                String date = matchObj.optString("matchDate");
                String league = matchObj.optString("league");
                String home_team = matchObj.optString("homeTeam");
                String homeScore = matchObj.optString("homeGoals");
                String visitScore = matchObj.optString("awayGoals");
                String visit_team = matchObj.optString("awayTeam");
                String rangqiu = matchObj.optString("handicapString");
                String result = matchObj.optString("result");
                String jinqiu = matchObj.optString("total");
                String jinqiu_result = matchObj.optString("str");

                String rangQiuShow="";
                // A result of "赢" is wrapped in red #ff0000, "输" in green #59C675, and any other
                // value, including "", in blue #0072FF.
                if(result.equals("赢")){
                    rangQiuShow = "<font color='#ff0000'>"+result+"</font>";
                }else if(result.equals("输")){
                    rangQiuShow = "<font color='#59C675'>"+result+"</font>";
                }else{
                    rangQiuShow = "<font color='#0072FF'>"+result+"</font>";
                }

                String jinQiuShow="";
                // Only "大" is shown in red; any other str value, including "", is blue.
                if(jinqiu_result.equals("大")){
                    jinQiuShow = "<font color='#ff0000'>"+jinqiu_result+"</font>";
                }else{
                    jinQiuShow = "<font color='#0072FF'>"+jinqiu_result+"</font>";
                }

                HashMap<String,Object> map = new HashMap<>();
                map.put("date",date);
                map.put("league",league);
                map.put("home_team",home_team);
                // homeGoals 2 and awayGoals 1 give "2-1"; if both keys are missing the cell is
                // "-".
                map.put("game_result",homeScore+"-"+visitScore);
                map.put("visit_team",visit_team);
                // Both cells are font-tag markup: the handicap or total in grey #666666, followed
                // by the coloured result word.
                map.put("rangqiu","<font color='#666666'>"+rangqiu+"</font>"+rangQiuShow);
                map.put("jinqiu","<font color='#666666'>"+jinqiu+"</font>"+jinQiuShow);

                // Every row goes into the full list, and the same map object may also go into the
                // two filtered lists below.
                mHistoryData.add(map);

                // Both names must match exactly and in the same home/away order as the current
                // match.
                if(historyHome.equals(home_team)&&historyVisit.equals(visit_team)){
                    mZKXTData.add(map);
                }

                // Exact string match against the current match's league.
                if(league.equals(leaguename)){
                    mLeagueData.add(map);
                }
            }

            // The adapter and its team name are set only on the first call. Later calls, which
            // come from a view made anew, pass the list back and set the adapter on the new list.
            if(historyAdapter==null){
                historyAdapter = new AnalyzeHistoryAdapter(getActivity(),mHistoryData);
                historyAdapter.setShow_count(10);
                recyclerview_history.setAdapter(historyAdapter);
                historyAdapter.setTeamName(historyHome);
            }else{
                historyAdapter.setmData(mHistoryData);
                recyclerview_history.setAdapter(historyAdapter);
            }
        }
    }

    /**
     * Fills the recent section in order: team labels, the default rate rows, the home list with
     * its adapter, then the visit list with its adapter. A catch over the whole method means a
     * failure stops at that step and leaves the earlier steps in place.
     */
    public void setRecent(String historyHome,String historyVisit,JSONObject nearObj){
        try{
            // A null nearObj, or a missing homenear array, throws before either list is rebuilt; a
            // missing awaynear array fails only after the home list is done.
            JSONArray nearhomeArr = nearObj.optJSONArray("homenear");
            JSONArray nearAwayArr = nearObj.optJSONArray("awaynear");

            tv_recent_home_team.setText(historyHome);
            tv_recent_visit_team.setText(historyVisit);

            // Resets all six rate rows from the overall 10 objects, which getData must already
            // have assigned.
            setDefaultRecent();

            tv_recent_home_team2.setText(historyHome);

            // Cleared in place for the same reason as the past-meeting lists: onClick hands these
            // list objects to the adapter.
            mNearHomeData.clear();
            mNearHomeZKXTData.clear();
            for(int i=0;i<nearhomeArr.length();i++){
                JSONObject matchObj = nearhomeArr.optJSONObject(i);

                String date = matchObj.optString("matchDate");
                String league = matchObj.optString("league");
                String home_team = matchObj.optString("homeTeam");
                String homeScore = matchObj.optString("homeGoals");
                String visitScore = matchObj.optString("awayGoals");
                String visit_team = matchObj.optString("awayTeam");
                String rangqiu = matchObj.optString("handicapString");
                String result = matchObj.optString("result");
                String jinqiu = matchObj.optString("total");
                String jinqiu_result = matchObj.optString("str");

                String rangQiuShow="";
                if(result.equals("赢")){
                    rangQiuShow = "<font color='#ff0000'>"+result+"</font>";
                }else if(result.equals("输")){
                    rangQiuShow = "<font color='#59C675'>"+result+"</font>";
                }else{
                    rangQiuShow = "<font color='#0072FF'>"+result+"</font>";
                }

                String jinQiuShow="";
                if(jinqiu_result.equals("大")){
                    jinQiuShow = "<font color='#ff0000'>"+jinqiu_result+"</font>";
                }else{
                    jinQiuShow = "<font color='#0072FF'>"+jinqiu_result+"</font>";
                }

                HashMap<String,Object> map = new HashMap<>();
                map.put("date",date);
                map.put("league",league);
                map.put("home_team",home_team);
                map.put("game_result",homeScore+"-"+visitScore);
                map.put("visit_team",visit_team);
                map.put("rangqiu","<font color='#666666'>"+rangqiu+"</font>"+rangQiuShow);
                map.put("jinqiu","<font color='#666666'>"+jinqiu+"</font>"+jinQiuShow);

                // Every home game goes into the full list; the same map object may also go into
                // the ZKXT subset.
                mNearHomeData.add(map);

                // ZKXT subset for the home side: only games in which the home team was listed as
                // homeTeam.
                if(historyHome.equals(home_team)){
                    mNearHomeZKXTData.add(map);
                }
            }

            // The first call creates the adapter with a 10-row count and the home team's name.
            // Later calls reuse it, hand over the list and set it on the (new) list view.
            if(nearhomeAdapter==null){
                nearhomeAdapter = new AnalyzeHistoryAdapter(getActivity(),mNearHomeData);
                nearhomeAdapter.setShow_count(10);
                recyclerview_recent_home.setAdapter(nearhomeAdapter);
                nearhomeAdapter.setTeamName(historyHome);
            }else{
                nearhomeAdapter.setmData(mNearHomeData);
                recyclerview_recent_home.setAdapter(nearhomeAdapter);
            }


            // Reached only after the home adapter is set, so a failure in the visit part leaves
            // the home list showing.
            tv_recent_visit_team2.setText(historyVisit);

            mNearVisitData.clear();
            mNearVisitZKXTData.clear();
            for(int i=0;i<nearAwayArr.length();i++){
                JSONObject matchObj = nearAwayArr.optJSONObject(i);

                String date = matchObj.optString("matchDate");
                String league = matchObj.optString("league");
                String home_team = matchObj.optString("homeTeam");
                String homeScore = matchObj.optString("homeGoals");
                String visitScore = matchObj.optString("awayGoals");
                String visit_team = matchObj.optString("awayTeam");
                String rangqiu = matchObj.optString("handicapString");
                String result = matchObj.optString("result");
                String jinqiu = matchObj.optString("total");
                String jinqiu_result = matchObj.optString("str");

                String rangQiuShow="";
                if(result.equals("赢")){
                    rangQiuShow = "<font color='#ff0000'>"+result+"</font>";
                }else if(result.equals("输")){
                    rangQiuShow = "<font color='#59C675'>"+result+"</font>";
                }else{
                    rangQiuShow = "<font color='#0072FF'>"+result+"</font>";
                }

                String jinQiuShow="";
                if(jinqiu_result.equals("大")){
                    jinQiuShow = "<font color='#ff0000'>"+jinqiu_result+"</font>";
                }else{
                    jinQiuShow = "<font color='#0072FF'>"+jinqiu_result+"</font>";
                }

                HashMap<String,Object> map = new HashMap<>();
                map.put("date",date);
                map.put("league",league);
                map.put("home_team",home_team);
                map.put("game_result",homeScore+"-"+visitScore);
                map.put("visit_team",visit_team);
                map.put("rangqiu","<font color='#666666'>"+rangqiu+"</font>"+rangQiuShow);
                map.put("jinqiu","<font color='#666666'>"+jinqiu+"</font>"+jinQiuShow);

                // Every visit game goes into the full list; the same map object may also go into
                // the ZKXT subset.
                mNearVisitData.add(map);

                // ZKXT subset for the visit side: only games in which the visit team was listed as
                // awayTeam.
                if(historyVisit.equals(visit_team)){
                    mNearVisitZKXTData.add(map);
                }
            }

            // Same pattern as the home adapter: created once with count 10 and the visit team's
            // name, and later re-attached with the refilled list.
            if(nearVisitAdapter==null){
                nearVisitAdapter = new AnalyzeHistoryAdapter(getActivity(),mNearVisitData);
                nearVisitAdapter.setShow_count(10);
                recyclerview_recent_visit.setAdapter(nearVisitAdapter);
                nearVisitAdapter.setTeamName(historyVisit);
            }else{
                nearVisitAdapter.setmData(mNearVisitData);
                recyclerview_recent_visit.setAdapter(nearVisitAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets all six rate rows from the three overall 10 objects, whatever each adapter's current
     * count and isall flag are. One NumberFormat parses each percent string in turn, and the first
     * failure leaves the remaining rows as they were.
     */
    public void setDefaultRecent(){
        try{
            JSONObject ShengObj;
            JSONObject PanObj;
            JSONObject QiuObj;

            // If any of these is null, for example because the response lacked its key, the first
            // optString on it throws and the rows from that point on are not changed.
            ShengObj = ALLShengObj10;
            PanObj = ALLPanObj10;
            QiuObj = ALLQiuObj10;

            tv_recent_home_win_rate_hint.setText(ShengObj.optString("homedetail"));
            tv_recent_home_win_rate.setText(ShengObj.optString("homepercent"));
            NumberFormat nf = NumberFormat.getPercentInstance();
            float a = nf.parse(ShengObj.optString("homepercent")).floatValue();
            progress_recent_home_win_rate.setProgress(a*100);

            tv_recent_visit_win_rate_hint.setText(ShengObj.optString("awaydetail"));
            tv_recent_visit_win_rate.setText(ShengObj.optString("awaypercent"));
            float b = nf.parse(ShengObj.optString("awaypercent")).floatValue();
            // The away bar is filled with the complement: "30%" parses to 0.3, so the bar gets 70.
            progress_recent_visit_win_rate.setProgress(100-b*100);

            tv_recent_home_win_plate_rate_hint.setText(PanObj.optString("homedetail"));
            tv_recent_home_win_plate_rate.setText(PanObj.optString("homepercent"));
            float c = nf.parse(PanObj.optString("homepercent")).floatValue();
            progress_recent_home_win_plate_rate.setProgress(c*100);

            tv_recent_visit_win_plate_rate_hint.setText(PanObj.optString("awaydetail"));
            tv_recent_visit_win_plate_rate.setText(PanObj.optString("awaypercent"));
            float d = nf.parse(PanObj.optString("awaypercent")).floatValue();
            // Same complement rule for the second away row.
            progress_recent_visit_win_plate_rate.setProgress(100-d*100);

            tv_recent_home_ball_rate_hint.setText(QiuObj.optString("homedetail"));
            tv_recent_home_ball_rate.setText(QiuObj.optString("homepercent"));
            float e = nf.parse(QiuObj.optString("homepercent")).floatValue();
            progress_recent_home_ball_rate.setProgress(e*100);

            tv_recent_visit_ball_rate_hint.setText(QiuObj.optString("awaydetail"));
            tv_recent_visit_ball_rate.setText(QiuObj.optString("awaypercent"));
            float f = nf.parse(QiuObj.optString("awaypercent")).floatValue();
            // Same complement rule for the third away row; this is the last row set.
            progress_recent_visit_ball_rate.setProgress(100-f*100);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Redraws one side's three rate rows from one of four stats sets chosen by is10 and isall,
     * while ishome picks the home or visit columns. For example, is10 false, isall true and ishome
     * true read the homepercent and homedetail keys of ALLShengObj30, ALLPanObj30 and ALLQiuObj30.
     */
    public void switchRecent(boolean is10,boolean isall,boolean ishome){
        try{
            JSONObject ShengObj;
            JSONObject PanObj;
            JSONObject QiuObj;

            // isall picks the overall nearMatch objects or the per-side nearhomesame objects, and
            // is10 picks the 10 or the unsuffixed variant.
            if(is10&&isall){
                ShengObj = ALLShengObj10;
                PanObj = ALLPanObj10;
                QiuObj = ALLQiuObj10;
            }else if(!is10&&isall){
                ShengObj = ALLShengObj30;
                PanObj = ALLPanObj30;
                QiuObj = ALLQiuObj30;
            }else if(is10&&!isall){
                ShengObj = ShengObj10;
                PanObj = PanObj10;
                QiuObj = QiuObj10;
            }else{
                // Remaining case, with is10 and isall both false: the unsuffixed per-side objects.
                ShengObj = ShengObj30;
                PanObj = PanObj30;
                QiuObj = QiuObj30;
            }

            NumberFormat nf = NumberFormat.getPercentInstance();
            // Only the chosen side's rows change; the other side keeps whichever set it last
            // showed.
            if(ishome){
                tv_recent_home_win_rate_hint.setText(ShengObj.optString("homedetail"));
                tv_recent_home_win_rate.setText(ShengObj.optString("homepercent"));
                float a = nf.parse(ShengObj.optString("homepercent")).floatValue();
                progress_recent_home_win_rate.setProgress(a*100);

                tv_recent_home_win_plate_rate_hint.setText(PanObj.optString("homedetail"));
                tv_recent_home_win_plate_rate.setText(PanObj.optString("homepercent"));
                float c = nf.parse(PanObj.optString("homepercent")).floatValue();
                progress_recent_home_win_plate_rate.setProgress(c*100);

                tv_recent_home_ball_rate_hint.setText(QiuObj.optString("homedetail"));
                tv_recent_home_ball_rate.setText(QiuObj.optString("homepercent"));
                float e = nf.parse(QiuObj.optString("homepercent")).floatValue();
                progress_recent_home_ball_rate.setProgress(e*100);
            }else{
                tv_recent_visit_win_rate_hint.setText(ShengObj.optString("awaydetail"));
                tv_recent_visit_win_rate.setText(ShengObj.optString("awaypercent"));
                float b = nf.parse(ShengObj.optString("awaypercent")).floatValue();
                // Away bars use the complement, as in setDefaultRecent: "25%" gives 75.
                progress_recent_visit_win_rate.setProgress(100-b*100);

                tv_recent_visit_win_plate_rate_hint.setText(PanObj.optString("awaydetail"));
                tv_recent_visit_win_plate_rate.setText(PanObj.optString("awaypercent"));
                float d = nf.parse(PanObj.optString("awaypercent")).floatValue();
                progress_recent_visit_win_plate_rate.setProgress(100-d*100);

                tv_recent_visit_ball_rate_hint.setText(QiuObj.optString("awaydetail"));
                tv_recent_visit_ball_rate.setText(QiuObj.optString("awaypercent"));
                float f = nf.parse(QiuObj.optString("awaypercent")).floatValue();
                progress_recent_visit_ball_rate.setProgress(100-f*100);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 赛程
     */
    public void setFuture(String futureHome,String futureVisit,JSONObject obj){
        // Fills the schedule section. The team labels are set first, so they appear even when obj
        // or one of its arrays is missing and the lookups below throw.
        try{
            tv_future_home_team.setText(futureHome);
            tv_future_visit_team.setText(futureVisit);

            JSONArray futureHomeArr = obj.optJSONArray("futureHome");
            JSONArray futureAwayArr = obj.optJSONArray("futureAway");
            mHomeFutureData.clear();
            mVisitFutureData.clear();

            for(int i=0;i<futureHomeArr.length();i++){
                // The loop walks the whole array but keeps only indices 0 to 2, so five fixtures
                // give three rows and two fixtures give two.
                if(i<3){
                    JSONObject futureHomeObj = futureHomeArr.optJSONObject(i);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("date",futureHomeObj.optString("matchDate"));
                    map.put("league",futureHomeObj.optString("league"));
                    map.put("home_team",futureHomeObj.optString("homeTeam"));
                    map.put("be_apart",futureHomeObj.optString("period"));
                    map.put("visit_team",futureHomeObj.optString("awayTeam"));
                    mHomeFutureData.add(map);
                }
            }

            // First call creates the home fixtures adapter on the refilled list.
            if(homeFutureAdapter==null){
                homeFutureAdapter = new AnalyzeFutureAdapter(getActivity(),mHomeFutureData);
                recyclerview_future_home.setAdapter(homeFutureAdapter);
            }else{
                // Later calls reuse the adapter, hand over the list and set it on the (new) list view.
                homeFutureAdapter.setmData(mHomeFutureData);
                recyclerview_future_home.setAdapter(homeFutureAdapter);
            }


            // Same three-row cap for the visit side. It runs only after the home adapter is set,
            // so a missing futureAway array leaves the home fixtures showing.
            for(int i=0;i<futureAwayArr.length();i++){
                if(i<3){
                    JSONObject futureAwayObj = futureAwayArr.optJSONObject(i);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("date",futureAwayObj.optString("matchDate"));
                    map.put("league",futureAwayObj.optString("league"));
                    map.put("home_team",futureAwayObj.optString("homeTeam"));
                    map.put("be_apart",futureAwayObj.optString("period"));
                    map.put("visit_team",futureAwayObj.optString("awayTeam"));
                    mVisitFutureData.add(map);
                }
            }

            // Same create-once, reuse-later pattern for the visit fixtures adapter.
            if(visitFutureAdapter==null){
                visitFutureAdapter = new AnalyzeFutureAdapter(getActivity(),mVisitFutureData);
                recyclerview_future_visit.setAdapter(visitFutureAdapter);
            }else{
                visitFutureAdapter.setmData(mVisitFutureData);
                recyclerview_future_visit.setAdapter(visitFutureAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registers this fragment on the fifteen toggle buttons, which onClick tells apart by id. The
     * labels inside the buttons get no listener of their own.
     */
    private void initListener(){
        rl_history_all.setOnClickListener(this);
        rl_history_zkxt.setOnClickListener(this);
        rl_history_season.setOnClickListener(this);
        rl_recent_all.setOnClickListener(this);
        rl_recent_zkxt.setOnClickListener(this);
        rl_recent_all_home.setOnClickListener(this);
        rl_recent_zkxt_home.setOnClickListener(this);
        rl_recent_10_home.setOnClickListener(this);
        rl_recent_30_home.setOnClickListener(this);
        rl_recent_all_visit.setOnClickListener(this);
        rl_recent_zkxt_visit.setOnClickListener(this);
        rl_recent_10_visit.setOnClickListener(this);
        rl_recent_30_visit.setOnClickListener(this);
        rl_history_recent_10.setOnClickListener(this);
        rl_history_recent_30.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Points the past-meeting adapter at the full list and highlights the left button.
            // With no adapter yet, only the styling changes.
            case R.id.rl_history_all: //全部
                if(historyAdapter!=null){
                    historyAdapter.setmData(mHistoryData);
                }
                rl_history_all.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_history_all.setTextColor(Color.parseColor("#ffffff"));
                rl_history_zkxt.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_history_zkxt.setTextColor(Color.parseColor("#ff8503"));
                rl_history_season.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_history_season.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Points the adapter at the ZKXT list of same-orientation meetings and highlights the
            // middle button.
            case R.id.rl_history_zkxt: //最近双方
                if(historyAdapter!=null){
                    historyAdapter.setmData(mZKXTData);
                }
                rl_history_all.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_history_all.setTextColor(Color.parseColor("#ff8503"));
                rl_history_zkxt.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_history_zkxt.setTextColor(Color.parseColor("#ffffff"));
                rl_history_season.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_history_season.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Points the adapter at the same-league list and highlights the right button.
            case R.id.rl_history_season: //相同赛事
                if(historyAdapter!=null){
                    historyAdapter.setmData(mLeagueData);
                }
                rl_history_all.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_history_all.setTextColor(Color.parseColor("#ff8503"));
                rl_history_zkxt.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border);
                tv_history_zkxt.setTextColor(Color.parseColor("#ff8503"));
                rl_history_season.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_history_season.setTextColor(Color.parseColor("#ffffff"));
                break;
            // Passes 10 to the adapter's show count and highlights the left count button.
            case R.id.rl_history_recent_10: //10场
                if(historyAdapter!=null){
                    historyAdapter.setShow_count(10);
                }
                rl_history_recent_10.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_history_recent_10.setTextColor(Color.parseColor("#ffffff"));
                rl_history_recent_30.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_history_recent_30.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Passes 30 to the adapter's show count and highlights the right count button.
            case R.id.rl_history_recent_30: //30场
                if(historyAdapter!=null){
                    historyAdapter.setShow_count(30);
                }
                rl_history_recent_10.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_history_recent_10.setTextColor(Color.parseColor("#ff8503"));
                rl_history_recent_30.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_history_recent_30.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shared toggle: both recent adapters switch to their full lists, but their isall
            // flags and the rate rows stay as they were. A later per-side 10/30 click therefore
            // still picks stats by the flag the per-side buttons last set.
            case R.id.rl_recent_all: //全部
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setmData(mNearHomeData);
                }
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setmData(mNearVisitData);
                }
                rl_recent_all.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_recent_all.setTextColor(Color.parseColor("#ffffff"));
                rl_recent_zkxt.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_recent_zkxt.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Shared toggle for the ZKXT subsets of both sides; like the shared "all" toggle, it
            // changes neither flags nor rate rows.
            case R.id.rl_recent_zkxt: //最近双方
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setmData(mNearHomeZKXTData);
                }
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setmData(mNearVisitZKXTData);
                }
                rl_recent_all.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_recent_all.setTextColor(Color.parseColor("#ff8503"));
                rl_recent_zkxt.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_recent_zkxt.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Sets the home list to all games and isall to true, then redraws the home rates for
            // the adapter's current count.
            case R.id.rl_recent_all_home: //主队全部
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setmData(mNearHomeData);
                    nearhomeAdapter.setIsall(true);
                    // A show count of 10 selects the 10 sets; any other count, such as 30, selects
                    // the unsuffixed sets.
                    switchRecent((nearhomeAdapter.getShow_count()==10?true:false),nearhomeAdapter.getIsall(),true);
                }
                rl_recent_all_home.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_recent_all_home.setTextColor(Color.parseColor("#ffffff"));
                rl_recent_zkxt_home.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_recent_zkxt_home.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Sets the home-at-home subset and isall false, so switchRecent reads the per-side
            // nearhomesame objects.
            case R.id.rl_recent_zkxt_home: //主队最近双方
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setmData(mNearHomeZKXTData);
                    nearhomeAdapter.setIsall(false);
                    switchRecent((nearhomeAdapter.getShow_count()==10?true:false),nearhomeAdapter.getIsall(),true);
                }
                rl_recent_all_home.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_recent_all_home.setTextColor(Color.parseColor("#ff8503"));
                rl_recent_zkxt_home.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_recent_zkxt_home.setTextColor(Color.parseColor("#ffffff"));
                break;
            // The count is set to 10 and then read back, so is10 is true; isall comes from the
            // adapter's last per-side setting.
            case R.id.rl_recent_10_home: //主队10
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setShow_count(10);
                    switchRecent((nearhomeAdapter.getShow_count()==10?true:false),nearhomeAdapter.getIsall(),true);
                }
                rl_recent_10_home.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_recent_10_home.setTextColor(Color.parseColor("#ffffff"));
                rl_recent_30_home.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_recent_30_home.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Count 30 makes is10 false, so the unsuffixed objects of the current isall kind are
            // used.
            case R.id.rl_recent_30_home: //主队30
                if(nearhomeAdapter!=null){
                    nearhomeAdapter.setShow_count(30);
                    switchRecent((nearhomeAdapter.getShow_count()==10?true:false),nearhomeAdapter.getIsall(),true);
                }
                rl_recent_10_home.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_recent_10_home.setTextColor(Color.parseColor("#ff8503"));
                rl_recent_30_home.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_recent_30_home.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Visit counterpart of the home "all" button: full visit list, isall true, and the
            // visit columns redrawn.
            case R.id.rl_recent_all_visit: //客队全部
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setmData(mNearVisitData);
                    nearVisitAdapter.setIsall(true);
                    switchRecent((nearVisitAdapter.getShow_count()==10?true:false),nearVisitAdapter.getIsall(),false);
                }
                rl_recent_all_visit.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_recent_all_visit.setTextColor(Color.parseColor("#ffffff"));
                rl_recent_zkxt_visit.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_recent_zkxt_visit.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Visit counterpart of the home ZKXT button: away-games subset, isall false, per-side
            // objects for the visit columns.
            case R.id.rl_recent_zkxt_visit: //客队最近双方
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setmData(mNearVisitZKXTData);
                    nearVisitAdapter.setIsall(false);
                    switchRecent((nearVisitAdapter.getShow_count()==10?true:false),nearVisitAdapter.getIsall(),false);
                }
                rl_recent_all_visit.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_recent_all_visit.setTextColor(Color.parseColor("#ff8503"));
                rl_recent_zkxt_visit.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_recent_zkxt_visit.setTextColor(Color.parseColor("#ffffff"));
                break;
            // Visit count 10 selects the 10 objects under the visit adapter's current isall flag.
            case R.id.rl_recent_10_visit: //客队10
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setShow_count(10);
                    switchRecent((nearVisitAdapter.getShow_count()==10?true:false),nearVisitAdapter.getIsall(),false);
                }
                rl_recent_10_visit.setBackgroundResource(R.drawable.round_ff8503_bg_left);
                tv_recent_10_visit.setTextColor(Color.parseColor("#ffffff"));
                rl_recent_30_visit.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_right);
                tv_recent_30_visit.setTextColor(Color.parseColor("#ff8503"));
                break;
            // Visit count 30 selects the unsuffixed objects under the visit adapter's current
            // isall flag.
            case R.id.rl_recent_30_visit: //客队30
                if(nearVisitAdapter!=null){
                    nearVisitAdapter.setShow_count(30);
                    switchRecent((nearVisitAdapter.getShow_count()==10?true:false),nearVisitAdapter.getIsall(),false);
                }
                rl_recent_10_visit.setBackgroundResource(R.drawable.round_ffffff_bg_ff8503_border_left);
                tv_recent_10_visit.setTextColor(Color.parseColor("#ff8503"));
                rl_recent_30_visit.setBackgroundResource(R.drawable.round_ff8503_bg_right);
                tv_recent_30_visit.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }


}
