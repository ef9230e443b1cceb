/*
 * Binds a list of Score records to RecyclerView rows. Each row shows the league, the team names,
 * the score, card counts, a status label and a two-part time bar with event markers.
 * onBindViewHolder uses the status code to pick the label, its colour and how much of the
 * first-half and second-half bars to fill, then clears and redraws the goal and card markers on
 * the home and away tracks from the score's events. Both bar widths are computed once in the
 * constructor from the screen width, so the context must be an Activity. The setters for the Focus
 * callback, id_type, state and is_show are read at bind time; star clicks go to Focus and row
 * clicks open AnalyzeActivity.
 */
package com.renvato.killaxiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.Score;
import com.renvato.killaxiao.entity.ScoreEvent;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.ui.home.AnalyzeActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;

import java.util.List;

/**
 * The context passed in is cast to Activity in the constructor and to BaseActivity on row clicks,
 * so any other kind of Context makes those casts throw.
 */
public class ScoreList2Adapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Holds the caller's list itself, not a copy, so items added or removed by the caller are
     * counted by getItemCount.
     */
    List<Score> list;
    /**
     * Receives star clicks; while it is null, those clicks do nothing.
     */
    Focus focus;
    /**
     * Pixel width of each half of the time bar; both get the same value and every bar and marker
     * position is scaled from them.
     */
    int first_width, second_width;
    int id_type = 1;//1 为 Id,其他为 Team500Id
    /**
     * When false, the star icon is hidden on every bound row.
     */
    boolean is_show = true;
    /**
     * Passed unchanged to AnalyzeActivity as the "state" extra when a row is clicked.
     */
    int state;
    /**
     * Glide request options that use the default avatar as both the placeholder and the error
     * image.
     */
    RequestOptions options;


    public ScoreList2Adapter(Context context, List<Score> list) {
        this.context = context;
        this.list = list;
        // placeholder and error are chained on the same RequestOptions instance, so options ends
        // up carrying both drawables.
        options = new RequestOptions();
        options.placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar);

        // This cast throws ClassCastException if the adapter is built with an Application or other
        // non-Activity context.
        WindowManager wm = ((Activity)context).getWindowManager();
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width left after the fixed 112dp, 25dp and 21.5dp gaps is split in half. At 1080px
        // wide and density 3, that is 336, 75 and 65px, so (1080 - 336 - 75 - 65) / 2 = 302px per
        // half.
        first_width = second_width = (metrics.widthPixels - dip2px(context,112) - dip2px(context,25) - dip2px(context,21.5f)) / 2;

    }



    /**
     * Changes only rows bound after the call, because the flag is read in onBindViewHolder.
     */
    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setFocus(Focus focus) {
        this.focus = focus;
    }

    /**
     * Chooses which id becomes the "teamid" extra on row click; it is read when the click happens,
     * not when the row is bound.
     */
    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    /**
     * Stored and sent as an Intent extra when a row is clicked; it has no effect on how rows are
     * drawn.
     */
    public void setState(int state) {
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the viewType argument is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.score_list_item2,viewGroup,false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception thrown while binding is caught and printed, so the row keeps whatever was
        // set before the failure, including text or markers left over from a recycled row.
        try {

            ViewHoder hoder = (ViewHoder)holder;
            final Score score = list.get(position);
            // Each text field takes the first non-empty of several alternative getters, since a
            // Score can arrive with different field sets filled.
            hoder.leaguename.setText(!TextUtils.isEmpty(score.getLeaguename()) ? score.getLeaguename() : score.getTname());
            // The team colour wins over the league colour; if both are null the text keeps its
            // earlier colour. Color.parseColor throws on a malformed string, which ends the bind
            // in the outer catch.
            if (score.getTcolor() != null)
                hoder.leaguename.setTextColor(Color.parseColor(score.getTcolor()));
            else if (score.getLeaguecolor() != null)
                hoder.leaguename.setTextColor(Color.parseColor(score.getLeaguecolor()));

            hoder.week.setText(!TextUtils.isEmpty(score.getMatchno()) ? score.getMatchno(): score.getMatchNo());
            // Team name order is getHomeTeam, then getHometeamname, then getHomeshortname; the
            // away side follows the same order.
            hoder.homeshortname.setText(!TextUtils.isEmpty(score.getHomeTeam()) ? score.getHomeTeam() :
                    !TextUtils.isEmpty(score.getHometeamname()) ? score.getHometeamname() : score.getHomeshortname());
            hoder.awayshortname.setText(!TextUtils.isEmpty(score.getAwayTeam()) ? score.getAwayTeam() :
                    !TextUtils.isEmpty(score.getAwayteamname()) ? score.getAwayteamname() : score.getAwayshortname());
            hoder.session_tv.setText(!TextUtils.isEmpty(score.getAsianame()) ? score.getAsianame() : score.getHandicap());
            if (is_show) {
                hoder.star_iv.setVisibility(View.VISIBLE);
            } else {
                hoder.star_iv.setVisibility(View.GONE);
            }

            // The score string is split on ":" into home and away parts, such as "2:1" giving "2"
            // and "1". A value with no colon makes index 1 throw and ends the bind.
            if (!TextUtils.isEmpty(score.getTotalscore())) {
                String totalscore = score.getTotalscore();
                hoder.tv_home_score.setText(totalscore.split(":")[0]);
                hoder.tv_away_score.setText(totalscore.split(":")[1]);
            } else if (!TextUtils.isEmpty(score.getAllScore())) {
                String allScore = score.getAllScore();
                hoder.tv_home_score.setText(allScore.split(":")[0]);
                hoder.tv_away_score.setText(allScore.split(":")[1]);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous match's score.
                hoder.tv_home_score.setText("");
                hoder.tv_away_score.setText("");
            }

            // Holders are recycled, so the marker tracks must be emptied before this score's
            // events are added; otherwise markers from earlier rows would pile up.
            hoder.rl_home_team_current.removeAllViews();
            hoder.rl_away_team_current.removeAllViews();

            // Match time is expected in the form number plus one trailing character, such as
            // "67'". The status branches drop the last character and parse the rest as an int.
            String minute = score.getMatchTime();
            double p;
            // Each status code sets the label and its colour, shows or hides the progress bar and
            // the minute, and sizes the half bars. Codes not listed fall through to the time-based
            // default.
            switch (score.getStatus()) {
                case "0":
                    // Only the part of the start time from index 11 on is shown when the string is
                    // longer than 11 characters; shorter strings are shown whole.
                    if (score.getStartTime().length()>11)
                        hoder.status.setText(score.getStartTime().substring(11));
                    else
                        hoder.status.setText(score.getStartTime());
                    hoder.status.setTextColor(Color.parseColor("#999999"));
                    hoder.rl_progress.setVisibility(View.GONE);
                    hoder.minute.setVisibility(View.GONE);
                    break;

                case "1":
                    hoder.status.setText("上半场");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);

                    hoder.minute.setText(minute);
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));

                    // In the first half the bar fills minute/45 of its width, capped at 1. "30'"
                    // at 302px gives 201px.
                    p = Integer.parseInt(minute.substring(0, minute.length()-1)) / 45f;
                    p = p > 1 ? 1 : p;
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                    hoder.v_first_half.setLayoutParams(layoutParams1);
                    hoder.v_second_half.setVisibility(View.GONE);
                    hoder.minute.setVisibility(View.VISIBLE);
                    break;

                case "2":
                    hoder.status.setText("中场休息");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setTextColor(Color.parseColor("#0000ff"));
                    hoder.minute.setVisibility(View.VISIBLE);

                    // At half time the first-half bar is drawn full width and the second-half bar
                    // is hidden.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    hoder.v_first_half.setLayoutParams(layoutParams2);
                    hoder.v_first_half.setVisibility(View.VISIBLE);
                    hoder.v_second_half.setVisibility(View.GONE);
                    break;
                case "3":
                    hoder.status.setText("下半场");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                    hoder.minute.setVisibility(View.VISIBLE);

                    // Minutes past 45 fill the second-half bar. "67'" gives (67 - 45) / 45 = 0.49,
                    // so 0.49 x 302 = 147px, capped at full width.
                    p = Integer.parseInt(minute.substring(0, minute.length()-1)) - 45;
                    p = (float) p / 45f;
                    p = p > 1 ? 1 : p;
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                    hoder.v_second_half.setLayoutParams(layoutParams3);
                    hoder.v_second_half.setVisibility(View.VISIBLE);

                    // The first-half bar is reset to full width because a recycled holder may
                    // still carry a partial width from an earlier row.
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    hoder.v_first_half.setLayoutParams(layoutParams4);
                    break;
                case "4":
                    hoder.status.setText("已完场");
                    hoder.status.setTextColor(Color.parseColor("#999999"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);

                    // Both halves get second_width, which equals first_width, so a finished match
                    // shows both bars full.
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(second_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    hoder.v_first_half.setLayoutParams(layoutParams5);
                    hoder.v_second_half.setLayoutParams(layoutParams5);

                    hoder.v_first_half.setVisibility(View.VISIBLE);
                    hoder.v_second_half.setVisibility(View.VISIBLE);
                    hoder.minute.setVisibility(View.GONE);
                    break;
                case "5":
                    hoder.status.setText("中断");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setVisibility(View.VISIBLE);
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);
                    // A paused match shows its minute on the bar: past 45 it fills the second half
                    // and keeps the first full, otherwise it fills only the first half.
                    int time = Integer.parseInt(minute.substring(0, minute.length()-1));
                    if (time > 45) {
                        p = (time - 45) / 45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_second_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams0);
                    } else {
                        p = time/45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.GONE);
                    }
                    break;
                case "6":
                    hoder.status.setText("取消");
                    hoder.status.setTextColor(Color.parseColor("#999999"));
                    // Cancelled and postponed matches hide the bar and minute entirely.
                    hoder.rl_progress.setVisibility(View.GONE);
                    hoder.minute.setVisibility(View.GONE);
                    break;
                case "13":
                    hoder.status.setText("延期");
                    hoder.status.setTextColor(Color.parseColor("#999999"));
                    hoder.rl_progress.setVisibility(View.GONE);
                    hoder.minute.setVisibility(View.GONE);
                    break;
                case "14":

                    hoder.status.setText("腰斩");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setVisibility(View.VISIBLE);
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);
                    // time is the variable declared in the "5" case; Java switch cases share one
                    // scope, so this case can reassign it without declaring it again.
                    time = Integer.parseInt(minute.substring(0, minute.length()-1));
                    if (time > 45) {
                        p = (time - 45) / 45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_second_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams0);
                    } else {
                        p = time/45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.GONE);
                    }
                    break;
                case "15":
                    hoder.status.setText("待定");
                    hoder.status.setTextColor(Color.parseColor("#999999"));

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setVisibility(View.VISIBLE);
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);
                    time = Integer.parseInt(minute.substring(0, minute.length()-1));
                    if (time > 45) {
                        p = (time - 45) / 45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_second_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams0);
                    } else {
                        p = time/45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.GONE);
                    }
                    break;

                case "16":
                    hoder.status.setText("金球");
                    hoder.status.setTextColor(Color.parseColor("#ff8503"));

                    hoder.minute.setText(score.getMatchTime());
                    hoder.minute.setVisibility(View.VISIBLE);
                    hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                    hoder.rl_progress.setVisibility(View.VISIBLE);
                    time = Integer.parseInt(minute.substring(0, minute.length()-1));
                    if (time > 45) {
                        p = (time - 45) / 45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_second_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams0);
                    } else {
                        p = time/45f;
                        p = p > 1 ? 1 : p;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                        hoder.v_first_half.setLayoutParams(layoutParams);
                        hoder.v_second_half.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Unknown status codes are judged by the clock: a positive playtime is used as
                    // the kickoff instant, otherwise the start time string is parsed with
                    // DateFormatUtil.
                    long playtime = 0;
                    long nowTime = 0;
                    if (score.getPlaytime() > 0) {
                        playtime = score.getPlaytime();
                        nowTime = DateFormatUtil.getTime();
                    } else {
                        playtime = DateFormatUtil.parseServerTime(score.getStartTime(),"");
                        nowTime = DateFormatUtil.getTime();
                    }
                    // Once the current time is past kickoff, the row is drawn as in progress and
                    // the bar is filled from the match minute, as in the paused cases.
                    if ( (nowTime - playtime) > 0) {
                        hoder.status.setText("进行中");
                        hoder.status.setTextColor(Color.parseColor("#ff8503"));

                        hoder.minute.setText(minute);
                        hoder.minute.setVisibility(View.VISIBLE);
                        hoder.minute.setTextColor(Color.parseColor("#ff0000"));
                        hoder.rl_progress.setVisibility(View.VISIBLE);

                        //分钟
                        time = Integer.parseInt(minute.substring(0, minute.length()-1));
                        if (time > 45) {
                            p = (time - 45) / 45f;
                            p = p > 1 ? 1 : p;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(second_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                            hoder.v_second_half.setLayoutParams(layoutParams);
                            hoder.v_second_half.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(first_width, RelativeLayout.LayoutParams.MATCH_PARENT);
                            hoder.v_first_half.setLayoutParams(layoutParams0);
                        } else {
                            p = time/45f;
                            p = p > 1 ? 1 : p;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(first_width * p), RelativeLayout.LayoutParams.MATCH_PARENT);
                            hoder.v_first_half.setLayoutParams(layoutParams);
                            hoder.v_second_half.setVisibility(View.GONE);
                        }
                    } else {
                        // If the start time is 11 characters or shorter, substring(11) throws, so
                        // the full string is shown instead.
                        try {
                            hoder.status.setText(score.getStartTime().substring(11));
                        } catch (Exception e) {
                            hoder.status.setText(score.getStartTime());
                        }
                        hoder.status.setTextColor(Color.parseColor("#999999"));
                        hoder.rl_progress.setVisibility(View.GONE);
                        hoder.minute.setVisibility(View.GONE);
                    }
                    break;
            }

            // Writes getFocus into the fouces field of the Score itself when fouces is empty,
            // changing the list item as a side effect of binding.
            if (TextUtils.isEmpty(score.getFouces())) {
                score.setFouces(score.getFocus());
            }
            // A card count is shown only when it is non-empty and not "0"; otherwise its badge is
            // hidden, so recycled rows never show stale counts.
            if (!TextUtils.isEmpty(score.getHred()) && !(score.getHred().equals("0"))) {
                hoder.tv_home_redcard.setVisibility(View.VISIBLE);
                hoder.tv_home_redcard.setText(score.getHred());
            } else {
                hoder.tv_home_redcard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(score.getHyellow()) && !(score.getHyellow().equals("0"))) {
                hoder.tv_home_yellowcard.setVisibility(View.VISIBLE);
                hoder.tv_home_yellowcard.setText(score.getHyellow());
            } else {
                hoder.tv_home_yellowcard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(score.getAred()) && !(score.getAred().equals("0"))) {
                hoder.tv_away_redcard.setVisibility(View.VISIBLE);
                hoder.tv_away_redcard.setText(score.getAred());
            } else {
                hoder.tv_away_redcard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(score.getAyellow()) && !(score.getAyellow().equals("0"))) {
                hoder.tv_away_yellowcard.setVisibility(View.VISIBLE);
                hoder.tv_away_yellowcard.setText(score.getAyellow());
            } else {
                hoder.tv_away_yellowcard.setVisibility(View.GONE);
            }
            // The corner line appears only when both home and away corner counts are present, in
            // the form label, home count, "/", away count.
            if (!TextUtils.isEmpty(score.getJqhome()) && !TextUtils.isEmpty(score.getJqaway()) ) {
                hoder.tv_jq.setText("角球:" + score.getJqhome() + "/" + score.getJqaway());
                hoder.tv_jq.setVisibility(View.VISIBLE);
            } else {
                hoder.tv_jq.setVisibility(View.GONE);
            }
            // Each event becomes a small marker view placed on the home or away track. Its left
            // margin is set from the event minute scaled to the bar widths.
            if (score.getEvents() != null && score.getEvents().size() != 0) {
                for (ScoreEvent scoreEvent : score.getEvents()) {
                    int which_team = scoreEvent.getVtype();//哪支球队
                    int type = scoreEvent.getEventtype();//事件类型
                    int time2 = scoreEvent.getMiunte();//时间
                    int half = scoreEvent.getOuttime();
                    // Types outside 0 to 4 are skipped before inflation, so layoutParams and view
                    // are never null in the placement code below.
                    if (type < 0 || type > 4) {
                        continue;
                    }

                    View view = null;
                    RelativeLayout.LayoutParams layoutParams = null;
                    // A vtype of 1 draws on the home track and any other value on the away track.
                    // Event types 0 to 2 get the ball icon, 3 a yellow card and 4 a red card; other
                    // types (such as substitutions) get no marker.
                    if (which_team == 1) {
                        if (type == 0 || type == 1 || type ==2) {
                            // The marker is inflated with a null parent and gets explicit
                            // LayoutParams before it is added to the track RelativeLayout.
                            view = LayoutInflater.from(context).inflate(R.layout.item_ball,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 8.5f),dip2px(context,8.5f));
                        } else if (type == 3) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_yellowcard,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 7.2f),dip2px(context,8.6f));
                        } else if (type == 4) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_redcard,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 7.2f),dip2px(context,8.6f));
                        }
                        // When outtime is 1, only minutes above 60 go on the second half;
                        // otherwise the split is at 45. For minute 50 with outtime 1, p = 50 / 45
                        // capped at 1 gives leftMargin 302, the end of the first bar.
                        if (half == 1) {
                            if (time2 > 60) {
                                time2 = time2-45;
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                // A second-half marker sits past the whole first bar plus the
                                // 21.5dp gap. Minute 70 gives (25 / 45) x 302 + 302 + 65, so
                                // 534px.
                                layoutParams.leftMargin = (int)(p*second_width + first_width + dip2px(context,21.5f));
                                view.setLayoutParams(layoutParams);
                                hoder.rl_home_team_current.addView(view);
                            } else {
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                // A first-half marker is placed at its share of the first bar.
                                // Minute 30 gives 30 / 45 x 302, so 201px.
                                layoutParams.leftMargin = (int)(p*first_width);
                                view.setLayoutParams(layoutParams);
                                hoder.rl_home_team_current.addView(view);
                            }
                        } else {
                            if (time2 > 45) {
                                time2 = time2 - 45;
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*second_width + first_width + dip2px(context,21.5f));
                                view.setLayoutParams(layoutParams);
                                hoder.rl_home_team_current.addView(view);
                            } else {
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*first_width);
                                view.setLayoutParams(layoutParams);
                                hoder.rl_home_team_current.addView(view);
                            }
                        }
                    } else {
                        // Away-team markers use the same sizes and placement as the home ones but
                        // are added to the away track.
                        if (type == 0 || type == 1 || type ==2) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_ball,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 8.5f),dip2px(context,8.5f));
                        } else if (type == 3) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_yellowcard,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 7.2f),dip2px(context,8.6f));
                        } else if (type == 4) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_redcard,null);
                            layoutParams = new RelativeLayout.LayoutParams(dip2px(context, 7.2f),dip2px(context,8.6f));
                        }
                        // Same outtime rule as for the home track: with outtime 1 the split is at
                        // 60 minutes, otherwise at 45.
                        if (half == 1) {
                            if (time2 > 60) {
                                time2 -= 45;
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*second_width + first_width + dip2px(context,21.5f));
                                view.setLayoutParams(layoutParams);
                                hoder.rl_away_team_current.addView(view);
                            } else {
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*first_width);
                                view.setLayoutParams(layoutParams);
                                hoder.rl_away_team_current.addView(view);
                            }
                        } else {
                            if (time2 > 45) {
                                time2 -= 45;
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*second_width + first_width + dip2px(context,21.5f));
                                view.setLayoutParams(layoutParams);
                                hoder.rl_away_team_current.addView(view);
                            } else {
                                p = time2 / 45f;
                                p = p > 1 ? 1 : p;
                                layoutParams.leftMargin = (int)(p*first_width);
                                view.setLayoutParams(layoutParams);
                                hoder.rl_away_team_current.addView(view);
                            }
                        }
                    }
                }
            }

            // A focus value of "0" shows the outlined star and anything else the filled star. A
            // null focus throws here and ends the bind in the outer catch.
            if (score.getFocus().equals("0")) {
                hoder.star_iv.setImageResource(R.drawable.ic_star_border_black_24dp);

            } else {
                hoder.star_iv.setImageResource(R.drawable.ic_star_black_24dp);

            }

            // The listener captures this score and the position from bind time. The focus value is
            // checked again at click time, so a change made by the callback decides the next
            // click's action.
            hoder.star_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unfocused items call addFocus and focused ones call deleteFocus. Updating
                    // the Score and refreshing the row is up to the callback.
                    if (score.getFocus().equals("0")) {
                        if (focus != null)
                            focus.addFocus(position);
                    } else {
                        if (focus != null)
                            focus.deleteFocus(position);
                    }
                }
            });

            hoder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AnalyzeActivity.class);
                    // With id_type 1 the Score id is sent, otherwise the Team500 id; both are
                    // turned into strings by concatenation, so a null becomes "null".
                    if (id_type == 1) {
                        intent.putExtra("teamid", "" + score.getId());
                    } else {
                        intent.putExtra("teamid", "" + score.getTeam500id());
                    }
                    intent.putExtra("state", state);
                    ((BaseActivity) context).toActivity(intent);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return list.size();
    }

    /**
     * Caches the row's views once at creation so binding avoids repeated findViewById calls.
     */
    private class ViewHoder extends RecyclerView.ViewHolder {
        TextView leaguename, status, week, homeshortname, awayshortname, minute, session_tv, tv_home_score, tv_away_score;
        TextView tv_jq, tv_home_redcard, tv_home_yellowcard, tv_away_redcard, tv_away_yellowcard;
        ImageView star_iv;
        /**
         * v_first_half and v_second_half are the fill bars whose widths encode elapsed time; their
         * layout params are replaced on every bind.
         */
        View layout, v_first_half, v_second_half, v_second_half_hint, v_first_half_hint;
        /**
         * rl_progress holds the time bars, and the two track layouts hold the event marker views
         * added during binding.
         */
        RelativeLayout rl_progress, rl_home_team_current,rl_away_team_current;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            leaguename = (TextView)itemView.findViewById(R.id.leaguename);
            week = (TextView)itemView.findViewById(R.id.week);
            status = (TextView)itemView.findViewById(R.id.status);
            homeshortname = (TextView)itemView.findViewById(R.id.homeshortname);
            awayshortname = (TextView)itemView.findViewById(R.id.awayshortname);
            star_iv = (ImageView)itemView.findViewById(R.id.star_iv);
            minute = (TextView)itemView.findViewById(R.id.minute);
            session_tv = (TextView)itemView.findViewById(R.id.session_tv);
            layout = itemView.findViewById(R.id.layout);
            tv_home_score = (TextView)itemView.findViewById(R.id.tv_home_score);
            tv_away_score = (TextView)itemView.findViewById(R.id.tv_away_score);

            rl_progress = (RelativeLayout)itemView.findViewById(R.id.rl_progress);
            rl_home_team_current = (RelativeLayout)itemView.findViewById(R.id.rl_home_team_current);
            rl_away_team_current = (RelativeLayout)itemView.findViewById(R.id.rl_away_team_current);

            v_first_half = itemView.findViewById(R.id.v_first_half);
            v_second_half = itemView.findViewById(R.id.v_second_half);
            v_first_half_hint = itemView.findViewById(R.id.v_first_half_hint);
            v_second_half_hint = itemView.findViewById(R.id.v_second_half_hint);

            tv_jq = (TextView)itemView.findViewById(R.id.tv_jq);

            tv_home_redcard = (TextView)itemView.findViewById(R.id.tv_home_redcard);
            tv_home_yellowcard = (TextView)itemView.findViewById(R.id.tv_home_yellowcard);
            tv_away_redcard = (TextView)itemView.findViewById(R.id.tv_away_redcard);
            tv_away_yellowcard = (TextView)itemView.findViewById(R.id.tv_away_yellowcard);
        }
    }

    /**
     * Implemented by the owner to add or remove a match from the focused set; it receives the
     * adapter position from the time the row was bound.
     */
    public interface Focus {
        void addFocus(int position);

        void deleteFocus(int position);
    }

    /**
     * Returns true as soon as any character is a digit, false for an empty string, and throws
     * NullPointerException for null.
     */
    public static boolean isContainsNum(String str) {
        boolean flag = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (Character.isDigit(str.charAt(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel for positive
     * values: 21.5dp at density 3 gives 64.5 + 0.5 = 65.
     */
    public int dip2px(Context context, float dpValue) {
        // Reads density from the given context's resources rather than the screen metrics used in
        // the constructor.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
