/*
 * Binds a list of SimulationInfo entries into grid cells, each showing a title and content, and
 * highlights the cell whose key equals the drawn score given at construction. The holder caches
 * the two text views when a cell is first inflated, so recycled cells skip the lookups. The colour
 * is decided on each bind by comparing the item's key with the stored score.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.SimulationInfo;

import java.util.List;

public class SimulationInfoScoreAdapter extends BaseAdapter {
    private Context context;
    private List<SimulationInfo> list;
    /**
     * Set once in the constructor and never reassigned, so showing a different drawn score needs a
     * new adapter.
     */
    private String soccer;//开奖的比分

    public SimulationInfoScoreAdapter(Context context, List<SimulationInfo> list, String soccer) {
        this.context = context;
        this.list = list;
        this.soccer = soccer;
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
            // Inflated with no parent, so the layout attributes on the item XML root are ignored
            // and the grid supplies the cell's layout params.
            convertView = View.inflate(context, R.layout.simulationinfo_score_grid_item, null);
            viewholer = new ViewHoder();
            viewholer.ratio = (TextView) convertView.findViewById(R.id.ratio);
            viewholer.odds = (TextView) convertView.findViewById(R.id.odds);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHoder) convertView.getTag();
        }
        SimulationInfo simulationInfo = getItem(position);
        viewholer.ratio.setText(simulationInfo.title);
        viewholer.odds.setText(simulationInfo.content);
        // Both values are logged on every bind, so scrolling writes two log lines per cell that
        // becomes visible.
        Log.e("------", "购买的：" + simulationInfo.key);
        Log.e("------", "开奖的：" + soccer);
        // key must not be null, or equals throws; a null soccer simply never matches. Both branches
        // set a colour because a recycled cell otherwise keeps the last item's colour.
        if (simulationInfo.key.equals(soccer)) {
            viewholer.ratio.setTextColor(Color.parseColor("#FF8503"));
        } else {
            viewholer.ratio.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    private class ViewHoder {
        TextView ratio, odds;
    }
}
