/*
 * Builds match rows for a RecyclerView from string-keyed maps. Each row shows a date, home and
 * away team names and badges, a score, an optional handicap cell, three odds cells and a result
 * marker, and tapping it opens AnalyzeActivity for that row's team. setmData replaces the list and
 * notifies, while the constructor stores the given list. onBindViewHolder paints in layers. First,
 * each odds cell gets a highlighted or plain look from its oddN_state flag. Then the awardflag
 * branch may overwrite some of those cells.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.home.AnalyzeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LazyAnalyzeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public LazyAnalyzeAdapter(Context context, List<HashMap<String, Object>> mData) {
        this.mContext = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_lazy_analyze, parent, false);
        ViewHoder hoder = new ViewHoder(view);

        return hoder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder hoder = (ViewHoder) holder;
        // The map is read with toString or a cast for each key, so date, homeTeam, homeImg,
        // totalScore, awayTeam, awayImg, odd1 to odd3, awardflag, awardselected, awardresult and
        // team500id must all be present and non-null; lotteryType must be present, and handicap is
        // read only when lotteryType is "2".
        final HashMap<String, Object> data = mData.get(position);
        hoder.tv_date.setText(data.get("date").toString());
        hoder.tv_hometeam.setText(data.get("homeTeam").toString());

        // Glide loads the badge asynchronously and ties the request to the lifecycle of mContext;
        // a new load into a recycled ImageView replaces the request started for its previous row.
        Glide.with(mContext).load(data.get("homeImg").toString()).into(hoder.iv_hometeam);

        // An empty totalScore means there is no score yet, so the cell shows the literal VS. A
        // non-empty score is shown exactly as given.
        String totalScore = data.get("totalScore").toString();
        if (totalScore.length() == 0) {
            totalScore = "VS";
        }
        hoder.tv_score.setText(totalScore);
        int color = Color.parseColor("#FC8E18");//比分颜色
        // This rechecks the raw map value rather than totalScore, because totalScore was already
        // replaced with VS when empty; an empty score therefore gets #AAAAAA instead of #FC8E18.
        if (data.get("totalScore").toString().length() == 0) {
            color = Color.parseColor("#AAAAAA");
        }
        hoder.tv_score.setTextColor(color);
        hoder.tv_visitteam.setText(data.get("awayTeam").toString());

        Glide.with(mContext).load(data.get("awayImg").toString()).into(hoder.iv_visitteam);


        // lotteryType is compared as an Object with equals, so it matches only when the stored
        // value is the String "2". An Integer 2 would fall to the else branch and hide the cell.
        // The handicap value goes on a second line after the label.
        if (data.get("lotteryType").equals("2")) {
            hoder.tv_rangqiu.setText("让球\n" + data.get("handicap").toString());

            hoder.tv_rangqiu.setVisibility(View.VISIBLE);
        } else {
            hoder.tv_rangqiu.setVisibility(View.GONE);
        }


        // Each odds cell's text is its label, a line break, then the odd value.
        hoder.odd1.setText("胜\n" + data.get("odd1").toString());
        hoder.odd2.setText("平\n" + data.get("odd2").toString());
        hoder.odd3.setText("负\n" + data.get("odd3").toString());

        // Each oddN_state is unboxed by the cast, so it must be a non-null Boolean. True gives a
        // #FC8E18 fill with white text; false restores drawable s_i_tv_bg3 with #999999 text.
        // Because all three cells get both a background and a text color here on every bind, the
        // later overrides start from a known state.
        if ((boolean) data.get("odd3_state")) {
            hoder.odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
            hoder.odd3.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg3);
            hoder.odd3.setTextColor(Color.parseColor("#999999"));
        }
        if ((boolean) data.get("odd2_state")) {
            hoder.odd2.setBackgroundColor(Color.parseColor("#FC8E18"));
            hoder.odd2.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg3);
            hoder.odd2.setTextColor(Color.parseColor("#999999"));
        }
        if ((boolean) data.get("odd1_state")) {
            hoder.odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
            hoder.odd1.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg3);
            hoder.odd1.setTextColor(Color.parseColor("#999999"));
        }

        // All three strings are read before branching, so these keys must exist even when
        // awardflag is "0".
        String awardflag = data.get("awardflag").toString();
        String awardselected = data.get("awardselected").toString();
        String awarresult = data.get("awardresult").toString();
        // awardflag "1" shows the red corner marker. awardselected then switches some already
        // highlighted cells to drawable s_i_tv_bg4 and leaves one cell as the first pass set it:
        // "3" repaints cells 2 and 3, "1" repaints cells 1 and 3, and "0" repaints cells 1 and 2.
        // A cell whose state flag is false is left plain.
        if (awardflag.equals("1")) {//中奖
            hoder.rl_state.setBackgroundResource(R.drawable.sanjiao_red);
            hoder.tv_state.setText("中");
            hoder.rl_state.setVisibility(View.VISIBLE);
            //设置赔率item
            if (awardselected.equals("3")) {
                if ((boolean) data.get("odd2_state")) {
                    hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd2.setTextColor(Color.parseColor("#ffffff"));
                }
                if ((boolean) data.get("odd3_state")) {
                    hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd3.setTextColor(Color.parseColor("#ffffff"));
                }

            } else if (awardselected.equals("1")) {
                if ((boolean) data.get("odd1_state")) {
                    hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd1.setTextColor(Color.parseColor("#ffffff"));
                }
                if ((boolean) data.get("odd3_state")) {
                    hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd3.setTextColor(Color.parseColor("#ffffff"));
                }
            } else if (awardselected.equals("0")) {
                if ((boolean) data.get("odd1_state")) {
                    hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd1.setTextColor(Color.parseColor("#ffffff"));
                }
                if ((boolean) data.get("odd2_state")) {
                    hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd2.setTextColor(Color.parseColor("#ffffff"));
                }
            }


        } else if (awardflag.equals("0")) {
            hoder.rl_state.setVisibility(View.GONE);
        } else if (awardflag.equals("2")) {
            hoder.rl_state.setBackgroundResource(R.drawable.sanjiao_grey);
            hoder.tv_state.setText("未");
            hoder.rl_state.setVisibility(View.VISIBLE);

            if (awarresult.equals("3")) {
                hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg3);
                hoder.odd1.setTextColor(Color.parseColor("#FC8E18"));
                if ((boolean) data.get("odd2_state")) {
                    hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd2.setTextColor(Color.parseColor("#ffffff"));
                }
                if ((boolean) data.get("odd3_state")) {
                    hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd3.setTextColor(Color.parseColor("#ffffff"));
                }

            } else if (awarresult.equals("1")) {
                if ((boolean) data.get("odd1_state")) {
                    hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd1.setTextColor(Color.parseColor("#ffffff"));
                }
                hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg3);
                hoder.odd2.setTextColor(Color.parseColor("#FC8E18"));
                if ((boolean) data.get("odd3_state")) {
                    hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd3.setTextColor(Color.parseColor("#ffffff"));
                }
            } else if (awarresult.equals("0")) {
                if ((boolean) data.get("odd1_state")) {
                    hoder.odd1.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd1.setTextColor(Color.parseColor("#ffffff"));
                }
                if ((boolean) data.get("odd2_state")) {
                    hoder.odd2.setBackgroundResource(R.drawable.s_i_tv_bg4);
                    hoder.odd2.setTextColor(Color.parseColor("#ffffff"));
                }
                hoder.odd3.setBackgroundResource(R.drawable.s_i_tv_bg3);
                hoder.odd3.setTextColor(Color.parseColor("#FC8E18"));
            }

        }

        // The final map is captured, so the tap sends this row's team500id as the teamid extra,
        // and the activity is started through mContext.
        hoder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnalyzeActivity.class);
                intent.putExtra("teamid", data.get("team500id").toString());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every later
     * bind of that holder.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_state, tv_hometeam, tv_score, tv_visitteam, tv_rangqiu;
        TextView odd1, odd2, odd3;
        ImageView iv_hometeam, iv_visitteam;
        RelativeLayout rl_state, rl_all;


        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_hometeam = (TextView) itemView.findViewById(R.id.tv_hometeam);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_visitteam = (TextView) itemView.findViewById(R.id.tv_visitteam);
            tv_rangqiu = (TextView) itemView.findViewById(R.id.tv_rangqiu);
            odd1 = (TextView) itemView.findViewById(R.id.odd1);
            odd2 = (TextView) itemView.findViewById(R.id.odd2);
            odd3 = (TextView) itemView.findViewById(R.id.odd3);
            rl_state = (RelativeLayout) itemView.findViewById(R.id.rl_state);
            iv_hometeam = (ImageView) itemView.findViewById(R.id.iv_hometeam);
            iv_visitteam = (ImageView) itemView.findViewById(R.id.iv_visitteam);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
        }
    }
}
