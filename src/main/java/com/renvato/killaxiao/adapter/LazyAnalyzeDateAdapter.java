/*
 * Feeds a list of strings to an AdapterView, one adapter_lazy_analyze_date row per string, with
 * setmData replacing the list and notifying observers. getView reuses the row passed back as
 * convertView and keeps its TextView in a ViewHolder stored as the view's tag. As a result,
 * findViewById runs only when a row is first inflated.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.List;

public class LazyAnalyzeDateAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public LazyAnalyzeDateAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<String> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular string
        // and changes meaning after setmData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the inflater does not apply the row layout's root layout
            // parameters from any container.
            convertView = mInflater.inflate(R.layout.adapter_lazy_analyze_date, null);
            viewHolder.tv_date_choose = (TextView) convertView.findViewById(R.id.tv_date_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every call, both fresh and reused, so a recycled row never shows the
        // string of its previous position.
        viewHolder.tv_date_choose.setText(mData.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_date_choose;
    }
}
