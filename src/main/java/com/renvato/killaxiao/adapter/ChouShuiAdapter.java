/*
 * RecyclerView adapter that lists one row per company with three initOdd values. Each value is
 * shown as a percentage by appending a percent sign. Data comes from the constructor or setmData,
 * and setmData redraws the whole list.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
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

public class ChouShuiAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list reference. Each entry needs the keys company, initOdd1, initOdd2 and
     * initOdd3.
     */
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public ChouShuiAdapter(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void setmData(List<HashMap<String, Object>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView;
        // Passing the parent with false gives the row the parent's layout params, and RecyclerView
        // attaches it itself.
        convertView = mInflater.inflate(R.layout.adapter_choushui, viewGroup, false);
        ViewHoder holder = new ViewHoder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHoder viewHoder = (ViewHoder) holder;
        HashMap<String, Object> map = mData.get(i);

        viewHoder.tv_company.setText(map.get("company").toString());
        // The value is shown as stored plus a percent sign. For example, "95.2" shows as "95.2%".
        // A missing key makes toString throw.
        viewHoder.tv_initOdd1.setText(map.get("initOdd1").toString() + "%");
        viewHoder.tv_initOdd2.setText(map.get("initOdd2").toString() + "%");
        viewHoder.tv_initOdd3.setText(map.get("initOdd3").toString() + "%");

    }


    @Override
    public int getItemCount() {
        // Every entry is shown, with no cap.
        return mData.size();
    }

    /**
     * Caches the company label and the three percentage views for reuse across binds.
     */
    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_company;

        TextView tv_initOdd1;
        TextView tv_initOdd2;
        TextView tv_initOdd3;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);

            tv_company = itemView.findViewById(R.id.tv_company);

            tv_initOdd1 = itemView.findViewById(R.id.tv_initOdd1);
            tv_initOdd2 = itemView.findViewById(R.id.tv_initOdd2);
            tv_initOdd3 = itemView.findViewById(R.id.tv_initOdd3);
        }
    }


}
