/*
 * Fills grid cells from a list of SimulationInfo entries, showing each title and content, and
 * highlights the title whose key equals the result string passed in. Cells are recycled through a
 * tag-stored holder, and the highlight is worked out again on each bind so that reused cells match
 * their new item.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.SimulationInfo;

import java.util.List;

public class SimulationInfoTotleAdapter extends BaseAdapter {
    private Context context;
    private List<SimulationInfo> list;
    /**
     * Compared against each item's key on every bind and fixed for the adapter's lifetime.
     */
    private String goals;//开奖结果

    public SimulationInfoTotleAdapter(Context context, List<SimulationInfo> list, String goals) {
        this.context = context;
        this.list = list;
        this.goals = goals;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SimulationInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewholer = null;
        if (convertView == null) {
            // Inflated without a parent, so the grid rather than the item layout's root attributes
            // decides the cell's layout params.
            convertView = View.inflate(context, R.layout.simulationinfo_totle_grid_item, null);
            viewholer = new ViewHoder();
            viewholer.title = (TextView) convertView.findViewById(R.id.title);
            viewholer.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHoder) convertView.getTag();
        }
        SimulationInfo simulationInfo = getItem(position);
        // Values go straight into the views, and a null title or content shows as empty text.
        viewholer.title.setText(simulationInfo.title);
        viewholer.content.setText(simulationInfo.content);
        // key must not be null; a null goals never matches. The colour is reset on every bind so
        // recycled cells show the right state.
        if (simulationInfo.key.equals(goals)) {
            viewholer.title.setTextColor(Color.parseColor("#FF8503"));
        } else {
            viewholer.title.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    private class ViewHoder {
        TextView title, content;
    }
}
