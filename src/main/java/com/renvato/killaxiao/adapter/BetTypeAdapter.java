/*
 * ListView adapter for selectable bet type chips. Each row map supplies the text under
 * type_content and a Boolean isChoose that picks between the orange selected style and the white
 * bordered one. The caller changes isChoose in the maps and calls setmData or a notify to redraw.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mData = new ArrayList<>();

    public BetTypeAdapter(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws every chip.
     */
    public void setmData(List<HashMap<String, Object>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a new row view. Recycled rows take the cached holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_bettype, null);

            holder.rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = mData.get(position);
        holder.tv_type.setText(map.get("type_content").toString());
        // The value is unboxed, so isChoose must be present and Boolean in every map, or the cast
        // or unboxing throws.
        boolean isChoose = (Boolean) map.get("isChoose");
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // other state's style.
        if (isChoose) {
            holder.rl_type.setBackgroundResource(R.drawable.round_ff8503_bg);
            holder.tv_type.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.rl_type.setBackgroundResource(R.drawable.round_ffffff_bg_dddddd_border);
            holder.tv_type.setTextColor(Color.parseColor("#666666"));
        }


        return convertView;
    }

    /**
     * Caches the chip's container and label so they are looked up only once per row view.
     */
    private class ViewHolder {
        RelativeLayout rl_type;
        TextView tv_type;
    }
}
