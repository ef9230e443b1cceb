/*
 * Binds a list of string-keyed maps to adapter_kaili rows, showing a company name and three
 * initOdd values per row, with the second value colored by its number. setmData swaps the whole
 * list and calls notifyDataSetChanged, while the constructor stores the given list without
 * notifying. Each map must hold non-null values under company, initOdd1, initOdd2 and initOdd3,
 * since binding calls toString on each of them.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KailiAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public KailiAdapter(Context mContext, List<HashMap<String, Object>> mData) {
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
        View view = mInflater.inflate(R.layout.adapter_kaili, parent, false);
        ViewHoder hoder = new ViewHoder(view);

        return hoder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder hoder = (ViewHoder) holder;
        HashMap<String, Object> map = mData.get(position);
        hoder.tv_company.setText(map.get("company").toString());
        hoder.tv_initOdd1.setText(map.get("initOdd1").toString());


        String initOdd2 = map.get("initOdd2").toString();
        hoder.tv_initOdd2.setText(initOdd2);

        // An empty initOdd2 skips parsing and gets the plain color. A non-empty one must parse as
        // a double, or Double.parseDouble throws NumberFormatException. For example, 1.05 turns
        // red and 0.98 stays #333333. Every branch sets a color, so a recycled row never keeps red
        // from another position.
        if (initOdd2.length() > 0) {
            Double initodd2_db = Double.parseDouble(initOdd2);

            if (initodd2_db >= 1) {
                hoder.tv_initOdd2.setTextColor(Color.parseColor("#ff0000"));
            } else {
                hoder.tv_initOdd2.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            hoder.tv_initOdd2.setTextColor(Color.parseColor("#333333"));
        }


        hoder.tv_initOdd3.setText(map.get("initOdd3").toString());
    }

    @Override
    public int getItemCount() {
        // Writes the current size to the error log each time RecyclerView asks for the count,
        // which can happen several times per layout pass.
        Log.e("xiaolitest", "凯利指数：" + mData.size());
        return mData.size();
    }

    /**
     * Caches the four TextViews of one inflated row, so that binding does no findViewById lookups.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        TextView tv_company;
        TextView tv_initOdd1;
        TextView tv_initOdd2;
        TextView tv_initOdd3;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_initOdd1 = (TextView) itemView.findViewById(R.id.tv_initOdd1);
            tv_initOdd2 = (TextView) itemView.findViewById(R.id.tv_initOdd2);
            tv_initOdd3 = (TextView) itemView.findViewById(R.id.tv_initOdd3);
        }
    }
}
