/*
 * Fills each grid cell with one SimulationInfo's title and content. It colours the title #FF8503
 * when the cell's key equals the half string given to the constructor, and #666666 otherwise. Cell
 * views are reused through a holder kept in the view's tag.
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

/**
 * 半全场下注内容
 */
public class SimulationInfoHalfAdapter extends BaseAdapter {
    private Context context;
    private List<SimulationInfo> list;
    /**
     * One result code shared by every cell of the grid.
     */
    private String half;

    public SimulationInfoHalfAdapter(Context context, List<SimulationInfo> list, String half) {
        this.context = context;
        this.list = list;
        this.half = half;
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
        // Ids are just positions, so they do not stay stable if the list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoder hoder = null;
        // A null view means a new cell, which is inflated with its holder stored in the tag; a
        // reused view must carry that tag for the cast below.
        if(view == null){
            view = View.inflate(context, R.layout.simulationinfo_half_grid_item,null);
            hoder = new ViewHoder();
            hoder.title = (TextView) view.findViewById(R.id.title);
            hoder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(hoder);
        }else {
            hoder = (ViewHoder) view.getTag();
        }
        SimulationInfo bean = getItem(i);
        hoder.title.setText(bean.title);
        hoder.content.setText(bean.content);
        // Both branches set a colour because a reused view keeps its last one. bean.key must be
        // non-null, while a null half simply matches no cell.
        if(bean.key.equals(half)){
            hoder.title.setTextColor(Color.parseColor("#FF8503"));
        }else {
            hoder.title.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    private class ViewHoder{
        TextView title;
        TextView content;
    }
}
