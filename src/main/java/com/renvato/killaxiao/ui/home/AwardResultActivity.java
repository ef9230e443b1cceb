/*
 * Lists match results for one chosen day out of the last seven, with paging through the load-more
 * gesture. initData builds the seven date choices and starts the first fetch. getData requests one
 * page for current_date and appends its rows to mData, which the adapter then redraws. The date
 * popup resets page and mData before fetching again, while onLoadmore raises page and fetches the
 * next page. current_date, page and mData are therefore shared state that each fetch reads and
 * each of these paths changes. Pull-to-refresh is off, so paging only moves forward.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.AwardResultAdapter;
import com.renvato.killaxiao.adapter.LazyAnalyzeDateAdapter;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.Utils;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardResultActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener {
    private ImageView back;
    private RelativeLayout rl_date;
    private RelativeLayout rl_league;
    private TextView tv_date;
    private TextView tv_league;

    private ListView listview;
    private SmartRefreshLayout srl;

    private AwardResultAdapter mAdapter;

    private String btime = "";
    private String etime = "";
    /**
     * Produces 10-character yyyy-MM-dd strings, used as the query value and, with dashes removed,
     * as the key looked up in the response data.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Turns each match's playtime milliseconds into month-day hour:minute for the list rows.
     */
    private SimpleDateFormat time_format = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 1-based page of the latest request; onLoadmore raises it and a failed request lowers it
     * again.
     */
    private int page = 1;
    private String lotteryid = "1";

    private List<String> date_arr = new ArrayList<>();
    /**
     * Rows collected over all loaded pages of current_date; each map carries the keys
     * AwardResultAdapter reads.
     */
    private List<HashMap<String,Object>> mData = new ArrayList<>();

    private String current_date = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_result);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        back  = findViewById(R.id.back);
        rl_date = findViewById(R.id.rl_date);
        rl_league = findViewById(R.id.rl_league);
        tv_date = findViewById(R.id.tv_date);
        tv_league = findViewById(R.id.tv_league);

        listview = findViewById(R.id.listview);
        srl = findViewById(R.id.srl);
    }

    private void initData(){
        // The adapter starts empty and gets mData through setmData after each response.
        mAdapter = new AwardResultAdapter(this,new ArrayList<>());
        listview.setAdapter(mAdapter);

        // The day arithmetic stays in int: 6*24*60*60*1000 is 518,400,000, below the int maximum
        // of about 2.1 billion. Stepping back a fixed number of milliseconds ignores
        // daylight-saving shifts.
        btime = format.format(new Date(System.currentTimeMillis()-6*24*60*60*1000));
        etime = format.format(new Date());

        // Seven entries: index 0 is today, down to index 6 for six days ago, in the order the
        // popup lists them.
        date_arr.clear();
        date_arr.add(format.format(new Date()));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-24*60*60*1000)));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-2*24*60*60*1000)));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-3*24*60*60*1000)));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-4*24*60*60*1000)));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-5*24*60*60*1000)));
        date_arr.add(format.format(new Date(System.currentTimeMillis()-6*24*60*60*1000)));
        // Starts on today, which equals etime; getData uses that equality to decide on the
        // fallback to yesterday.
        current_date = etime;
        tv_date.setText(date_arr.get(0));

        getData();
    }

    private void initListener(){
        back.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_league.setOnClickListener(this);
        // Only load-more is enabled, so the list grows page by page and a pull never reloads it.
        srl.setEnableRefresh(false);
        srl.setOnLoadmoreListener(this);
    }

    private void getData(){
        Http.get(this, "http://203.0.113.10:8000/api/match/result", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                try {
                    if (result.optInt("code") == 200) {
                        JSONObject data = result.optJSONObject("data");
                        // Results are grouped by day with dashes removed, so a current_date of
                        // yyyy-MM-dd is looked up under yyyyMMdd.
                        JSONArray array = data == null ? null : data.optJSONArray(current_date.replaceAll("-",""));
                        if(null != array){
                            for (int i=0;i<array.length();i++){
                                JSONObject item = array.optJSONObject(i);
                                HashMap<String,Object> map = new HashMap<>();
                                // playtime is read as epoch milliseconds; a missing value gives 0,
                                // which formats as the epoch moment in the device time zone.
                                map.put("time",time_format.format(new Date(item.optLong("playtime"))));
                                map.put("date",item.optString("matchno"));
                                map.put("league",item.optString("leaguename"));
                                map.put("full_score",item.optString("totalscore"));
                                map.put("half_score","半场"+item.optString("halfscore"));
                                map.put("hometeam",item.optString("homeshortname"));
                                map.put("visitteam",item.optString("awayshortname"));
                                // A missing result object is swapped for an empty one, so the
                                // lookups below give empty strings instead of throwing.
                                JSONObject result_json = item.optJSONObject("result") == null ? new JSONObject() : item.optJSONObject("result");
                                // The first argument of Utils.getResultName selects the play: 1
                                // with spf, 2 with wdlspf, 4 with goals, 5 with half. The score
                                // row below shows totalscore directly without that call.
                                map.put("spf_result", Utils.getResultName("1",result_json.optString("spf")));
                                map.put("spf_odd",result_json.optString("spfodd"));

                                // The match's handicap value is put in front of the translated
                                // handicap result.
                                map.put("rangqiu_result",item.optString("wlhandicap")+Utils.getResultName("2",result_json.optString("wdlspf")));
                                map.put("rangqiu_odd",result_json.optString("wdlspfodd"));

                                map.put("bifen_result",item.optString("totalscore"));
                                map.put("bifen_odd",result_json.optString("soccerodd"));

                                map.put("jqs_result",Utils.getResultName("4",result_json.optString("goals")));
                                map.put("jqs_odd",result_json.optString("goalsodd"));

                                map.put("bqc_result",Utils.getResultName("5",result_json.optString("half")));
                                map.put("bqc_odd",result_json.optString("halfOdd"));
                                mData.add(map);
                            }
                        }else{
                            // Fallback when today has no entry: only on today's first page, switch
                            // to yesterday, show it in the header and fetch again.
                            if(current_date.equals(etime)&&page==1){
                                current_date = format.format(new Date(System.currentTimeMillis()-24*60*60*1000));
                                tv_date.setText(current_date);
                                getData();
                            }
                        }
                        // Called even when nothing was added, so the list redraws with the rows it
                        // already held.
                        mAdapter.setmData(mData);
                    }else{
                        showToast(result.optString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject result) {
                // Undoes the raise from onLoadmore so the next load-more asks for the same page
                // again; page 1 stays 1.
                if(page>1){
                    page--;
                }
                showToast("网络故障");
            }
        },true,"startDate",current_date,"pageNo",String.valueOf(page),"pageSize","20");
    }

    /**
     * Builds a new popup on every tap, listing date_arr under tv_date, and dims the window to half
     * alpha until dismissal restores full alpha.
     */
    private void initTypePopupWindow(){
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_lazy_analyze_date,null);
        ListView listview = view.findViewById(R.id.listview);
        listview.setAdapter(new LazyAnalyzeDateAdapter(this,date_arr));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                String date = (String)parent.getItemAtPosition(position);
                tv_date.setText(date);
                // Keeps the first 10 characters, the yyyy-MM-dd part; each date_arr entry is
                // exactly that long.
                date = date.substring(0,10);
                // Picking the day already shown only closes the popup; a new day clears the rows,
                // resets page to 1 and fetches from scratch.
                if(!current_date.equals(date)){
                    current_date = date;
                    page = 1;
                    mData.clear();
                    // Pushing the emptied list first clears the screen before the new response
                    // arrives.
                    mAdapter.setmData(mData);
                    getData();
                }
            }
        });
        view.measure(0, 0);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_date);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // Dimming is applied after showAsDropDown; the dismiss listener restores 1.0 however the
        // popup closes.
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_date:
                initTypePopupWindow();
                break;
            case R.id.rl_league:
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The load-more indicator closes at once, before the request, so it never waits for the
        // response. page is raised before getData reads it: page 1 becomes 2 and pageNo 2 is
        // requested.
        refreshlayout.finishLoadmore();
        page++;
        getData();
    }
}
