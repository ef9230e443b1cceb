/*
 * ListView adapter that fills one award-result row per HashMap. The row shows match info, the two
 * scores, and five result and odd pairs. Row views are recycled through convertView, and their
 * child views are cached in a ViewHolder stored as the view's tag. Because of that, findViewById
 * runs only when a new row view is inflated.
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
import java.util.HashMap;
import java.util.List;

public class AwardResultAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mData = new ArrayList<>();

    public AwardResultAdapter(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and asks the ListView to redraw.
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
        // Returns the raw row map.
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The layout is inflated and its 17
        // TextViews are looked up once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_award_result, null);
            holder = new ViewHolder();

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_league = (TextView) convertView.findViewById(R.id.tv_league);

            holder.tv_hometeam = (TextView) convertView.findViewById(R.id.tv_hometeam);
            holder.tv_full_score = (TextView) convertView.findViewById(R.id.tv_full_score);
            holder.tv_half_score = (TextView) convertView.findViewById(R.id.tv_half_score);
            holder.tv_visitteam = (TextView) convertView.findViewById(R.id.tv_visitteam);

            holder.tv_spf_result = (TextView) convertView.findViewById(R.id.tv_spf_result);
            holder.tv_spf_odd = (TextView) convertView.findViewById(R.id.tv_spf_odd);

            holder.tv_rangqiu_result = (TextView) convertView.findViewById(R.id.tv_rangqiu_result);
            holder.tv_rangqiu_odd = (TextView) convertView.findViewById(R.id.tv_rangqiu_odd);

            holder.tv_bifen_result = (TextView) convertView.findViewById(R.id.tv_bifen_result);
            holder.tv_bifen_odd = (TextView) convertView.findViewById(R.id.tv_bifen_odd);

            holder.tv_jqs_result = (TextView) convertView.findViewById(R.id.tv_jqs_result);
            holder.tv_jqs_odd = (TextView) convertView.findViewById(R.id.tv_jqs_odd);

            holder.tv_bqc_result = (TextView) convertView.findViewById(R.id.tv_bqc_result);
            holder.tv_bqc_odd = (TextView) convertView.findViewById(R.id.tv_bqc_odd);

            // The holder rides on the view so that a later getView call can take it back through
            // getTag.
            convertView.setTag(holder);
        } else {
            // Recycled row: the cached holder is reused and no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();

        }

        // Every one of the 17 keys must map to a non-null value, or toString throws. All fields
        // are rewritten on each call, so a recycled row keeps no stale text.
        HashMap<String, Object> map = mData.get(position);

        holder.tv_time.setText(map.get("time").toString());
        holder.tv_date.setText(map.get("date").toString());
        holder.tv_league.setText(map.get("league").toString());

        holder.tv_hometeam.setText(map.get("hometeam").toString());
        holder.tv_full_score.setText(map.get("full_score").toString());
        holder.tv_half_score.setText(map.get("half_score").toString());
        holder.tv_visitteam.setText(map.get("visitteam").toString());

        // Each result key is paired with the matching odd key, for example spf_result with
        // spf_odd.
        holder.tv_spf_result.setText(map.get("spf_result").toString());
        holder.tv_spf_odd.setText(map.get("spf_odd").toString());

        holder.tv_rangqiu_result.setText(map.get("rangqiu_result").toString());
        holder.tv_rangqiu_odd.setText(map.get("rangqiu_odd").toString());

        holder.tv_bifen_result.setText(map.get("bifen_result").toString());
        holder.tv_bifen_odd.setText(map.get("bifen_odd").toString());

        holder.tv_jqs_result.setText(map.get("jqs_result").toString());
        holder.tv_jqs_odd.setText(map.get("jqs_odd").toString());

        holder.tv_bqc_result.setText(map.get("bqc_result").toString());
        holder.tv_bqc_odd.setText(map.get("bqc_odd").toString());


        return convertView;
    }

    /**
     * Plain cache of the row's child views, one field per map key that is shown.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_date;
        TextView tv_league;
        TextView tv_hometeam;
        TextView tv_full_score;
        TextView tv_half_score;
        TextView tv_visitteam;
        TextView tv_spf_result;
        TextView tv_spf_odd;
        TextView tv_rangqiu_result;
        TextView tv_rangqiu_odd;

        TextView tv_bifen_result;
        TextView tv_bifen_odd;
        TextView tv_jqs_result;
        TextView tv_jqs_odd;
        TextView tv_bqc_result;
        TextView tv_bqc_odd;

    }

}
