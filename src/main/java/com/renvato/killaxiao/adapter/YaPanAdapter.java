/*
 * Lists odds per company in a RecyclerView. Each row holds opening and live values for two odds
 * plus a handicap, all read from a string-keyed map. Binding parses the two odds pairs as doubles,
 * shows them, and colours each live odd by whether it rose, fell or stayed level against its
 * opening value. setmData swaps in a new list and redraws everything.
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

public class YaPanAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten by the constructor, so the initial empty list is only a placeholder until then.
     */
    private List<HashMap<String,Object>> mData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;

    public YaPanAdapter(Context context, List<HashMap<String,Object>> list){
        this.mContext = context;
        this.mData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String,Object>> rsData){
        // Keeps the caller's list by reference and redraws every row, so later changes to that
        // list show only after another notify call.
        mData = rsData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_yapan,parent,false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder viewHoder = (ViewHoder) holder;

        // Each map needs the keys company, initOdd1 to initOdd3 and liveOdd1 to liveOdd3. A
        // missing key throws a NullPointerException on toString, and a non-numeric odds value
        // throws a NumberFormatException.
        HashMap<String,Object> hashMap = mData.get(position);
        viewHoder.tv_company.setText(hashMap.get("company").toString());
        double initOdd1 = Double.parseDouble(hashMap.get("initOdd1").toString());
        double initOdd2 = Double.parseDouble(hashMap.get("initOdd2").toString());
        double liveOdd1 = Double.parseDouble(hashMap.get("liveOdd1").toString());
        double liveOdd2 = Double.parseDouble(hashMap.get("liveOdd2").toString());

        // Odds are shown after parsing, so "0.90" displays as "0.9", while the handicap values are
        // shown as given.
        viewHoder.tv_initodd1.setText(String.valueOf(initOdd1));
        viewHoder.tv_init_rangqiu.setText(hashMap.get("initOdd3").toString());
        viewHoder.tv_initodd2.setText(String.valueOf(initOdd2));

        viewHoder.tv_nowodd1.setText(String.valueOf(liveOdd1));
        viewHoder.tv_now_rangqiu.setText(hashMap.get("liveOdd3").toString());
        viewHoder.tv_nowodd2.setText(String.valueOf(liveOdd2));

        // Each live odd is coloured against its opening odd: with initOdd1 0.9, a liveOdd1 of 1.02
        // takes the rising colour, 0.85 the falling colour, and 0.9 the neutral one. Every branch
        // sets a colour, so reused holders are reset.
        if (liveOdd1 > initOdd1){
            viewHoder.tv_nowodd1.setTextColor(Color.parseColor("#ff0000"));
        }else if (liveOdd1 < initOdd1){
            viewHoder.tv_nowodd1.setTextColor(Color.parseColor("#59C675"));
        }else {
            viewHoder.tv_nowodd1.setTextColor(Color.parseColor("#333333"));
        }

        if (liveOdd2 > initOdd2){
            viewHoder.tv_nowodd2.setTextColor(Color.parseColor("#ff0000"));
        }else if (liveOdd2 < initOdd2){
            viewHoder.tv_nowodd2.setTextColor(Color.parseColor("#59C675"));
        }else {
            viewHoder.tv_nowodd2.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches the seven text views of one row so that binds skip repeated lookups.
     */
    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_company,tv_initodd1,tv_init_rangqiu,tv_initodd2,tv_nowodd1,tv_now_rangqiu,tv_nowodd2;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_initodd1 = itemView.findViewById(R.id.tv_initodd1);
            tv_init_rangqiu = itemView.findViewById(R.id.tv_init_rangqiu);
            tv_initodd2 = itemView.findViewById(R.id.tv_initodd2);
            tv_nowodd1 = itemView.findViewById(R.id.tv_nowodd1);
            tv_now_rangqiu = itemView.findViewById(R.id.tv_now_rangqiu);
            tv_nowodd2 = itemView.findViewById(R.id.tv_nowodd2);
        }
    }
}
