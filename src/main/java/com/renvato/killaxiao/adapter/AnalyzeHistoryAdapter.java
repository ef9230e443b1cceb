/*
 * RecyclerView adapter for past matches, capped at show_count rows. The team names are colored by
 * result from the point of view of teamName. The game_result score string drives both the score
 * text and the color choice. setShow_count and setTeamName each redraw the list, while isall is
 * only stored for callers to read back.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyzeHistoryAdapter extends RecyclerView.Adapter {

    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Upper limit on rows shown. getItemCount returns the smaller of this value and the list size.
     */
    private int show_count = 10;
    /**
     * Kept only for the caller. Nothing in this adapter reads it.
     */
    private boolean isall = true;
    /**
     * When empty or matching neither team, neither name gets a result color.
     */
    private String teamName = "";

    public AnalyzeHistoryAdapter(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setIsall(boolean isall) {
        this.isall = isall;
    }

    public boolean getIsall() {
        return isall;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
        notifyDataSetChanged();
    }

    public int getShow_count() {
        return show_count;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView;
        convertView = mInflater.inflate(R.layout.adapter_analyze_history, viewGroup, false);
        ViewHoder holder = new ViewHoder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHoder viewHoder = (ViewHoder) holder;
        HashMap<String, Object> map = mData.get(i);

        viewHoder.tv_date_league.setText(map.get("date").toString() + "\n" + map.get("league").toString());
        // The rangqiu and jinqiu values are rendered as HTML, so markup in them shows as styled
        // text.
        viewHoder.tv_rangqiu.setText(Html.fromHtml(map.get("rangqiu").toString()));
        viewHoder.tv_jinqiu.setText(Html.fromHtml(map.get("jinqiu").toString()));
        // Both names are reset to the default grey first because holders are recycled. Otherwise a
        // result color from an earlier row would carry over.
        viewHoder.tv_home_team.setTextColor(Color.parseColor("#333333"));
        viewHoder.tv_visit_team.setTextColor(Color.parseColor("#333333"));
        String home_team = map.get("home_team").toString();
        viewHoder.tv_home_team.setText(home_team);
        String visit_team = map.get("visit_team").toString();
        viewHoder.tv_visit_team.setText(visit_team);

        String game_result = map.get("game_result").toString();
        viewHoder.tv_game_result.setText(game_result);

        // Expects "home-away", for example "2-1" gives [2, 1]. Any other number of parts skips
        // coloring. A part that is not an integer makes parseInt throw.
        String[] gameArr = game_result.split("-");
        if (gameArr.length == 2) {
            int gameArr1 = Integer.parseInt(gameArr[0]);
            int gameArr2 = Integer.parseInt(gameArr[1]);

            // Scores are read from teamName's side. With "1-3" and teamName equal to visit_team, 1
            // < 3 takes the last branch, and the visiting name turns red for a win.
            if (teamName.equals(home_team)) {
                //主队赢了红色
                if (gameArr1 > gameArr2) {
                    viewHoder.tv_home_team.setTextColor(Color.parseColor("#ff0000"));
                } else if (gameArr1 == gameArr2) {
                    //平局橙色
                    viewHoder.tv_home_team.setTextColor(Color.parseColor("#FFA500"));
                } else {
                    //客队赢了绿色
                    viewHoder.tv_home_team.setTextColor(Color.parseColor("#59C675"));
                }
            } else if (teamName.equals(visit_team)) {
                //客队输了绿色
                if (gameArr1 > gameArr2) {
                    viewHoder.tv_visit_team.setTextColor(Color.parseColor("#59C675"));
                } else if (gameArr1 == gameArr2) {
                    //平局橙色
                    viewHoder.tv_visit_team.setTextColor(Color.parseColor("#FFA500"));
                } else {
                    //客队赢了红色
                    viewHoder.tv_visit_team.setTextColor(Color.parseColor("#ff0000"));
                }
            }
        }


    }


    @Override
    public int getItemCount() {
        // For example, 25 entries with show_count 10 gives 10. 4 entries give 4.
        return mData.size() > show_count ? show_count : mData.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_date_league;
        TextView tv_home_team;
        TextView tv_game_result;
        TextView tv_visit_team;
        TextView tv_rangqiu;
        TextView tv_jinqiu;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_date_league = itemView.findViewById(R.id.tv_date_league);
            tv_home_team = itemView.findViewById(R.id.tv_home_team);
            tv_game_result = itemView.findViewById(R.id.tv_game_result);
            tv_visit_team = itemView.findViewById(R.id.tv_visit_team);
            tv_rangqiu = itemView.findViewById(R.id.tv_rangqiu);
            tv_jinqiu = itemView.findViewById(R.id.tv_jinqiu);

        }
    }


}
