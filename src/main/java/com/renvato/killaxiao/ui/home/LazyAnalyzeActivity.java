/*
 * Shows the multi-day match recommendation list with a summary hint and a date drop-down, with no
 * mode switch. getData parses the response into day labels in date_arr and per-day row lists in
 * result_hash. It also fills the hint from the day named by predate and from the last-seven-day
 * totals, then shows the first label's rows. A pick in the popup swaps mAdapter's rows, using the
 * label's first ten characters as the key.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.LazyAnalyzeAdapter;
import com.renvato.killaxiao.adapter.LazyAnalyzeDateAdapter;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.Http;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LazyAnalyzeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RecyclerView recyclerView;
    /**
     * Each label starts with the yyyy-MM-dd day, so its first ten characters give the result_hash
     * key; today's label goes to index 0.
     */
    private List<String> date_arr = new ArrayList<>();
    private TextView tv_date_choose;
    private TextView tv_recommend_hint;

    /**
     * Row maps for each day, keyed by the raw day string from the response.
     */
    private HashMap<String,List<HashMap<String,Object>>> result_hash = new HashMap<>();
    private LazyAnalyzeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_analyze);

        // Views are bound before initData attaches the adapter and before the callback writes to
        // the text views.
        initView();

        initData();

        initListener();
    }


    private void initView() {
        back = findViewById(R.id.back);
        tv_recommend_hint = findViewById(R.id.tv_recommend_hint);
        tv_date_choose = findViewById(R.id.tv_date_choose);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        // The adapter starts empty and is filled through setmData once the request returns.
        mAdapter = new LazyAnalyzeAdapter(this,new ArrayList<HashMap<String, Object>>());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        getData();
    }

    /**
     * The data object holds "days", one object per day keyed by that day string, "predate" naming
     * one of those keys, and the last7 totals.
     */
    private void getData() {
        String url ="http://203.0.113.10:8000/api/match/recommon/list";
        Http.get(LazyAnalyzeActivity.this, url, new UniversalInterface() {
            @Override
            public void result(JSONObject obj) {
                try {
                    if (obj.optInt("code") == 200) {
                        JSONObject data=obj.optJSONObject("data");
                        String predate=data.optString("predate");
                        JSONObject predate_data=data.optJSONObject(predate);
                        // The hint reads total, award and percent of the day named by predate. If
                        // no object has that name, predate_data is null and the exception ends
                        // parsing before any label is added.
                        tv_recommend_hint.setText(predate+"推荐"+predate_data.optString("total")+"场"+
                                "  命中"+predate_data.optString("award")+"场"+
                                "  命中率"+predate_data.optString("percent")+
                                "\n\n近7天推"+data.optString("last7total")+"场，命中"+data.optString("last7award")+"场，命中率"+ data.optString("last7awardpercent"));
                        JSONArray days_day=data.optJSONArray("days");
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        for(int i = 0 ; i< days_day.length() ; i++) {
                            JSONObject day_array_data = data.optJSONObject(days_day.getString(i));
                            // Today's label goes to index 0 so it shows first; other days follow
                            // in server order.
                            if(days_day.getString(i).equals(today)){
                                date_arr.add(0,days_day.getString(i) + "  " + DateFormatUtil.getWeek(days_day.getString(i))+"  今日有"+day_array_data.optString("total")+"场推荐");
                            }else if(DateFormatUtil.compare_date2_greater_than_date1(today,days_day.getString(i))){
                                // When DateFormatUtil returns true, with today as the first
                                // argument, only the count is shown; otherwise hits and hit rate
                                // are added.
                                date_arr.add(days_day.getString(i) + "  " + DateFormatUtil.getWeek(days_day.getString(i))+"  有"+day_array_data.optString("total")+"场推荐");
                            } else {
                                date_arr.add(days_day.getString(i) + " 有" + day_array_data.optString("total") + "场比赛  命中" + day_array_data.optString("award") + "场  命中率" + day_array_data.optString("percent"));
                            }

                            List<HashMap<String,Object>> day_array_data_arr_list = new ArrayList<>();
                            JSONArray day_array_data_arr = day_array_data.optJSONArray("list");
                            for(int j=0;j<day_array_data_arr.length();j++){
                                JSONObject object = day_array_data_arr.optJSONObject(j);

                                HashMap<String,Object> data_list_map = new HashMap<>();
                                // Here matchNo is used whole; LazyAnalyze2Activity drops its first
                                // two characters.
                                data_list_map.put("date",object.optString("matchNo")+"  "+object.optString("leagueName")+"  "+object.optString("matchTime"));
                                data_list_map.put("homeTeam",object.optString("homeTeam"));
                                data_list_map.put("homeImg",object.optString("homeImg"));
                                data_list_map.put("totalScore",object.optString("totalScore"));
                                data_list_map.put("awayTeam",object.optString("awayTeam"));
                                data_list_map.put("awayImg",object.optString("awayImg"));
                                data_list_map.put("handicap",object.optString("handicap"));
                                // Positions 0, 1 and 2 of "odd" become odd3, odd2 and odd1. A
                                // missing array or index throws and ends parsing in the catch.
                                data_list_map.put("odd3",object.optJSONArray("odd").getString(0));
                                data_list_map.put("odd2",object.optJSONArray("odd").getString(1));
                                data_list_map.put("odd1",object.optJSONArray("odd").getString(2));
                                // A flag is true only for the exact string "1" at that position of
                                // "top".
                                data_list_map.put("odd3_state",object.optJSONArray("top").optString(0).equals("1"));
                                data_list_map.put("odd2_state",object.optJSONArray("top").optString(1).equals("1"));
                                data_list_map.put("odd1_state",object.optJSONArray("top").optString(2).equals("1"));
                                data_list_map.put("awardflag",object.optString("awardflag"));
                                data_list_map.put("team500id",object.optLong("team500id"));
                                data_list_map.put("lotteryType",object.optString("lotteryType"));
                                data_list_map.put("awardselected",object.optString("awardselected"));
                                data_list_map.put("awardresult",object.optString("awardresult"));
                                day_array_data_arr_list.add(data_list_map);
                            }
                            result_hash.put(days_day.getString(i),day_array_data_arr_list);
                        }
                        // Selects the first label and its rows, by the ten-character day prefix.
                        if(date_arr.size()>0){
                            tv_date_choose.setText(date_arr.get(0));
                            mAdapter.setmData(result_hash.get(date_arr.get(0).substring(0,10)));
                        }

                    }else{
                        showToast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    // A failure is only printed; labels added so far remain, but the adapter keeps
                    // its earlier rows.
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(JSONObject obj) {
                showToast("网络故障");
            }
        }, true);
    }

    /**
     * Creates a fresh drop-down under tv_date_choose on each tap, backed by date_arr. A pick
     * dismisses it, shows the label and swaps the rows.
     */
    private void initTypePopupWindow(){
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_lazy_analyze_date, null);
        ListView listview = contentView.findViewById(R.id.listview);

        LazyAnalyzeDateAdapter adapter = new LazyAnalyzeDateAdapter(this,date_arr);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                tv_date_choose.setText(itemAtPosition);
                // The day prefix is the result_hash key; a label with no stored list passes null
                // to setmData.
                String yyyy_mm_dd = itemAtPosition.substring(0,10);
                if(mAdapter!=null){
                    mAdapter.setmData(result_hash.get(yyyy_mm_dd));
                }
            }
        });
        contentView.measure(0, 0);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);

        // The background drawable, set together with outside-touchable, allows dismissal by
        // tapping outside the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_date_choose);

        // The dimming set below is undone on every dismiss, including a dismiss caused by a pick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // 设置背景颜色变暗
        setBackgroundAlpha(0.5f);
    }

    private void initListener() {
        back.setOnClickListener(this);
        tv_date_choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_date_choose:
                // The popup opens on every tap. Before the response has filled date_arr, it lists
                // nothing.
                initTypePopupWindow();
                break;
        }
    }
}
