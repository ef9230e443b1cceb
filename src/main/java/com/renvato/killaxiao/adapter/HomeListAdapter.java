/*
 * Shows a list of News.DataBean entries in a RecyclerView, one home_list_item row per entry, and
 * opens FindInfoActivity for the entry that is tapped. The constructor stores the caller's list
 * reference, so row count and contents follow whatever is later put in that list. The adapter
 * itself never calls a notify method, so the caller must notify after changing the list.
 * onCreateViewHolder inflates a row and ViewHolder looks up its child views once; onBindViewHolder
 * fills them for a position.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.News;
import com.renvato.killaxiao.ui.home.FindInfoActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.ImageLoadUtils;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter{

    private List<News.DataBean> list;
    private Context context;

    public HomeListAdapter(Context context, List<News.DataBean> beans) {
        this.context = context;
        this.list = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // The bean is final so the click listener below captures this row's entry rather than the
        // position, which may refer to a different item by the time of the tap.
        final News.DataBean dataBean = list.get(i);
        holder.title.setText(dataBean.getTitle());
        holder.publishtime.setText(DateFormatUtil.forString(dataBean.getPublishtime()));
        holder.browsers.setText(String.valueOf(dataBean.getBrowsers()));

        ImageLoadUtils.display(holder.picimg,dataBean.getPicimg());

        // Only the last row hides its separator, and the else branch is needed because a recycled
        // holder keeps the visibility set for its previous position. With 5 items, position 4
        // hides the line and positions 0 to 3 show it.
        if(i == list.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on every bind and replaces the one left from the holder's
        // previous position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindInfoActivity.start(context,dataBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView title,publishtime,browsers;
        private View layout,line;
        private ImageView picimg;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            publishtime = (TextView) itemView.findViewById(R.id.publishtime);
            browsers = (TextView) itemView.findViewById(R.id.browsers);
            layout = itemView.findViewById(R.id.layout);
            picimg = (ImageView) itemView.findViewById(R.id.picimg);
            line = itemView.findViewById(R.id.line);
        }
    }
}
