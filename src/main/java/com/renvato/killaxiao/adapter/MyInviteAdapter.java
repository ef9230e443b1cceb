/*
 * Lists invite records from string-keyed maps in an AdapterView, each row showing a circular
 * avatar, a user name, an amount and a time. It follows the convertView and ViewHolder pattern: a
 * row is inflated and its four child views are looked up once, then the holder is read back from
 * the tag on reuse. setmData swaps the list and notifies, while the constructor stores the list it
 * is given.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyInviteAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public MyInviteAdapter(Context context, List<HashMap<String, Object>> data_model) {
        this.mContext = context;
        this.mData = data_model;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> mData) {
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
        // The position serves as the id, so ids are not tied to a particular record across
        // setmData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.adapter_my_invite, null);
            viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map_data = mData.get(position);
        // CircleCrop crops the avatar to a circle. A load into a reused ImageView replaces the
        // request started for the row it showed before. user_head, username, money and time must
        // all be non-null, since each is read with toString.
        Glide.with(mContext).load(map_data.get("user_head").toString()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.iv_userhead);
        viewHolder.tv_username.setText(map_data.get("username").toString());
        viewHolder.tv_money.setText(map_data.get("money").toString());
        viewHolder.tv_time.setText(map_data.get("time").toString());

        return convertView;
    }

    class ViewHolder {
        ImageView iv_userhead;
        TextView tv_username, tv_money, tv_time;
    }
}
