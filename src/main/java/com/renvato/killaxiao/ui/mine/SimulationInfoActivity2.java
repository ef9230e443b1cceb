/*
 * Shows one order's details. start() puts the order number in the Intent, onCreate reads it and
 * attaches the adapter, then Get requests the order info and fills both the match list and the
 * summary TextViews. The response's oddcontent string is split into entries, and each entry names
 * a key under data whose object becomes one list row, carrying the play and value taken from that
 * entry. Nothing is filled in unless the response code is 200.
 */
package com.renvato.killaxiao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.SimulationInfoAdapter;
import com.renvato.killaxiao.entity.OrderInfo;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.view.TitleLayout;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 模拟记录详情
 */
public class SimulationInfoActivity2 extends BaseActivity {


    private TitleLayout title_layout;

    private RecyclerView recyclerView;

    private TextView awardmoney, passway, bets, ordermoney, createtime, ll_money;

    /**
     * Read from the "orderno" extra that start() sets, and sent as the only request parameter.
     */
    private String orderno = "";

    /**
     * Rows backing the adapter; the list is cleared and refilled on each successful response.
     */
    private List<OrderInfo.OrderBen> lists = new ArrayList<>();

    private SimulationInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_info2);
        initView();
        initData();
        adapter = new SimulationInfoAdapter(SimulationInfoActivity2.this, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        Get();
    }

    private void Get() {
        Http.get(this, "http://203.0.113.10:8000/api/order/info", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                if (result.optInt("code") == 200) {
                    JSONObject data = result.optJSONObject("data");
                    // The whole response is parsed into OrderInfo, while data stays raw JSON so
                    // the per-match objects can be looked up by key below.
                    OrderInfo orderInfo = JsonManager.parseJson(result.toString(), OrderInfo.class);
                    OrderInfo.DataBean.ListBean order = orderInfo.getData().getOrder();

                    List<String> list = new ArrayList<>();
                    // Entries are separated by ':'; for example "a|x|1:b|y|2" gives the two
                    // entries "a|x|1" and "b|y|2".
                    String[] oddcontents = order.getOddcontent().split(":");
                    for (String a : oddcontents) {
                        list.add(a);
                    }

                    lists.clear();
                    for (String key : list) {
                        L.e("key:" + key);
                        // The brackets make '|' a literal, because a bare '|' in a regex means
                        // alternation. Each entry must have at least three parts: match key, play
                        // and value.
                        String[] s = key.split("[|]");
                        L.e("赛事key:" + s[0]);
                        L.e("赛事玩法:"+ s[1]);
                        L.e("赛事玩法值:"+s[2]);
                        // The match key selects an object under data, which is parsed into a row
                        // and then given the play and value from the entry.
                        OrderInfo.OrderBen bean = JsonManager.parseJson(data.optJSONObject(s[0]).toString(), OrderInfo.OrderBen.class);
                        bean.setBuycontent(s[1]);
                        bean.setBuyvalue(s[2]);
                        lists.add(bean);
                    }
                    adapter.notifyDataSetChanged();


                    if (!TextUtils.isEmpty(order.getAwardmoney())) {
                        awardmoney.setText(order.getAwardmoney());
                    } else {
                        awardmoney.setText("未中奖");
                    }

                    // This switch sets the final award text: flag "1" shows the award amount, "2"
                    // the not-won text and any other flag the not-drawn text.
                    switch (order.getAwardflag()) {
                        case "1":
                            awardmoney.setText(order.getAwardmoney());
                            break;
                        case "2":
                            awardmoney.setText("未中奖");
                            break;
                        default:
                            awardmoney.setText("未开奖");
                            break;
                    }

                    passway.setText(order.getPassway());
                    String oMoney = "";
                    try {
                        // The cast applies only to the parsed order money, followed by integer
                        // division by bets and then by 2: for order money "20.0" and bets "5", 20
                        // / 5 = 4 and 4 / 2 = 2. If parsing fails, oMoney stays empty and only the
                        // suffix is shown.
                        oMoney = String.valueOf(((int) Double.parseDouble(order.getOrdermoney()) / new Integer(order.getBets()))/2);
                    } catch (Exception e) {

                    }
                    bets.setText(oMoney + "倍");
                    ordermoney.setText(order.getOrdermoney());
                    // Shows the minimum and maximum amounts joined by a hyphen.
                    ll_money.setText(order.getPreminmoney() + "-" + order.getPremaxmoney());
                    createtime.setText(DateFormatUtil.forString(order.getCreatetime(), "yyyy-MM-dd HH:mm"));
                }
            }

            @Override
            public void failed(JSONObject result) {

            }
        }, true, new String[]{"orderno", orderno});
    }

    private void initView() {
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        awardmoney = (TextView) findViewById(R.id.awardmoney);
        passway = (TextView) findViewById(R.id.passway);
        bets = (TextView) findViewById(R.id.bets);
        ordermoney = (TextView) findViewById(R.id.ordermoney);
        ll_money = (TextView) findViewById(R.id.ll_money);
        createtime = (TextView) findViewById(R.id.createtime);
    }


    private void initData() {
        orderno = getIntent().getStringExtra("orderno");
    }

    /**
     * Entry point for opening this screen; the order number travels as the "orderno" extra.
     */
    public static void start(Context context, String orderno) {
        Intent intent = new Intent(context, SimulationInfoActivity2.class);
        intent.putExtra("orderno", orderno);
        context.startActivity(intent);
    }
}
