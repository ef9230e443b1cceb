/*
 * Shows a paged list of football matches for one of five tabs picked by `state`: 0 all, 1 jingcai,
 * 2 beidan, 3 followed matches and 4 schedule. `Get` builds the URL and query for the current
 * state and parses the reply on a worker thread. It then posts message 2 to `handler`, which
 * replaces or extends `lists` on the UI thread and refreshes `ScoreList2Adapter`. A polling thread
 * sends message 1 every 20 seconds to reload page 1, until `onDestroy` sets `handler` to null.
 * Pull-to-refresh, load-more, the schedule date popup and the adapter's follow and unfollow
 * callbacks all feed back into `Get`, and each of them resets or advances `pageNo`.
 */
package com.renvato.killaxiao.ui.score;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.LazyAnalyzeDateAdapter;
import com.renvato.killaxiao.adapter.ScoreList2Adapter;
import com.renvato.killaxiao.entity.Score;
import com.renvato.killaxiao.entity.ScoreFocus;
import com.renvato.killaxiao.entity.ScoreList;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to `SmartRefreshLayout` refresh and load-more events, handles clicks on the date bar,
 * and receives follow and unfollow requests from the adapter through `ScoreList2Adapter.Focus`.
 * `state` is kept only in a field and not in the arguments `Bundle`, so if the system recreates
 * the fragment with the no-arg constructor, it starts with `state` 0.
 */
