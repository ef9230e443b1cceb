/*
 * RecyclerView adapter that shows one row per upcoming match. Each row comes from a HashMap with
 * the keys date, league, home_team, be_apart and visit_team. Callers pass the list in the
 * constructor or replace it through setmData, which redraws the whole list.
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

public class AnalyzeFutureAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list reference, not a copy. Later edits to that list show only after a
     * notify call.
     */
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AnalyzeFutureAdapter(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the new list and redraws every row. No per-item diff is done.
     */
    public void setmData(List<HashMap<String, Object>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView;
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, which RecyclerView does itself.
        convertView = mInflater.inflate(R.layout.adapter_analyze_future, viewGroup, false);
        ViewHoder holder = new ViewHoder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHoder viewHoder = (ViewHoder) holder;
        HashMap<String, Object> map = mData.get(i);

        // Each key must be present with a non-null value, or toString throws. Date and league
        // share one view and are split by a newline.
        viewHoder.tv_date_league.setText(map.get("date").toString() + "\n" + map.get("league").toString());
        viewHoder.tv_home_team.setText(map.get("home_team").toString());
        viewHoder.tv_be_apart.setText(map.get("be_apart").toString());
        viewHoder.tv_visit_team.setText(map.get("visit_team").toString());

    }


    @Override
    public int getItemCount() {
        // Shows every entry, with no cap, unlike the history adapter.
        return mData.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_date_league;
        TextView tv_home_team;
        TextView tv_visit_team;
        TextView tv_be_apart;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_date_league = itemView.findViewById(R.id.tv_date_league);
            tv_home_team = itemView.findViewById(R.id.tv_home_team);
            tv_visit_team = itemView.findViewById(R.id.tv_visit_team);
            tv_be_apart = itemView.findViewById(R.id.tv_be_apart);

        }
    }


}
