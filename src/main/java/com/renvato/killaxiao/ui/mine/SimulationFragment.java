/*
 * One page of the record list. It loads orders page by page from the order list endpoint, using a
 * filter picked by its state and an optional date range read from the host SimulationActivity, and
 * shows them in a RecyclerView. Pull to refresh resets page to 1 and load-more increments it; both
 * call Get, whose callback clears the list only for page 1 and otherwise appends. The host also
 * sets page and calls Get directly when its filter changes.
 */
package com.renvato.killaxiao.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.SimulationListAdapter;
import com.renvato.killaxiao.entity.Simulation;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SimulationFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    /**
     * Last page requested; it is public because SimulationActivity resets it.
     */
    public int page = 1;
    /**
     * 0 lists all orders, 1 adds awardflag 1 and 2 adds awardflag 0 to the request.
     */
    private int state;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;

    private List<Simulation.DataBean.OrderBean> list = new ArrayList<>();
    private SimulationListAdapter adapter;

    public static SimulationFragment newFragment(int state) {
        SimulationFragment fragment = new SimulationFragment();
        fragment.state = state;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulation_fagment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView calls getView(), which only returns the layout after onCreateView has inflated
        // it.
        initView();
        adapter = new SimulationListAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        page = 1;
        Get(page);
    }

    public void Get(int page) {
        // The date range lives on the host activity; without an attached activity there is nothing
        // to read, so no request is sent.
        SimulationActivity activity = (SimulationActivity) getActivity();
        if (activity == null) {
            return;
        }
        // key holds alternating parameter names and values, and the date pair is added only when
        // startDate is not empty.
        String[] key = null;
        String url = "http://203.0.113.10:8000/api/order/list";
        switch (state) {
            case 0:
                key = !TextUtils.isEmpty(activity.startDate) ? new String[]{"ordertype", "0", "pageNo", String.valueOf(page), "startDate", activity.startDate, "endDate", activity.endDate} : new String[]{"ordertype", "0", "pageNo", String.valueOf(page)};
                break;
            case 1:
                key = !TextUtils.isEmpty(activity.startDate) ? new String[]{"ordertype", "0", "pageNo", String.valueOf(page), "awardflag", "1", "startDate", activity.startDate, "endDate", activity.endDate} : new String[]{"ordertype", "0", "pageNo", String.valueOf(page), "awardflag", "1"};
                break;
            case 2:
                key = !TextUtils.isEmpty(activity.startDate) ? new String[]{"ordertype", "0", "pageNo", String.valueOf(page), "awardflag", "0", "startDate", activity.startDate, "endDate", activity.endDate} : new String[]{"ordertype", "0", "pageNo", String.valueOf(page), "awardflag", "0"};
                break;
        }


        Http.get(getContext(), url, new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                L.e("模拟记录列表：" + result.toString());
                // Checks the page argument captured by this call, not the field, so a page-1
                // response clears the list even if the field has moved on since.
                if (page == 1) {
                    list.clear();
                }

                try {
                    Simulation data = JsonManager.parseJson(result.toString(), Simulation.class);
                    list.addAll(data.getData().getOrder());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(JSONObject result) {
                // Steps the counter back so the next load-more asks for the same page again: a
                // failed request for page 3 leaves page at 2, and the next load-more requests 3.
                SimulationFragment.this.page = page - 1;
            }
        }, true, key);
    }

    private void initView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) getView().findViewById(R.id.srl);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        Get(page);
        // The refresh and load-more indicators close right after the request starts, not when its
        // response arrives.
        refreshlayout.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        Get(page);
        refreshlayout.finishLoadmore();
    }
}