public class ScoreFragmentList extends Fragment implements OnRefreshListener, OnLoadmoreListener, View.OnClickListener,ScoreList2Adapter.Focus {
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private ScoreList2Adapter adapter;
    /**
     * This is the same list instance that is given to `ScoreList2Adapter`, so it is only changed
     * in place, never reassigned. Every change to it happens on the UI thread in `handler`.
     */
    private List<Score> lists = new ArrayList<>();
    /**
     * Holds the most recent page delivered by message 2.
     */
    private List<Score> list_new = new ArrayList<>();
    /**
     * One-based number of the last page requested. It is set to 1 by refresh, by a date change and
     * after a follow change, and raised by load-more.
     */
    private int pageNo = 1;
    private int state;//状态
    /**
     * The handler is created when the fragment object is constructed, which happens on the main
     * thread, so `handleMessage` runs there. Its null value after `onDestroy` is the stop signal
     * for the polling thread and for pending parse threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 定时刷新只刷第一页；已加载更多页时不刷，免得丢掉后面的页
                    if (pageNo == 1) {
                        ScoreFragmentList.this.Get(false, pageNo);
                    }
                    break;
                case 2:
                    // arg1 是这批数据所属的页，obj 是这一页的数据
                    if (msg.arg1 == 1) {
                        lists.clear();
                    }
                    // Example: page 1 arrives with 20 items, so `lists` is cleared and holds 20.
                    // Page 2 then adds 20 more, for 40 in total.
                    list_new = (List<Score>) msg.obj;
                    lists.addAll(list_new);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * `startDate` and `endDate` are sent only by the schedule request (state 4). Every assignment
     * gives them the same value, so the range always covers one day.
     */
    private String startDate;
    private String endDate;
    private RelativeLayout data_layout;
    private TextView data_tv;
    /**
     * Filled by `initData` with 14 dates: seven days back through yesterday, then tomorrow through
     * seven days ahead. Today is not included.
     */
    private List<String> date_arr = new ArrayList<>();
    /**
     * Use this factory, because `state` must be set before `onActivityCreated` reads it.
     */
    public static ScoreFragmentList newFragment(int state) {

        ScoreFragmentList fragment=new ScoreFragmentList();
        fragment.state=state;
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against `container`.
        return inflater.inflate(R.layout.fragment_score_fagment_list,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // `initView` must run before `initData`, because `initData` writes to `data_tv`. The
        // adapter must also exist before the first `Get`, since message 2 calls
        // `adapter.notifyDataSetChanged()`.
        initView();
        initData();

        adapter = new ScoreList2Adapter(getActivity(), lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // States 1, 2 and 4 pass false to `setIs_show`. States 3 and 4 use id type 2.
        if (state == 4||state==1||state==2) {
            adapter.setIs_show(false);
        }
        if (state==3||state==4){
            adapter.setId_type(2);
        }
        adapter.setState(state);
        adapter.setFocus(this);
        initTimePicker();
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        // Load-more is enabled only for all (0), beidan (2) and schedule (4). The jingcai and
        // followed tabs show page 1 only.
        if (state == 0 || state == 2||state==4) {
            srl.setEnableLoadmore(true);
        } else {
            srl.setEnableLoadmore(false);
        }
        data_layout.setOnClickListener(this);

        pageNo=1;
        Get(false, pageNo);
        // The loop sleeps 20000 ms and then sends message 1 if `handler` is still set. After
        // `onDestroy`, the loop ends within one more sleep. An interrupt is only logged, and the
        // loop continues.
        new Thread() {
            public void run() {
                super.run();
                while (ScoreFragmentList.this.handler != null) {
                    try {
                        Thread.sleep(20000L);
                        Handler h = ScoreFragmentList.this.handler;
                        if (h != null) {
                            h.sendEmptyMessage(1);

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops any queued timer ticks and page deliveries before the handler is cleared, so
            // none of them reach the adapter after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // `getView()` is non-null here because `onActivityCreated` runs after `onCreateView` has
        // returned the inflated layout.
        srl = (SmartRefreshLayout) getView().findViewById(R.id.srl);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        data_layout = (RelativeLayout) getView().findViewById(R.id.data_layout);
        data_tv = (TextView) getView().findViewById(R.id.data_tv);
        if (state == 4) {
            data_layout.setVisibility(View.VISIBLE);
        }else{
            data_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Both ends default to tomorrow: the current time plus 86,400,000 ms, formatted. The date
        // bar shows that date followed by its weekday.
        startDate = DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000L);
        endDate = DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000L);
        data_tv.setText(endDate + "   " + DateFormatUtil.getWeek(endDate));

        // `24 * 60 * 60 * 1000` is 86,400,000, which fits in an `int`. Multiplying by `7L`
        // promotes the result to `long`, which gives 604,800,000 ms with no overflow.
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 7L)); //一周
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 6L)); //六天
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 5L)); //五天
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 4L)); //四天
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 3L)); //三天
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000 * 2L)); //两天
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() - 24 * 60 * 60 * 1000L)); //昨日
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 2L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 3L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 4L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 5L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 6L));
        date_arr.add(DateFormatUtil.forString(DateFormatUtil.getTime() + 24 * 60 * 60 * 1000 * 7L));
    }



    /**
     * `isLoading` is passed unchanged to `Http.get`. `page` is sent both as the `pageNo` query
     * value and as `arg1` of the result message, so the handler knows which page the rows belong
     * to.
     */
    private void Get(boolean isLoading,int page) {
        String link = "";
        String[] param = null;
        // If `state` is outside 0 to 4, the link stays empty and the params stay null.
        switch (state) {
            case 0://全部
                link = "http://203.0.113.1:8000/api/match/alllive";
                param = new String[]{
                        "lotterytype", "",
                        "pageNo", page+"",
                        "pageSize", "20"
                };
                break;
            case 1://竞彩
                link = "http://203.0.113.1:8000/api/match/jclive";
                param = new String[]{
                        "lotterytype", "1",
                        "pageNo", page+"",
                        "pageSize", "20"
                };
                break;
            case 2://北单
                link = "http://203.0.113.1:8000/api/match/dclive";
                param = new String[]{
                        "lotterytype", "80",
                        "pageNo", page+"",
                        "pageSize", "20"
                };
                break;
            case 3://关注
                link = "http://203.0.113.1:8000/api/mem/focus/list";
                param = new String[]{
                        "lotterytype", "",
                        "pageNo", page+"",
                        "pageSize", "20"
                };
                break;
            case 4://赛程
                // Only the schedule request adds the one-day `startDate`/`endDate` range, on top
                // of the usual page params.
                link = "http://203.0.113.1:8000/api/match/pre";
                param = new String[]{
                        "lotterytype", "",
                        "startDate", startDate,
                        "endDate", endDate,
                        "pageNo", page+"",
                        "pageSize", "20"
                };
                break;
        }

        Http.get(getActivity(), link, new UniversalInterface() {
            @Override
            public void result(JSONObject json) {
                L.e(json.toString());
                try {
                    // Only a reply with code 200 is parsed. Any other code leaves `lists` as it
                    // was.
                    if (json.optInt("code") == 200) {
                        // Parsing runs off the UI thread. The rows reach `lists` only through the
                        // handler, which keeps every list change on the main thread.
                        new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    List<Score> page_list = new ArrayList<>();
                                    // The schedule reply's `data` is a bare array, so each item is
                                    // parsed into a `Score` on its own. An item that fails to
                                    // parse is skipped, so a page can hold fewer than 20 rows.
                                    // Other states map the whole reply to `ScoreFocus` and take
                                    // its data list.
                                    if (state == 4) { //赛程
                                        JSONArray array = json.optJSONArray("data");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            try {
                                                Score score = JsonManager.parseJson(object.toString(), Score.class);
                                                page_list.add(score);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        ScoreFocus s = JsonManager.parseJson(json.toString(), ScoreFocus.class);
                                        page_list.addAll(s.getData());
                                    }
                                    // `handler` is read once into a local, so `onDestroy` clearing
                                    // the field between the null check and the send cannot cause a
                                    // null dereference.
                                    Handler h = handler;
                                    if (h != null) {
                                        // This carries the page of this request, not the current
                                        // `pageNo`. For example, a late reply for page 1 still
                                        // clears the list even if `pageNo` has since changed.
                                        h.obtainMessage(2, page, 0, page_list).sendToTarget();
                                    }

                                } catch (Exception e) {

                                }

                            }
                        }.start();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void failed(JSONObject json) {

            }
        }, isLoading,param);
    }


    private void updateGet() {
        String link = "";
        if (state == 3 || state == 4)//关注、赛程没有
            return;
        switch (state) {
            case 0://全部
                link = "http://203.0.113.1:8000/api/match/alllive";
                break;
            case 1://竞彩
                link = "http://203.0.113.1:8000/api/match/jclive";
                break;
            case 2://北单
                link = "http://203.0.113.1:8000/api/match/dclive";
                break;
        }
        Http.get(getActivity(), link, new UniversalInterface() {
            @Override
            public void result(final JSONObject json) {
                try {
                    new Thread() {
                        public void run() {
                            super.run();
                            try {
                                ScoreList s = JsonManager.parseJson(json.toString(), ScoreList.class);
                                for (Score score : list_new) {
                                    for (ScoreList.DataBean bean : s.getData()) {
                                        if (bean.getId().equals(score.getId() + "")) {
                                            score.setTotalscore(bean.getAllScore());
                                            score.setHalfscore(bean.getHalfScore());
                                            score.setAsianame(bean.getHandicap());
                                        }
                                    }
                                }
                                Handler h = handler;
                                if (h != null) {
                                    h.obtainMessage(2, pageNo, 0, list_new).sendToTarget();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }.start();
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(JSONObject json) {

            }
        }, false);
    }



    /**
     * The refresh spinner is closed at once, before any data arrives. Setting `pageNo` back to 1
     * makes the reply replace the list and lets the 20-second timer reload again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        pageNo=1;
        Get(false, pageNo);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // `pageNo` is raised before the request. While it is above 1, the timer skips its reloads,
        // so the extra pages stay.
        refreshlayout.finishLoadmore();
        pageNo++;
        Get(false, pageNo);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.data_layout) {//日期
            initTypePopupWindow();
        }
    }

    /**
     * Builds a dropdown anchored under `data_layout` that lists `date_arr`. Focus, a background
     * drawable and outside-touchable let a tap outside close it. The window is dimmed to 0.5 while
     * it is open and set back to 1 on dismiss.
     */
    private void initTypePopupWindow() {
        final PopupWindow popupWindow=new PopupWindow(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_lazy_analyze_date, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        LazyAnalyzeDateAdapter adapter = new LazyAnalyzeDateAdapter(getContext(), date_arr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The chosen date becomes both ends of the range. The label gets the "今天" suffix
                // only when the date equals today's formatted date.
                String item = (String) parent.getItemAtPosition(position);
                startDate = item;
                endDate = item;
                if (endDate.equals(DateFormatUtil.forString(DateFormatUtil.getTime()))) {
                    data_tv.setText(endDate + "   " + DateFormatUtil.getWeek(endDate) + "   今天");
                } else {
                    data_tv.setText(endDate + "   " + DateFormatUtil.getWeek(endDate));
                }
                pageNo=1;
                // Unlike pull-to-refresh, this reload passes true as the `isLoading` flag to
                // `Http.get`.
                Get(true, pageNo);
            }
        });
        contentView.measure(0, 0);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(data_layout);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The dim is applied after the popup is shown. The dismiss listener registered above
        // undoes it.
        setBackgroundAlpha(0.5f);
    }
    /**
     * 设置背景阴影
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // This changes the alpha of the whole activity window, so everything on screen dims, not
        // only this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    private TimePickerView pvTime;

    /**
     * 时间选择器
     */
    private void initTimePicker() {

        //时间选择器
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startDate = DateFormatUtil.forString(date.getTime());
                endDate = DateFormatUtil.forString(date.getTime());
                if (endDate.equals(DateFormatUtil.forString(DateFormatUtil.getTime()))) {
                    data_tv.setText(endDate + "   " + DateFormatUtil.getWeek(endDate) + "   今天");
                } else {
                    data_tv.setText(endDate + "   " + DateFormatUtil.getWeek(endDate));
                }

                pageNo=1;
                Get(true, pageNo);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    @Override
    public void addFocus(int position) {
        if (!LoginUtil.isLogin(getActivity())){
            return;
        }
        if(TextUtils.isEmpty(lists.get(position).getId())){
            Toast.makeText(getContext(), "无法关注", Toast.LENGTH_SHORT).show();
            return;
        }
        String link = "http://203.0.113.1:8000/api/mem/focus/add";
        String lotteryType="";
        switch (state){
            case 1://竞彩
                lotteryType="1";
                break;
            case 2://北单
                lotteryType="80";
                break;
            default:
                lotteryType="1";
                break;
        }
        Http.post(getActivity(), link, new UniversalInterface() {
            @Override
            public void result(JSONObject json) {
                L.e(json.toString());
                // Page 1 is reloaded for any reply that reaches `result`, even one with a non-200
                // code. In that case the server's message is also shown as a toast.
                pageNo=1;
                Get(true, pageNo);
                if (json.optInt("code")!=200){
                    Toast.makeText(getContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failed(JSONObject json) {

            }
        }, true,
                "gameno",lists.get(position).getId(),
                "lotterytype",lotteryType );
    }

    @Override
    public void deleteFocus(int position) {
        if (!LoginUtil.isLogin(getActivity())){
            return;
        }
        String link = "http://203.0.113.1:8000/api/mem/focus/cancel";
        String id="";
        String lotteryType="";
        switch (state){
            case 1://竞彩
                lotteryType="1";
                id=lists.get(position).getId();
                break;
            case 2://北单
                lotteryType="80";
                id=lists.get(position).getId();
                break;
            case 3://关注
                id=lists.get(position).getTeam500id();
                break;
             default:
                lotteryType="1";
                id=lists.get(position).getId();
                break;
        }
        Http.post(getActivity(), link, new UniversalInterface() {
            @Override
            public void result(JSONObject json) {
                L.e(json.toString());
                // Unlike `addFocus`, the reply code is not checked here. Any reply that reaches
                // `result` reloads page 1 with the loading flag set.
                pageNo=1;
                Get(true, pageNo);
            }
            @Override
            public void failed(JSONObject json) {

            }
        }, true,
                "gameno",id,
                "lotterytype",lotteryType );
    }
}
