/*
 * RecyclerView adapter for the bet confirmation list, with one card per BetBean. Each card shows
 * the two team names and one inner line for each play type in the bean's detail map. Each line
 * shows a label and the selected contents, translated by Utils.getPlayName. Tapping a card's clear
 * icon reports its position through the DeleteListener, which the caller supplies.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.BetBean;
import com.renvato.killaxiao.entity.BetDetailBean;
import com.renvato.killaxiao.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BetConfirmAdapter extends RecyclerView.Adapter {

    private List<BetBean> mBetBeanList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set through setDeleteListener. It must be set before any clear icon is tapped.
     */
    private DeleteListener listener;

    /**
     * Receives the adapter position of the card whose clear icon was tapped. Removing the item and
     * refreshing are left to the implementer.
     */
    public interface DeleteListener{
        void delete(int pos);
    }

    public BetConfirmAdapter(Context context, List<BetBean> betBeanList) {
        this.mContext = context;
        this.mBetBeanList = betBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws every card.
     */
    public void setmBetBeanList(List<BetBean> betBeanList) {
        this.mBetBeanList = betBeanList;
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_bet_confirm, null);
        ViewHoder viewHoder = new ViewHoder(view);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHoder viewHoder = (ViewHoder) holder;

        BetBean betBean = mBetBeanList.get(i);
        viewHoder.tv_home_team.setText(betBean.getHometeamname());
        viewHoder.tv_visit_team.setText(betBean.getAwayteamname());

        // Holders are reused, so old inner lines are cleared before new ones are added. Otherwise
        // they would pile up across binds.
        viewHoder.ll_inner.removeAllViews();
        HashMap<String, BetDetailBean> map = betBean.getDetailBean_list();
        Set<String> keySet = map.keySet();
        // HashMap key order is unspecified, so the inner lines may not appear in "1" to "5" order.
        for (String type : keySet) {
            BetDetailBean bean = map.get(type);

            View view = mInflater.inflate(R.layout.item_bet_confirm, null);
            TextView tv_bet_type = (TextView) view.findViewById(R.id.tv_bet_type);
            TextView tv_bet_content = (TextView) view.findViewById(R.id.tv_bet_content);
            // Play type keys "1" to "5" each get a fixed label. Type "2" also shows the handicap
            // from the bean. Any other key leaves the label as inflated.
            if (type.equals("1")) {
                tv_bet_type.setText("胜平负:");
            } else if (type.equals("2")) {
                tv_bet_type.setText("让球(" + betBean.getWlhandicap() + "):");
            } else if (type.equals("3")) {
                tv_bet_type.setText("比分:");
            } else if (type.equals("4")) {
                tv_bet_type.setText("进球数:");
            } else if (type.equals("5")) {
                tv_bet_type.setText("半全场:");
            }


            // Each content is translated with its type and followed by a space. For example, two
            // contents give "A B ", with a trailing space.
            StringBuffer sb = new StringBuffer();
            List<String> list = bean.getDetail_content_list();
            for (String content : list) {
                sb.append(Utils.getPlayName(type,content) + " ");
            }
            tv_bet_content.setText(sb);

            viewHoder.ll_inner.addView(view);
        }

        viewHoder.iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this card was bound.
                listener.delete(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mBetBeanList.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_home_team;
        TextView tv_visit_team;
        ImageView iv_clear;
        LinearLayout ll_inner;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_home_team = itemView.findViewById(R.id.tv_home_team);
            tv_visit_team = itemView.findViewById(R.id.tv_visit_team);
            iv_clear = itemView.findViewById(R.id.iv_clear);
            ll_inner = itemView.findViewById(R.id.ll_inner);

        }
    }


}
