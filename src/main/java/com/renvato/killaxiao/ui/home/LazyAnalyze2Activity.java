/*
 * Fetches match recommendations over HTTP and shows them as rows, in one of two modes set by the
 * intent extra "type". In type 2, getData builds one label per day in date_arr and one list of row
 * maps per day in result_hash, and a drop-down under tv_date_choose switches between days. Any
 * other type uses getTodayData, which fills a single label and one list for today. Both callbacks
 * end by showing the first label and passing that day's rows to mAdapter. onCreate binds views
 * before initData touches them, and attaches listeners last.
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

// type为2时可选择日期并加载推荐列表，否则只加载今日数据
public class LazyAnalyze2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RecyclerView recyclerView;
    /**
     * Day labels shown in the popup. Each begins with a ten-character yyyy-MM-dd day, which is how
     * a picked label is mapped back to its rows; today's label, when present, sits at index 0.
     */
    private List<String> date_arr = new ArrayList<>();
    private TextView tv_date_choose;

    /**
     * Row lists keyed by the raw yyyy-MM-dd day string. Each row is a map of the string, long and
     * boolean fields that the parsing loops put in for mAdapter.
     */
    private HashMap<String,List<HashMap<String,Object>>> result_hash = new HashMap<>();
    private LazyAnalyzeAdapter mAdapter;

    /**
     * Read once in initData. The value 2 enables the multi-day request and the popup; any other
     * value, including the default 0, loads today only.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_analyze2);

        // Views must be found first, because initData changes tv_date_choose and attaches the
        // adapter to recyclerView.
        initView();

        initData();

        initListener();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tv_date_choose = findViewById(R.id.tv_date_choose);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        type = getIntent().getIntExtra("type",0);
        if(type==2){
            tv_date_choose.setVisibility(View.VISIBLE);
        }else {
            // Outside type 2 the date label loses its compound drawables, and onClick never opens
            // the popup for it.
            tv_date_choose.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // The adapter starts empty so the RecyclerView can be attached before the request returns;
        // setmData later replaces the rows.
        mAdapter = new LazyAnalyzeAdapter(this,new ArrayList<HashMap<String, Object>>());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        if(type==2){
            getData();
        }else {
            getTodayData();
        }
    }

    /**
     * Requests the multi-day list. The data object holds a "days" array of day strings. Under each
     * day string it also holds an object with total, award, percent and a "list" of matches.
     */
    private void getData() {
        String url ="http://203.0.113.10:8000/api/match/recommon/list";
        Http.get(LazyAnalyze2Activity.this, url, new UniversalInterface() {
            @Override
            public void result(JSONObject obj) {
                try {
                    // Only code 200 counts as success; any other code toasts the server's message
                    // and changes nothing.
                    if (obj.optInt("code") == 200) {
                        JSONObject data=obj.optJSONObject("data");
                        String predate=data.optString("predate");
                        JSONObject predate_data=data.optJSONObject(predate);


                        JSONArray days_day=data.optJSONArray("days");
                        // Today in the same yyyy-MM-dd form as the days array, so equals() can
                        // match it directly; SimpleDateFormat formats in the device's default time
                        // zone.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        for(int i = 0 ; i< days_day.length() ; i++) {
                            JSONObject day_array_data = data.optJSONObject(days_day.getString(i));
                                // Today's label is inserted at index 0 so it becomes the first
                                // popup entry and the day shown initially; other days keep server
                                // order after it.
                                if (days_day.getString(i).equals(today)) {
                                    date_arr.add(0,days_day.getString(i) + "  " + DateFormatUtil.getWeek(days_day.getString(i))+"  今日有"+day_array_data.optString("total")+"场推荐");
                                }else if(DateFormatUtil.compare_date2_greater_than_date1(today,days_day.getString(i))){
                                    date_arr.add(days_day.getString(i) + "  " + DateFormatUtil.getWeek(days_day.getString(i))+"  有"+day_array_data.optString("total")+"场推荐");
                                } else {
                                    date_arr.add(days_day.getString(i) + " 有" + day_array_data.optString("total") + "场比赛  命中" + day_array_data.optString("award") + "场  命中率" + day_array_data.optString("percent"));
                                }

                                List<HashMap<String,Object>> day_array_data_arr_list = new ArrayList<>();
                                JSONArray day_array_data_arr = day_array_data.optJSONArray("list");
                                for(int j=0;j<day_array_data_arr.length();j++){
                                    JSONObject object = day_array_data_arr.optJSONObject(j);

                                    HashMap<String,Object> data_list_map = new HashMap<>();
                                    String matchNo = object.optString("matchNo");
                                    // Example: a five-character matchNo keeps its last three
                                    // characters, while one of two characters or fewer is kept
                                    // whole.
                                    if(matchNo.length()>2){// 去掉前两个字符
                                        matchNo = matchNo.substring(2);
                                    }
                                    data_list_map.put("date",matchNo+"  "+object.optString("leagueName")+"  "+object.optString("matchTime"));
                                    data_list_map.put("homeTeam",object.optString("homeTeam"));
                                    data_list_map.put("homeImg",object.optString("homeImg"));
                                    data_list_map.put("totalScore",object.optString("totalScore"));
                                    data_list_map.put("awayTeam",object.optString("awayTeam"));
                                    data_list_map.put("awayImg",object.optString("awayImg"));
                                    data_list_map.put("handicap",object.optString("handicap"));
                                    // Positions 0, 1 and 2 of "odd" are stored as odd3, odd2 and
                                    // odd1. If the array or an index is missing, an exception ends
                                    // the whole callback in the catch below.
                                    data_list_map.put("odd3",object.optJSONArray("odd").getString(0));
                                    data_list_map.put("odd2",object.optJSONArray("odd").getString(1));
                                    data_list_map.put("odd1",object.optJSONArray("odd").getString(2));
                                    // Each flag is true only when the matching "top" entry is
                                    // exactly the string "1"; a missing index gives false.
                                    data_list_map.put("odd3_state",object.optJSONArray("top").optString(0).equals("1"));
                                    data_list_map.put("odd2_state",object.optJSONArray("top").optString(1).equals("1"));
                                    data_list_map.put("odd1_state",object.optJSONArray("top").optString(2).equals("1"));
                                    data_list_map.put("awardflag",object.optString("awardflag"));
                                    // optLong gives 0 when team500id is absent or not numeric.
                                    data_list_map.put("team500id",object.optLong("team500id"));
                                    data_list_map.put("lotteryType",object.optString("lotteryType"));
                                    data_list_map.put("awardselected",object.optString("awardselected"));
                                    data_list_map.put("awardresult",object.optString("awardresult"));

                                    day_array_data_arr_list.add(data_list_map);
                                }
                                // Stored under the raw day string, the same text that starts that
                                // day's label.
                                result_hash.put(days_day.getString(i),day_array_data_arr_list);
                        }
                        // Shows the first label and looks up its rows by its first ten characters.
                        // If today is not among the days, this is the first day the server listed.
                        if(date_arr.size()>0){
                            tv_date_choose.setText(date_arr.get(0));
                            mAdapter.setmData(result_hash.get(date_arr.get(0).substring(0,10)));
                        }

                    }else{
                        showToast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    // A parse failure is only printed. Labels added before it stay in date_arr,
                    // but the adapter keeps its earlier rows.
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(JSONObject obj) {
                // A request failure shows a fixed toast and leaves the list as it was.
                showToast("网络故障");
            }
        }, true);
    }

    /**
     * Requests today's list only. Here data carries total and a single "list" directly, with no
     * per-day objects. Rows are parsed as in getData and stored under today's date, so the same
     * lookup by label prefix works.
     */
    private void getTodayData() {
        String url ="http://203.0.113.10:8000/api/match/recommon/his";
        Http.get(LazyAnalyze2Activity.this, url, new UniversalInterface() {
            @Override
            public void result(JSONObject obj) {
                try {
                    if (obj.optInt("code") == 200) {
                        JSONObject data=obj.optJSONObject("data");
                        String predate=data.optString("predate");
                        JSONObject predate_data=data.optJSONObject(predate);

                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // Unlike getData, getWeek receives the current time in milliseconds as a
                        // string rather than a yyyy-MM-dd day.
                        date_arr.add(today + "  " + DateFormatUtil.getWeek(System.currentTimeMillis() + "")+"  今日有"+data.optString("total")+"场推荐");



                        List<HashMap<String,Object>> day_array_data_arr_list = new ArrayList<>();
                        JSONArray day_array_data_arr = data.optJSONArray("list");
                        for(int j=0;j<day_array_data_arr.length();j++){
                            JSONObject object = day_array_data_arr.optJSONObject(j);

                            HashMap<String,Object> data_list_map = new HashMap<>();
                            String matchNo = object.optString("matchNo");
                            if(matchNo.length()>2){// 去掉前两个字符
                                matchNo = matchNo.substring(2);
                            }
                            data_list_map.put("date",matchNo+"  "+object.optString("leagueName")+"  "+object.optString("matchTime"));
                            data_list_map.put("homeTeam",object.optString("homeTeam"));
                            data_list_map.put("homeImg",object.optString("homeImg"));
                            data_list_map.put("totalScore",object.optString("totalScore"));
                            data_list_map.put("awayTeam",object.optString("awayTeam"));
                            data_list_map.put("awayImg",object.optString("awayImg"));
                            data_list_map.put("handicap",object.optString("handicap"));
                            data_list_map.put("odd3",object.optJSONArray("odd").getString(0));
                            data_list_map.put("odd2",object.optJSONArray("odd").getString(1));
                            data_list_map.put("odd1",object.optJSONArray("odd").getString(2));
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
                        // The key is today's date, which equals the first ten characters of the
                        // label built above, so the lookup just below finds this list.
                        result_hash.put(today,day_array_data_arr_list);
                        if(date_arr.size()>0){
                            tv_date_choose.setText(date_arr.get(0));
                            mAdapter.setmData(result_hash.get(date_arr.get(0).substring(0,10)));
                        }
                    }else{
                        showToast(obj.optString("message"));
                    }
                } catch (Exception e) {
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
     * Builds a new drop-down on every call, listing date_arr through LazyAnalyzeDateAdapter.
     * Picking an entry closes the popup, shows the picked label and swaps mAdapter to that day's
     * rows.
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
                // The first ten characters recover the result_hash key. A day with no stored list
                // passes null to setmData.
                String yyyy_mm_dd = itemAtPosition.substring(0,10);
                if(mAdapter!=null){
                    mAdapter.setmData(result_hash.get(yyyy_mm_dd));
                }
            }
        });
        contentView.measure(0, 0);
        // The popup spans the full width, and its height follows the content.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);

        // The background drawable, set together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_date_choose);

        // The window is dimmed to 0.5 once the popup is shown and set back to 1 on every dismiss,
        // whether that comes from a pick or an outside tap.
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
                // Only type 2 has the multi-day data the popup lists.
                if(type==2){
                    initTypePopupWindow();
                }

                break;
        }
    }
}
