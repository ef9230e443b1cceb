/*
 * Shows per-company odds in adapter_peilv rows, with three opening values and an opening rate
 * beside three current values and a current rate. Each current value is colored by how it moved
 * from its opening value. setmData replaces the list and calls notifyDataSetChanged, while the
 * constructor stores the given list without notifying. Each map supplies company, start_s,
 * start_p, start_f, start_rate, now_s, now_p, now_f and now_rate.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeiLvAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public PeiLvAdapter(Context mContext, List<HashMap<String, Object>> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_peilv, parent, false);
        ViewHoder hoder = new ViewHoder(view);

        return hoder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder hoder = (ViewHoder) holder;
        HashMap<String, Object> map = mData.get(position);
        hoder.tv_company.setText(map.get("company").toString());
        // The six movement values are cast straight to double, so each must be stored as a
        // non-null Double. An Integer or String there throws ClassCastException, and a null throws
        // NullPointerException on unboxing.
        double start_s = (double) map.get("start_s");
        double start_p = (double) map.get("start_p");
        double start_f = (double) map.get("start_f");
        double now_s = (double) map.get("now_s");
        double now_p = (double) map.get("now_p");
        double now_f = (double) map.get("now_f");
        // The cells show toString of the stored objects, so a Double of 2.10 displays as 2.1, with
        // no fixed number of decimals.
        hoder.tv_start_s.setText(map.get("start_s").toString());
        hoder.tv_start_p.setText(map.get("start_p").toString());
        hoder.tv_start_f.setText(map.get("start_f").toString());
        // The opening rate goes into tv_rate, a field whose name does not match its key
        // start_rate.
        hoder.tv_rate.setText(map.get("start_rate").toString());
        hoder.tv_now_s.setText(map.get("now_s").toString());
        hoder.tv_now_p.setText(map.get("now_p").toString());
        hoder.tv_now_f.setText(map.get("now_f").toString());
        hoder.tv_now_rate.setText(map.get("now_rate").toString());

        // A current value above the opening one is red, below it is green: start 2.10 and now 2.25
        // gives red. When the two are equal it is the layout's plain #333333, also on a recycled row.
        if (now_s > start_s) {
            hoder.tv_now_s.setTextColor(Color.parseColor("#ff0000"));
        } else if (now_s < start_s) {
            hoder.tv_now_s.setTextColor(Color.parseColor("#59C675"));
        } else {
            hoder.tv_now_s.setTextColor(Color.parseColor("#333333"));
        }

        // The p and f pairs use the same three-way test, each against its own opening value. The
        // comparison is exact on doubles, so start_p 3.4 and now_p 3.4 keep #333333, while any
        // tiny difference in the stored values already picks red or #59C675.
        if (now_p > start_p) {
            hoder.tv_now_p.setTextColor(Color.parseColor("#ff0000"));
        } else if (now_p < start_p) {
            hoder.tv_now_p.setTextColor(Color.parseColor("#59C675"));
        } else {
            hoder.tv_now_p.setTextColor(Color.parseColor("#333333"));
        }

        if (now_f > start_f) {
            hoder.tv_now_f.setTextColor(Color.parseColor("#ff0000"));
        } else if (now_f < start_f) {
            hoder.tv_now_f.setTextColor(Color.parseColor("#59C675"));
        } else {
            hoder.tv_now_f.setTextColor(Color.parseColor("#333333"));
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches all nine TextViews of one inflated row, so that binding does no lookups.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        TextView tv_company, tv_start_s, tv_start_p, tv_start_f, tv_rate, tv_now_s, tv_now_p, tv_now_f, tv_now_rate;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_start_s = (TextView) itemView.findViewById(R.id.tv_start_s);
            tv_start_p = (TextView) itemView.findViewById(R.id.tv_start_p);
            tv_start_f = (TextView) itemView.findViewById(R.id.tv_start_f);
            tv_rate = (TextView) itemView.findViewById(R.id.tv_rate);
            tv_now_s = (TextView) itemView.findViewById(R.id.tv_now_s);
            tv_now_p = (TextView) itemView.findViewById(R.id.tv_now_p);
            tv_now_f = (TextView) itemView.findViewById(R.id.tv_now_f);
            tv_now_rate = (TextView) itemView.findViewById(R.id.tv_now_rate);


        }
    }
}
