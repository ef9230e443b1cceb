/*
 * Shows simulated betting orders in a RecyclerView, one card per order with its award status,
 * award money, order amount and formatted creation time. onCreateViewHolder inflates a card and
 * its holder looks up the views once. onBindViewHolder then maps the order's award flag to
 * backgrounds and labels, and it wires a click that opens the plan detail screen by order number.
 * The adapter keeps the caller's list reference and indexes it directly, so any later change to
 * that list must be followed by a notify call.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.Simulation;
import com.renvato.killaxiao.ui.mine.SimulationInfoActivity2;
import com.renvato.killaxiao.utils.DateFormatUtil;

import java.util.List;

public class SimulationListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Simulation.DataBean.OrderBean> list;

    public SimulationListAdapter(Context context, List<Simulation.DataBean.OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simulation_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHoder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter extends the raw RecyclerView.Adapter, so holders arrive as the base type and
        // are cast back; onCreateViewHolder is the only place holders are made, so the cast holds.
        ViewHoder viewHoder = (ViewHoder) holder;
        Simulation.DataBean.OrderBean orderBean = list.get(position);
        // A null flag makes the String switch throw a NullPointerException. Any unmatched value,
        // such as "3", falls to default and shows as not yet drawn. Every branch sets both
        // backgrounds and the money text, so a recycled holder never keeps the previous order's
        // state.
        switch (orderBean.getAwardflag()) {
            case "0"://未兑奖
                viewHoder.title_view.setBackgroundResource(R.drawable.simulation_item_title_bg_n);
                viewHoder.win_tv.setBackgroundResource(R.drawable.simulation_list_item_text_bg_n);
                viewHoder.win_tv.setText("未兑奖");
                // Unredeemed and won orders show an award such as "50" as "+50元", while an empty
                // or null amount clears the field.
                if (!TextUtils.isEmpty(orderBean.getAwardmoney())) {
                    viewHoder.money_tv.setText("+" + orderBean.getAwardmoney() + "元");
                } else {
                    viewHoder.money_tv.setText("");
                }
                break;
            case "1"://已中奖
                viewHoder.title_view.setBackgroundResource(R.drawable.simulation_item_title_bg);
                viewHoder.win_tv.setBackgroundResource(R.drawable.simulation_list_item_text_bg);
                viewHoder.win_tv.setText("已中奖");
                if (!TextUtils.isEmpty(orderBean.getAwardmoney())) {
                    viewHoder.money_tv.setText("+" + orderBean.getAwardmoney() + "元");
                } else {
                    viewHoder.money_tv.setText("");
                }
                break;
            case "2"://未中奖
                viewHoder.title_view.setBackgroundResource(R.drawable.simulation_item_title_bg_n);
                viewHoder.win_tv.setBackgroundResource(R.drawable.simulation_list_item_text_bg_n);
                viewHoder.win_tv.setText("未中奖");
                viewHoder.money_tv.setText("");
                break;
            default:
                viewHoder.title_view.setBackgroundResource(R.drawable.simulation_item_title_bg_n);
                viewHoder.win_tv.setBackgroundResource(R.drawable.simulation_list_item_text_bg_n);
                viewHoder.win_tv.setText("未开奖");
                viewHoder.money_tv.setText("");
                break;
        }
        // The order amount goes through String.valueOf and shows with no currency suffix, unlike
        // the award money.
        viewHoder.ordermoney.setText(String.valueOf(orderBean.getOrdermoney()));
        // The creation time is formatted to minute precision, such as "2000-01-31 09:05".
        viewHoder.createtime.setText(DateFormatUtil.forString(orderBean.getCreatetime(), "yyyy-MM-dd HH:mm"));

        // A fresh listener is set on each bind and captures this bind's orderBean, so a click
        // always opens the detail for the order currently shown in the card.
        viewHoder.layout.setOnClickListener(new View.OnClickListener() {//跳方案详情
            @Override
            public void onClick(View v) {
                //跳转到方案详情
                SimulationInfoActivity2.start(context, orderBean.getOrderno());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's six views, looked up once per holder and reused on each bind.
     */
    private class ViewHoder extends RecyclerView.ViewHolder {
        private TextView win_tv, money_tv, ordermoney, createtime;
        private View title_view, layout;

        public ViewHoder(View view) {
            super(view);
            title_view = view.findViewById(R.id.title_view);
            win_tv = view.findViewById(R.id.win_tv);
            layout = view.findViewById(R.id.layout);
            money_tv = view.findViewById(R.id.money_tv);
            ordermoney = view.findViewById(R.id.ordermoney);
            createtime = view.findViewById(R.id.createtime);
        }
    }
}
