/*
 * Binds a list of Score entries to RecyclerView rows showing league, match number, teams,
 * handicap, half-time and full-time score, and a status badge chosen from the score's status code.
 * Each bind resets the colours of reused views. For most texts it picks the first non-empty of two
 * alternative fields. It then makes exactly one of three layouts visible: ended, not started or in
 * progress. Two settings tune the rows: is_show switches between a focus star and the handicap
 * result, and id_type chooses which identifier opens AnalyzeActivity. Star taps go with the row
 * position to a Focus listener, and the adapter never changes the score's focus flag itself.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.Score;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.ui.home.AnalyzeActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;

import java.util.List;

public class ScoreListAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to start AnalyzeActivity; the row click handler casts it to
     * BaseActivity, so it must be one.
     */
    Context context;
    /**
     * Kept as the reference passed in, not a copy, so changes the caller makes show up after a
     * notify call.
     */
    List<Score> list;
    /**
     * Optional; star taps do nothing while it is null.
     */
    Focus focus;

    /**
     * True shows the focus star and hides the handicap result; false does the reverse and also
     * replaces each score's status with its match status.
     */
    boolean is_show = true;
    /**
     * 1 makes a row tap send score.getId() as the teamid extra; any other value sends
     * getTeam500id() instead.
     */
    int id_type = 1;

    public ScoreListAdapter(Context context, List<Score> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Like the other setters, this affects only rows bound afterwards, so rows already on screen
     * change only after the adapter is notified.
     */
    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setFocus(Focus focus) {
        this.focus = focus;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the view type i is
        // ignored since every row uses one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.score_list_item, viewGroup, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ViewHoder.
        ViewHoder hoder = (ViewHoder) viewHolder;

        final Score score = list.get(position);

        // Each of these texts uses the first field when it is non-empty, else the alternative
        // getter; for example an empty leaguename with tname set shows tname.
        hoder.leaguename.setText(TextUtils.isEmpty(score.getLeaguename()) ? score.getTname() : score.getLeaguename());
        hoder.week.setText(TextUtils.isEmpty(score.getMatchno()) ? score.getMatchNo() : score.getMatchno());

        hoder.homeshortname.setText(TextUtils.isEmpty(score.getHomeshortname()) ? score.getHomeTeam() : score.getHomeshortname());
        hoder.awayshortname.setText(TextUtils.isEmpty(score.getAwayshortname()) ? score.getAwayTeam() : score.getAwayshortname());
        hoder.session_tv.setText(TextUtils.isEmpty(score.getAsianame()) ? score.getHandicap() : score.getAsianame());
        hoder.asiaresult.setText(score.getAsiaresult());
        // Both colours are reset on every bind because a recycled holder keeps the colours an
        // earlier row's status branch gave it.
        hoder.totalscore_2.setTextColor(Color.parseColor("#FF8503"));
        hoder.minute.setTextColor(Color.parseColor("#FF8503"));

        // One result label turns red, the other blue, and any other text grey.
        if (score.getAsiaresult() != null) {
            switch (score.getAsiaresult()) {
                case "赢":
                    hoder.asiaresult.setTextColor(Color.RED);
                    break;
                case "输":
                    hoder.asiaresult.setTextColor(Color.BLUE);
                    break;
                default:
                    hoder.asiaresult.setTextColor(Color.parseColor("#999999"));
                    break;
            }
        }

        if (is_show) {
            hoder.star_iv.setVisibility(View.VISIBLE);
            hoder.asiaresult.setVisibility(View.GONE);
        } else {
            hoder.asiaresult.setVisibility(View.VISIBLE);
            hoder.star_iv.setVisibility(View.GONE);
            // This writes into the Score object itself, so the copied status stays in the list and
            // is what the status switch below reads.
            score.setStatus(score.getMatchStatus());
        }

        // Prefers totalscore, then allScore, else "0:0"; both score views always get the same
        // text.
        if (!TextUtils.isEmpty(score.getTotalscore())) {
            hoder.totalscore.setText(score.getTotalscore());
            hoder.totalscore_2.setText(score.getTotalscore());
        } else if (!TextUtils.isEmpty(score.getAllScore())) {
            hoder.totalscore.setText(score.getAllScore());
            hoder.totalscore_2.setText(score.getAllScore());
        } else {
            hoder.totalscore.setText("0:0");
            hoder.totalscore_2.setText("0:0");
        }

        // Same order for the half-time score: halfscore, then halfScore, else "0:0".
        if (!TextUtils.isEmpty(score.getHalfscore())) {
            hoder.halfscore.setText(score.getHalfscore());
        } else if (!TextUtils.isEmpty(score.getHalfScore())) {
            hoder.halfscore.setText(score.getHalfScore());
        } else {
            hoder.halfscore.setText("0:0");
        }

        // The string switch needs a non-null status. Codes 0, 6 and 13 show the not-started layout
        // with blue text on score_bg4. Code 4 shows the ended layout in grey on score_bg1. Every
        // other listed code shows the in-progress layout on score_bg2, and codes 1, 2, 3, 5, 14,
        // 15 and 16 also show the match time.
        switch (score.getStatus()) {
            case "0":
                // For a start time shaped like "YYYY-MM-DD HH:MM" (16 characters), substring(11)
                // keeps only "HH:MM"; strings of 11 characters or fewer are shown whole.
                if (score.getStartTime().length() > 11) {
                    hoder.status.setText(score.getStartTime().substring(11));
                } else {
                    hoder.status.setText(score.getStartTime());
                }
                hoder.status.setTextColor(Color.parseColor("#0072FF"));
                hoder.status.setBackgroundResource(R.drawable.score_bg4);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.VISIBLE);
                hoder.processing_layout.setVisibility(View.INVISIBLE);
                break;
            case "1":
                hoder.status.setText("上半场");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                // Only codes 1 and 3 turn the running score green. Code 2 turns both the score and
                // the minute blue, and the other codes keep the orange set at the top of the bind.
                hoder.totalscore_2.setTextColor(Color.parseColor("#228B22"));
                break;
            case "2":
                hoder.status.setText("中场休息");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                hoder.totalscore_2.setTextColor(Color.BLUE);
                hoder.minute.setTextColor(Color.BLUE);
                break;
            case "3":
                hoder.status.setText("下半场");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                hoder.totalscore_2.setTextColor(Color.parseColor("#228B22"));
                break;
            case "4":
                hoder.status.setText("已完场");
                hoder.status.setTextColor(Color.parseColor("#999999"));
                hoder.status.setBackgroundResource(R.drawable.score_bg1);
                hoder.end_layout.setVisibility(View.VISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.INVISIBLE);
                break;
            case "5":
                hoder.status.setText("中断");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                break;
            case "6":
                hoder.status.setText("取消");
                hoder.status.setTextColor(Color.parseColor("#0072FF"));
                hoder.status.setBackgroundResource(R.drawable.score_bg4);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.VISIBLE);
                hoder.processing_layout.setVisibility(View.INVISIBLE);
                break;
            case "13":
                hoder.status.setText("延期");
                hoder.status.setTextColor(Color.parseColor("#0072FF"));
                hoder.status.setBackgroundResource(R.drawable.score_bg4);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.VISIBLE);
                hoder.processing_layout.setVisibility(View.INVISIBLE);
                break;
            case "14":
                hoder.status.setText("腰斩");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                break;
            case "15":
                hoder.status.setText("待定");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                break;
            case "16":
                hoder.status.setText("金球");
                hoder.status.setTextColor(Color.parseColor("#ffffff"));
                hoder.status.setBackgroundResource(R.drawable.score_bg2);
                hoder.end_layout.setVisibility(View.INVISIBLE);
                hoder.not_started_layout.setVisibility(View.INVISIBLE);
                hoder.processing_layout.setVisibility(View.VISIBLE);
                hoder.minute.setText(score.getMatchTime());
                break;
            default:
                // Unknown status: treat the match as running once its start time has passed
                long playtime;
                long currentTime;
                // A positive playtime is used as the kickoff time; otherwise the start time string
                // is parsed by DateFormatUtil.
                if (score.getPlaytime() > 0) {
                    playtime = score.getPlaytime();
                    currentTime = DateFormatUtil.getTime();
                } else {
                    playtime = DateFormatUtil.parseServerTime(score.getStartTime(), "");
                    currentTime = DateFormatUtil.getTime();
                }

                // Any positive difference counts as started; an equal or later kickoff time gives
                // the not-started look.
                if ((currentTime - playtime) > 0) {
                    hoder.status.setText("进行中");
                    hoder.status.setTextColor(Color.parseColor("#ffffff"));
                    hoder.status.setBackgroundResource(R.drawable.score_bg2);
                    hoder.end_layout.setVisibility(View.INVISIBLE);
                    hoder.not_started_layout.setVisibility(View.INVISIBLE);
                    hoder.processing_layout.setVisibility(View.VISIBLE);
                    hoder.minute.setText(score.getMatchTime());
                } else {
                    // Unlike case 0, this branch relies on the exception. A start time shorter
                    // than 11 characters makes substring throw, and the whole string is shown
                    // instead; exactly 11 characters yields empty text.
                    try {
                        hoder.status.setText(score.getStartTime().substring(11));
                    } catch (Exception e) {
                        hoder.status.setText(score.getStartTime());
                    }
                    hoder.status.setTextColor(Color.parseColor("#0072FF"));
                    hoder.status.setBackgroundResource(R.drawable.score_bg4);
                    hoder.end_layout.setVisibility(View.INVISIBLE);
                    hoder.not_started_layout.setVisibility(View.VISIBLE);
                    hoder.processing_layout.setVisibility(View.INVISIBLE);

                }

                break;
        }

        // Falls back to the focus getter when fouces is empty; after this, fouces must be non-null
        // for the equals calls below.
        if (TextUtils.isEmpty(score.getFouces())) {
            score.setFouces(score.getFocus());
        }

        // "0" means not focused and shows an outline star; any other value shows a filled star.
        if (score.getFouces().equals("0")) {
            hoder.star_iv.setImageResource(R.drawable.ic_star_border_black_24dp);
        } else {
            hoder.star_iv.setImageResource(R.drawable.ic_star_black_24dp);
        }

        // The click only reports the position captured at bind time. The star icon changes once
        // the listener updates the score's flag and the row is bound again.
        hoder.star_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score.getFouces().equals("0")) {
                    if (focus != null) {
                        focus.addFocus(position);
                    }
                } else {
                    if (focus != null) {
                        focus.deleteFocus(position);
                    }
                }
            }
        });

        hoder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is always a String under teamid; the "" + prefix converts whatever the
                // getter returns, and a null id becomes "null".
                Intent intent = new Intent(context, AnalyzeActivity.class);
                if (id_type == 1) {
                    intent.putExtra("teamid", "" + score.getId());
                } else {
                    intent.putExtra("teamid", "" + score.getTeam500id());
                }
                ((BaseActivity) context).toActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the caller must notify the adapter after adding or
        // removing entries.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching the view tree again.
     */
    private class ViewHoder extends RecyclerView.ViewHolder {
        TextView asiaresult, leaguename, week, status, homeshortname, awayshortname,
                totalscore, halfscore, totalscore_2, minute, session_tv;
        ImageView star_iv;

        LinearLayout end_layout, not_started_layout, processing_layout;

        View layout;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            asiaresult = itemView.findViewById(R.id.asiaresult);
            leaguename = itemView.findViewById(R.id.leaguename);
            week = itemView.findViewById(R.id.week);
            status = itemView.findViewById(R.id.status);
            homeshortname = itemView.findViewById(R.id.homeshortname);
            awayshortname = itemView.findViewById(R.id.awayshortname);

            star_iv = itemView.findViewById(R.id.star_iv);
            end_layout = itemView.findViewById(R.id.end_layout);
            not_started_layout = itemView.findViewById(R.id.not_started_layout);
            processing_layout = itemView.findViewById(R.id.processing_layout);
            totalscore = itemView.findViewById(R.id.totalscore);
            halfscore = itemView.findViewById(R.id.halfscore);
            totalscore_2 = itemView.findViewById(R.id.totalscore_2);
            minute = itemView.findViewById(R.id.minute);
            session_tv = itemView.findViewById(R.id.session_tv);

            layout = itemView.findViewById(R.id.layout);


        }
    }

    /**
     * Receives the adapter position of the tapped row: addFocus when its fouces is "0",
     * deleteFocus otherwise.
     */
    public interface Focus {
        public void addFocus(int position);
        public void deleteFocus(int position);
    }
}
