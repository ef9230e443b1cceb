/*
 * Shows per-company odds for a team in three switchable tabs, each a RecyclerView backed by its
 * own list and adapter, all filled from one endpoint. onActivityCreated finds the views, reads the
 * teamid argument, sets up the lists and loads tab 0; onClick switches tabs through switchUI and
 * fetches a tab only while its list is empty. getData sends the tab index as vtype, turns each
 * company entry into a map whose keys depend on that index, appends it to the tab's list and then
 * creates or updates that tab's adapter. Pull-to-refresh and load-more act only on tab 0, the only
 * tab paged by pageNo.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.ChouShuiAdapter;
import com.renvato.killaxiao.adapter.KailiAdapter;
import com.renvato.killaxiao.adapter.PeiLvAdapter;
import com.renvato.killaxiao.ui.BaseFragment;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.view.RecycleViewForScrollView;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click, refresh and load-more listener; initListener registers this instance
 * with the three tab labels and the refresh layout.
 */
public class OuPeiFm extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private TextView tv_peilv, tv_kaili, tv_choushui;
    private RecycleViewForScrollView peilv_recyclerView, kaili_recyclerView, choushui_recyclerView;
    private LinearLayout ll_peilv, ll_kaili, ll_choushui;
    /**
     * ll_arr and tv_arr share one index order, 0 peilv, 1 kaili, 2 choushui, which is also the
     * order of current_switch and of the vtype sent by getData.
     */
    private LinearLayout[] ll_arr;
    private TextView[] tv_arr;
    /**
     * Index of the tab on screen; starting at 0 makes the peilv tab the one shown and loaded
     * first.
     */
    private int current_switch = 0;
    /**
     * Rows for tab 0; getData appends to this list, so it grows page by page until onRefresh
     * clears it.
     */
    private List<HashMap<String, Object>> mPeiLvData = new ArrayList<>();
    private PeiLvAdapter peiLvAdapter;
    /**
     * Replaced from the fragment arguments in initData and sent as a request parameter with every
     * load.
     */
    private String teamid = "";
    private List<HashMap<String, Object>> mKaiLiData = new ArrayList<>();
    private KailiAdapter kailiAdapter;
    private List<HashMap<String, Object>> mChouShuiData = new ArrayList<>();
    private ChouShuiAdapter chouShuiAdapter;
    private SmartRefreshLayout srl;
    /**
     * Page number for tab 0 only: onLoadmore raises it, onRefresh resets it to 1 and a failed tab
     * 0 request above page 1 lowers it again, while tabs 1 and 2 always send 1.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the root element's layout_ attributes are not applied against
        // container.
        View view = inflater.inflate(R.layout.fm_oupei, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run first because initData and initListener use the fields it fills;
        // getView() is set by now since onCreateView has returned the layout.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_peilv = getView().findViewById(R.id.tv_peilv);
        tv_kaili = getView().findViewById(R.id.tv_kaili);
        tv_choushui = getView().findViewById(R.id.tv_choushui);
        peilv_recyclerView = getView().findViewById(R.id.peilv_recyclerView);
        kaili_recyclerView = getView().findViewById(R.id.kaili_recyclerView);
        choushui_recyclerView = getView().findViewById(R.id.choushui_recyclerView);
        ll_peilv = getView().findViewById(R.id.ll_peilv);
        ll_kaili = getView().findViewById(R.id.ll_kaili);
        ll_choushui = getView().findViewById(R.id.ll_choushui);
        // Built after the lookups so both arrays hold the found views, in the same index order as
        // the tabs.
        ll_arr = new LinearLayout[]{ll_peilv, ll_kaili, ll_choushui};
        tv_arr = new TextView[]{tv_peilv, tv_kaili, tv_choushui};
        srl = (SmartRefreshLayout) getView().findViewById(R.id.srl);
    }

    /**
     * getArguments() must be non-null here or the call throws; a bundle without the teamid key
     * leaves teamid null.
     */
    private void initData() {
        //获取参数
        teamid = getArguments().getString("teamid");

        // Runs before any data arrives, so only tab 0's panel is visible and its label is
        // highlighted from the start.
        switchUI();
        //赔率
        peilv_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        peilv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Paints a 1-pixel #eeeeee line below each visible row, from the list's left padding to
        // its width minus right padding and the row's right margin, with no item offsets added.
        peilv_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));

                //获得RecyclerView中所有view的个数
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                    //分隔线的左边x开始的位置
                    int left = parent.getPaddingLeft();
                    //分隔线顶点的位置，top和bottom两个点一起确定高度
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    //右边画笔的位置
                    int right = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
                    //分割线底部的位置
                    int bottom = top + 1;

                    // Example: list width 1080, no padding or margins, a row ending at y 200 gives
                    // a rectangle from (0, 200) to (1080, 201).
                    c.drawRect(left, top, right, bottom, paint);
                }

            }
        });
        //凯利
        kaili_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        kaili_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same 1-pixel divider as the peilv list.
        kaili_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));

                //获得RecyclerView中所有view的个数
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                    //分隔线的左边x开始的位置
                    int left = parent.getPaddingLeft();
                    //分隔线顶点的位置，top和bottom两个点一起确定高度
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    //右边画笔的位置
                    int right = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
                    //分割线底部的位置
                    int bottom = top + 1;

                    c.drawRect(left, top, right, bottom, paint);
                }

            }
        });
        //抽水
        choushui_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        choushui_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same 1-pixel divider as the peilv list.
        choushui_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));

                //获得RecyclerView中所有view的个数
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                    //分隔线的左边x开始的位置
                    int left = parent.getPaddingLeft();
                    //分隔线顶点的位置，top和bottom两个点一起确定高度
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    //右边画笔的位置
                    int right = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
                    //分割线底部的位置
                    int bottom = top + 1;

                    c.drawRect(left, top, right, bottom, paint);
                }

            }
        });

        // current_switch is still 0 here, so the first request is always for tab 0.
        getData(current_switch);
    }

    private void getData(int vtype) {
        // UniversalInterface answers through result or failed; the trailing values are key and
        // value pairs of request parameters, and pageNo carries the real page only when vtype is
        // 0.
        Http.get(getActivity(), "http://203.0.113.1:8000/api/analyz/eureodd", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                try {
                    // Any code other than 200 leaves every list and adapter as it was and shows no
                    // message.
                    if (result.optInt("code") == 200) {
                        // A missing data or company object throws here; the catch below prints the
                        // trace and the screen keeps its old rows.
                        JSONArray company = result.optJSONObject("data").optJSONArray("company");
                        for (int i = 0; i < company.length(); i++) {
                            JSONObject obj = company.optJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("company", obj.optString("companyName"));
                            JSONObject oddDataVo = obj.optJSONObject("oddDataVo");
                            // The opt getters give NaN for a missing odd and an empty string for a
                            // missing percentage, so such values reach the adapters unchanged.
                            double initOdd1 = oddDataVo.optDouble("initOdd1");
                            double initOdd2 = oddDataVo.optDouble("initOdd2");
                            double initOdd3 = oddDataVo.optDouble("initOdd3");
                            double liveOdd1 = oddDataVo.optDouble("liveOdd1");
                            double liveOdd2 = oddDataVo.optDouble("liveOdd2");
                            double liveOdd3 = oddDataVo.optDouble("liveOdd3");
                            String initRePercent = oddDataVo.optString("initRePercent");
                            String returnPercent = oddDataVo.optString("returnPercent");
                            // Keys depend on the tab: tab 0 stores initial and live odds plus both
                            // percentages under start_ and now_ keys, tab 1 only the three initial
                            // odds, tab 2 the initial odds and the initial percentage as rate.
                            switch (vtype) {
                                case 0:
                                    map.put("start_s", initOdd1);
                                    map.put("start_p", initOdd2);
                                    map.put("start_f", initOdd3);
                                    map.put("start_rate", initRePercent);
                                    map.put("now_s", liveOdd1);
                                    map.put("now_p", liveOdd2);
                                    map.put("now_f", liveOdd3);
                                    map.put("now_rate", returnPercent);
                                    // Appended, not replaced, so a load-more page adds its rows
                                    // after the earlier ones.
                                    mPeiLvData.add(map);
                                    break;
                                case 1:
                                    map.put("initOdd1", initOdd1);
                                    map.put("initOdd2", initOdd2);
                                    map.put("initOdd3", initOdd3);
                                    mKaiLiData.add(map);
                                    break;
                                case 2:
                                    map.put("initOdd1", initOdd1);
                                    map.put("initOdd2", initOdd2);
                                    map.put("initOdd3", initOdd3);
                                    map.put("rate", initRePercent);
                                    mChouShuiData.add(map);
                                    break;
                            }
                        }
                        // The first successful load builds the adapter over the list itself; later
                        // loads hand the same list to setmData.
                        switch (vtype) {
                            case 0:
                                if (peiLvAdapter == null) {
                                    peiLvAdapter = new PeiLvAdapter(getActivity(), mPeiLvData);
                                    peilv_recyclerView.setAdapter(peiLvAdapter);
                                } else {
                                    peiLvAdapter.setmData(mPeiLvData);
                                }
                                break;
                            case 1:
                                if (kailiAdapter == null) {
                                    kailiAdapter = new KailiAdapter(getActivity(), mKaiLiData);
                                    kaili_recyclerView.setAdapter(kailiAdapter);
                                } else {
                                    kailiAdapter.setmData(mKaiLiData);
                                }
                                break;
                            case 2:
                                if (chouShuiAdapter == null) {
                                    chouShuiAdapter = new ChouShuiAdapter(getActivity(), mChouShuiData);
                                    choushui_recyclerView.setAdapter(chouShuiAdapter);
                                } else {
                                    chouShuiAdapter.setmData(mChouShuiData);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing ends this load silently apart from the printed
                    // trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject result) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (vtype == 0 && pageNo > 1) {
                    pageNo--;
                }
                // A toast is shown for every failed request, whichever tab asked.
                showToast("\u7f51\u7edc\u6545\u969c");
            }
        }, false, "teamid", teamid, "vtype", String.valueOf(vtype), "pageNo", vtype==0?String.valueOf(pageNo):"1");
    }

    /**
     * 改变UI交互
     */
    private void switchUI() {
        // Only the panel at current_switch is VISIBLE with a dark label; the other two are GONE,
        // so they take no space, and their labels turn grey.
        for (int i = 0; i < ll_arr.length; i++) {
            if (i == current_switch) {
                ll_arr[i].setVisibility(View.VISIBLE);
                tv_arr[i].setTextColor(Color.parseColor("#333333"));
            } else {
                ll_arr[i].setVisibility(View.GONE);
                tv_arr[i].setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    private void initListener() {
        tv_peilv.setOnClickListener(this);
        tv_kaili.setOnClickListener(this);
        tv_choushui.setOnClickListener(this);

        srl.setOnLoadmoreListener(this);
        srl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_peilv:
                // Tapping the tab already on screen does nothing; a tab fetches only while its
                // list is empty, so going back to a loaded tab reuses its rows.
                if (current_switch != 0) {
                    current_switch = 0;
                    switchUI();
                    if (mPeiLvData.size()==0)
                        getData(0);
                }
                break;
            case R.id.tv_kaili:
                if (current_switch != 1) {
                    current_switch = 1;
                    switchUI();
                    if (mKaiLiData.size()==0)
                    getData(1);
                }
                break;
            case R.id.tv_choushui:
                if (current_switch != 2) {
                    current_switch = 2;
                    switchUI();
                    if (mChouShuiData.size()==0)
                    getData(2);
                }
                break;
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The load-more indicator is stopped at once, before any reply, so it never waits for the
        // request; on tabs 1 and 2 the gesture just ends with no fetch.
        refreshLayout.finishLoadmore();
        if (current_switch == 0) {
            // Example: after page 1 has loaded, pageNo becomes 2 and page 2 is requested; if that
            // request fails, failed sets it back to 1.
            pageNo++;
            getData(current_switch);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is stopped before the new data is requested, and tabs 1 and 2
        // ignore the gesture.
        refreshLayout.finishRefresh();
        if (current_switch == 0) {
            //清空数据
            pageNo = 1;
            // Emptying the list and passing it to an existing adapter clears the screen first, so
            // the fresh page 1 is not added after the old rows.
            mPeiLvData.clear();
            if (peiLvAdapter!=null)
                peiLvAdapter.setmData(mPeiLvData);
            getData(current_switch);
        }
    }
}
