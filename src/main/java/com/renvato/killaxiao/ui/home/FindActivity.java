/*
 * Shows the news list in a RecyclerView and reloads it on pull-to-refresh. Get fetches the list
 * and parses the whole response into News through JsonManager. It then replaces the contents of
 * lists, which the adapter holds by reference, so notifyDataSetChanged is enough to redraw.
 * Load-more is off, so each refresh repeats the same single request.
 */
package com.renvato.killaxiao.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.HomeListAdapter;
import com.renvato.killaxiao.entity.News;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.JsonManager;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindActivity extends BaseActivity implements OnRefreshListener {
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private HomeListAdapter adapter;
    /**
     * Shared with HomeListAdapter; it is changed in place and never reassigned.
     */
    private List<News.DataBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        initView();
        adapter = new HomeListAdapter(FindActivity.this,lists);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        srl.setOnRefreshListener(this);
        srl.setEnableLoadmore(false);
        Get();
    }

    private void Get(){
        Http.get(this, "http://203.0.113.10:8000/api/news/list", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                if (result.optInt("code") == 200){
                    News bean = JsonManager.parseJson(result.toString(),News.class);
                    // Clear then add, so a refresh replaces the items instead of appending
                    // duplicates.
                    lists.clear();
                    lists.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(FindActivity.this,result.optString("message"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed(JSONObject result) {
            }
        },true);
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh spinner stops right away rather than when Get finishes.
        refreshlayout.finishRefresh();
        Get();
    }
}
