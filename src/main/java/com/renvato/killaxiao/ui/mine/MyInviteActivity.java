/*
 * Lists the users invited by the current user, page by page, with pull-to-refresh and load-more.
 * mData is the one list shared with the adapter. getData appends the rows of page pageNo and hands
 * the list back to the adapter. Load-more increments pageNo before fetching, and refresh resets
 * pageNo to 1 and clears the list first.
 */
package com.renvato.killaxiao.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.MyInviteAdapter;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.Http;
import com.killaxiao.library.asynctask.UniversalInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInviteActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    private ImageView back;
    private ListView listview;
    private SmartRefreshLayout srl;
    private MyInviteAdapter myInviteAdapter;
    private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
    private int pageNo = 1;
    /**
     * Formats createtime, read as epoch milliseconds, into each row's time text as year.month.day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        listview = (ListView) findViewById(R.id.listview);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
    }

    private void initData() {
        myInviteAdapter = new MyInviteAdapter(this , mData);
        listview.setAdapter(myInviteAdapter);
        getData();
    }

    private void getData() {
        // Requests page pageNo with a page size of 20; pageNo is read when the request is built.
        Http.get(this, "http://203.0.113.1:8000/api/mem/invite", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {

               try {
                   JSONArray dataArray = jsonObject.optJSONArray("data");
                   // If the response has no data array, dataArray is null and length() throws; the
                   // catch logs it and the list stays as it was.
                   for(int i = 0; i <dataArray.length(); i ++){
                       JSONObject data = dataArray.optJSONObject(i);
                       HashMap hashMap = new HashMap();

                       hashMap.put("user_head" , data.optString("nickimg"));
                       hashMap.put("username" , data.optString("userName"));
                       hashMap.put("money" , data.optString("money"));
                       // optLong yields 0 when createtime is missing, so the row shows the epoch's
                       // first day instead of failing.
                       hashMap.put("time" , format.format(data.optLong("createtime")));

                       mData.add(hashMap);
                   }
                   // Passes the same list instance back so the adapter redraws with the appended
                   // rows.
                   myInviteAdapter.setmData(mData);

               }catch (Exception e){
                   e.printStackTrace();
               }

            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        } , false , "pageNo" , String.valueOf(pageNo) , "pageSize" , "20");
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The load-more spinner closes at once rather than when the page arrives. pageNo must be
        // incremented before getData, which reads it for the request.
        refreshlayout.finishLoadmore();
        pageNo++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing mData and handing it to the adapter empties the list immediately, so page 1 is
        // not appended after stale rows.
        refreshlayout.finishRefresh();
        pageNo = 1;
        mData.clear();
        if(myInviteAdapter != null){
            myInviteAdapter.setmData(mData);
        }
        getData();
    }
}
