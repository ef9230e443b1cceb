/*
 * Loads and lists per-company odds for one team. After the activity is created, it sets up the
 * list with a thin divider under each row, reads "teamid" from the fragment arguments and requests
 * the odds with it. The result callback turns each entry of data.company into a map holding the
 * company name and three initial and three live odds, then hands the list to YaPanAdapter. mData
 * is shared with the adapter and is cleared and refilled on each load.
 */
package com.renvato.killaxiao.ui.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.YaPanAdapter;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.view.RecycleViewForScrollView;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaPanFm extends Fragment {
    /**
     * Read from the fragment arguments under "teamid" and sent as the "teamid" request parameter.
     */
    private String teamid = "";
    private RecycleViewForScrollView peilv_recyclerView;
    private YaPanAdapter yaPanAdapter;
    /**
     * One map per company with keys company, initOdd1–3 and liveOdd1–3, all strings; optString
     * yields "" for missing fields.
     */
    private List<HashMap<String, Object>> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_yapan, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up here through getView(), which is only available after onCreateView
        // has returned the inflated layout.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        peilv_recyclerView = getView().findViewById(R.id.peilv_recyclerView);
        peilv_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        peilv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a 1-pixel #eeeeee line under each visible row, from the list's left padding to its
        // width minus right padding and the row's right margin; e.g. a row whose bottom is 120
        // with no margin gets the band from y 120 to 121.
        peilv_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#eeeeee"));
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = parent.getPaddingLeft();
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    int right = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
                    int bottom = top + 1;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });
    }

    private void initData() {
        teamid = getArguments().getString("teamid");
        getData();
    }

    private void getData() {
        String url = "http://203.0.113.10:8000/api/analyz/asiaodd";
        // The false flag and the "teamid"/value pair are handed to Http.get with the callback that
        // fills the list.
        Http.get(getActivity(), url, new UniversalInterface() {
            @Override
            public void result(JSONObject object) {
                try {
                    // Any exception while parsing is caught and printed, so a malformed response
                    // leaves the list with whatever rows were added before it.
                    JSONArray company_array = object.optJSONObject("data").optJSONArray("company");
                    // Cleared first so repeated loads replace rows instead of appending
                    // duplicates.
                    mData.clear();
                    for (int i = 0; i < company_array.length(); i++) {
                        JSONObject jsonObject = company_array.optJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("company", jsonObject.optString("companyName"));
                        JSONObject oddDataVo_obj = jsonObject.optJSONObject("oddDataVo");
                        hashMap.put("initOdd1", oddDataVo_obj.optString("initOdd1"));
                        hashMap.put("initOdd2", oddDataVo_obj.optString("initOdd2"));
                        hashMap.put("initOdd3", oddDataVo_obj.optString("initOdd3"));
                        hashMap.put("liveOdd1", oddDataVo_obj.optString("liveOdd1"));
                        hashMap.put("liveOdd2", oddDataVo_obj.optString("liveOdd2"));
                        hashMap.put("liveOdd3", oddDataVo_obj.optString("liveOdd3"));
                        mData.add(hashMap);
                    }
                    // The first response creates and attaches the adapter; later ones pass the
                    // same list to it and attach it again.
                    if (yaPanAdapter == null) {
                        yaPanAdapter = new YaPanAdapter(getActivity(), mData);
                        peilv_recyclerView.setAdapter(yaPanAdapter);
                    } else {
                        yaPanAdapter.setmData(mData);
                        peilv_recyclerView.setAdapter(yaPanAdapter);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, leaving the current list on screen.
            @Override
            public void failed(JSONObject object) {

            }
        }, false, "teamid", teamid);
    }

    private void initListener() {

    }

}
