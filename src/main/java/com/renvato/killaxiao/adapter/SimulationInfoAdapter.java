/*
 * Binds each order entry of a list to one RecyclerView row. Each row shows the match number and
 * teams, then one of five bet panels chosen by the entry's buy content code. The buy value string
 * is split into code-value pairs. The two win-draw-lose panels write fixed text views and mark the
 * option matching the result in #FF8503. The score, goal-total and half-full panels instead build
 * a SimulationInfo list and hand it, with the matching result field, to a new grid adapter. Each
 * bind first hides every panel, so a recycled row never keeps its previous order's panel.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.OrderInfo;
import com.renvato.killaxiao.entity.SimulationInfo;

import java.util.ArrayList;
import java.util.List;

public class SimulationInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Caches the row's five panel containers, the two header texts, the six option texts and the
     * three grids, so binding does no view lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private View sfp_layout;
        private View rq_layout;
        private View score_grid_layout;
        private View score_totle_layout;
        private View score_layout;
        private TextView matchno;
        private TextView match_name;
        private TextView wdl3;
        private TextView wdl1;
        private TextView wdl0;
        private TextView wdlPass3;
        private TextView wdlPass1;
        private TextView wdlPass0;

        private GridView score_grid;
        private GridView score_totle;
        private GridView score_half;

        public ViewHolder(@NonNull View view) {
            super(view);
            sfp_layout = view.findViewById(R.id.sfp_layout);
            rq_layout = view.findViewById(R.id.rq_layout);
            score_grid_layout = view.findViewById(R.id.score_grid_layout);
            score_totle_layout = view.findViewById(R.id.score_totle_layout);
            score_layout = view.findViewById(R.id.score_layout);
            matchno = (TextView) view.findViewById(R.id.matchno);
            match_name = (TextView) view.findViewById(R.id.match_name);
            wdl3 = (TextView) view.findViewById(R.id.wdl3);
            wdl1 = (TextView) view.findViewById(R.id.wdl1);
            wdl0 = (TextView) view.findViewById(R.id.wdl0);
            wdlPass3 = (TextView) view.findViewById(R.id.wdlPass3);
            wdlPass1 = (TextView) view.findViewById(R.id.wdlPass1);
            wdlPass0 = (TextView) view.findViewById(R.id.wdlPass0);
            score_grid = (GridView) view.findViewById(R.id.score_grid);
            score_totle = (GridView) view.findViewById(R.id.score_totle);
            score_half = (GridView) view.findViewById(R.id.score_half);
        }
    }

    /**
     * Held by reference; row i reads list.get(i), so changes to this list only show after a notify
     * call on the adapter.
     */
    private List<OrderInfo.OrderBen> list;

    /**
     * The context is used both to inflate rows and to build the grid adapters in onBindViewHolder.
     */
    public SimulationInfoAdapter(Context context, List<OrderInfo.OrderBen> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params while the RecyclerView itself attaches the view.
        View  view = LayoutInflater.from(context).inflate(R.layout.simulation_info_item,viewGroup,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        OrderInfo.OrderBen bean = list.get(i);
        holder.matchno.setText(bean.getMatchno());
        // A non-empty total score switches the header to HTML with the score in #FF8503 between
        // the team names; a null or empty one falls back to plain home vs away text.
        if(!TextUtils.isEmpty(bean.getTotalscore())){
            holder.match_name.setText(Html.fromHtml("<font color='#333333'>" + bean.getHomeshortname() + "</font>        <font color='#FF8503'>"
              + bean.getTotalscore() + "</font>        <font color='#333333'>" +
                    bean.getAwayshortname() +"</font>"));
        }else {
            holder.match_name.setText(bean.getHomeshortname()+"    vs    "+bean.getAwayshortname());
        }
        // An unknown buy content code matches no case below, so the row then shows only the header
        // with every panel hidden.
        holder.sfp_layout.setVisibility(View.GONE);
        holder.rq_layout.setVisibility(View.GONE);
        holder.score_grid_layout.setVisibility(View.GONE);
        holder.score_totle_layout.setVisibility(View.GONE);
        holder.score_layout.setVisibility(View.GONE);
        // Every branch reads this result, so a null result throws in whichever panel is chosen,
        // though not for an unmatched code.
        OrderInfo.OrderBen.ResultBen ben = bean.getResult();
        // A switch on a String throws NullPointerException for null, so getBuycontent must return
        // a value.
        switch (bean.getBuycontent()){
            case "1":
                holder.sfp_layout.setVisibility(View.VISIBLE);
                // Each comma-separated entry needs a dash, or string[1] throws. For example,
                // "3-1.85,0-4.10" writes 1.85 into wdl3 and 4.10 into wdl0, and leaves wdl1 blank.
                String[] sfp = bean.getBuyvalue().split(",");
                // Cleared, text and colour, so that outcomes missing from this order show blank and
                // unmarked instead of what a recycled row left.
                holder.wdl3.setText("");
                holder.wdl1.setText("");
                holder.wdl0.setText("");
                holder.wdl3.setTextColor(Color.parseColor("#333333"));
                holder.wdl1.setTextColor(Color.parseColor("#333333"));
                holder.wdl0.setTextColor(Color.parseColor("#333333"));
                for (String s : sfp) {
                    String[] string = s.split("-");
                    // Only codes 3, 1 and 0 are shown and anything else is skipped; a repeated
                    // code overwrites the earlier text.
                    switch (string[0]){
                        case "3":
                            holder.wdl3.setText("胜  "+string[1]);
                            break;
                        case "1":
                            holder.wdl1.setText("平  "+string[1]);
                            break;
                        case "0":
                            holder.wdl0.setText("负  "+string[1]);
                            break;
                    }
                }
                // At most one option is recoloured: the one whose code equals the result's spf
                // value. An unmatched value leaves all three in #333333, and a null one throws in
                // the switch.
                switch (ben.getSpf()){
                    case "3":
                        holder.wdl3.setTextColor(Color.parseColor("#FF8503"));
                        break;
                    case "1":
                        holder.wdl1.setTextColor(Color.parseColor("#FF8503"));
                        break;
                    case "0":
                        holder.wdl0.setTextColor(Color.parseColor("#FF8503"));
                        break;
                }
                break;
            case "2":
                // Same flow as the case above, but on the second set of text views, with the
                // highlight matched against the result's wdlspf value rather than spf.
                holder.rq_layout.setVisibility(View.VISIBLE);
                holder.wdlPass3.setText("");
                holder.wdlPass1.setText("");
                holder.wdlPass0.setText("");
                holder.wdlPass3.setTextColor(Color.parseColor("#333333"));
                holder.wdlPass1.setTextColor(Color.parseColor("#333333"));
                holder.wdlPass0.setTextColor(Color.parseColor("#333333"));
                String[] sfg = bean.getBuyvalue().split(",");
                for (String s : sfg) {
                    String[] string = s.split("-");
                    switch (string[0]){
                        case "3":
                            holder.wdlPass3.setText("让胜  "+string[1]);
                            break;
                        case "1":
                            holder.wdlPass1.setText("让平  "+string[1]);
                            break;
                        case "0":
                            holder.wdlPass0.setText("让负  "+string[1]);
                            break;
                    }
                }
                switch (ben.getWdlspf()){
                    case "3":
                        holder.wdlPass3.setTextColor(Color.parseColor("#FF8503"));
                        break;
                    case "1":
                        holder.wdlPass1.setTextColor(Color.parseColor("#FF8503"));
                        break;
                    case "0":
                        holder.wdlPass0.setTextColor(Color.parseColor("#FF8503"));
                        break;
                }
                break;
            case "3":
                holder.score_grid_layout.setVisibility(View.VISIBLE);
                // A fresh list per bind, so the grid's new adapter holds only this order's
                // choices.
                List<SimulationInfo> scoreList = new ArrayList<>();
                String[] score = bean.getBuyvalue().split(",");
                for (String s : score) {
                    String[] b = s.split("-");
                    // Two-digit codes become the label's left and right sides, so "21" gives
                    // "2:1". The codes 90, 99 and 09 pick the three grouped labels. Each cell gets
                    // the label, the value after the dash and the raw code; an unlisted code adds
                    // no cell.
                    switch (b[0]){
                        case "10":
                            scoreList.add(new SimulationInfo("1:0",b[1],b[0]));
                            break;
                        case "20":
                            scoreList.add(new SimulationInfo("2:0",b[1],b[0]));
                            break;
                        case "21":
                            scoreList.add(new SimulationInfo("2:1",b[1],b[0]));
                            break;
                        case "30":
                            scoreList.add(new SimulationInfo("3:0",b[1],b[0]));
                            break;
                        case "31":
                            scoreList.add(new SimulationInfo("3:1",b[1],b[0]));
                            break;
                        case "32":
                            scoreList.add(new SimulationInfo("3:2",b[1],b[0]));
                            break;
                        case "40":
                            scoreList.add(new SimulationInfo("4:0",b[1],b[0]));
                            break;
                        case "41":
                            scoreList.add(new SimulationInfo("4:1",b[1],b[0]));
                            break;
                        case "42":
                            scoreList.add(new SimulationInfo("4:2",b[1],b[0]));
                            break;
                        case "50":
                            scoreList.add(new SimulationInfo("5:0",b[1],b[0]));
                            break;
                        case "51":
                            scoreList.add(new SimulationInfo("5:1",b[1],b[0]));
                            break;
                        case "52":
                            scoreList.add(new SimulationInfo("5:2",b[1],b[0]));
                            break;
                        case "90":
                            scoreList.add(new SimulationInfo("胜其它",b[1],b[0]));
                            break;
                        case "00":
                            scoreList.add(new SimulationInfo("0:0",b[1],b[0]));
                            break;
                        case "11":
                            scoreList.add(new SimulationInfo("1:1",b[1],b[0]));
                            break;
                        case "22":
                            scoreList.add(new SimulationInfo("2:2",b[1],b[0]));
                            break;
                        case "33":
                            scoreList.add(new SimulationInfo("3:3",b[1],b[0]));
                            break;
                        case "99":
                            scoreList.add(new SimulationInfo("平其它",b[1],b[0]));
                            break;
                        case "01":
                            scoreList.add(new SimulationInfo("0:1",b[1],b[0]));
                            break;
                        case "02":
                            scoreList.add(new SimulationInfo("0:2",b[1],b[0]));
                            break;
                        case "12":
                            scoreList.add(new SimulationInfo("1:2",b[1],b[0]));
                            break;
                        case "03":
                            scoreList.add(new SimulationInfo("0:3",b[1],b[0]));
                            break;
                        case "13":
                            scoreList.add(new SimulationInfo("1:3",b[1],b[0]));
                            break;
                        case "23":
                            scoreList.add(new SimulationInfo("2:3",b[1],b[0]));
                            break;
                        case "04":
                            scoreList.add(new SimulationInfo("0:4",b[1],b[0]));
                            break;
                        case "14":
                            scoreList.add(new SimulationInfo("1:4",b[1],b[0]));
                            break;
                        case "24":
                            scoreList.add(new SimulationInfo("2:4",b[1],b[0]));
                            break;
                        case "05":
                            scoreList.add(new SimulationInfo("0:5",b[1],b[0]));
                            break;
                        case "15":
                            scoreList.add(new SimulationInfo("1:5",b[1],b[0]));
                            break;
                        case "25":
                            scoreList.add(new SimulationInfo("2:5",b[1],b[0]));
                            break;
                        case "09":
                            scoreList.add(new SimulationInfo("负其它",b[1],b[0]));
                            break;
                    }
                }
                // Pads with blank cells to a multiple of three, counted from the split entries
                // rather than the built list. Four entries give 4 % 3 = 1 and two blanks, for six
                // cells; five give one blank; six give none. An empty buy value splits into one
                // empty entry, adds no real cell, and still gets two blanks.
                switch (score.length%3){
                    case 1:
                        scoreList.add(new SimulationInfo("","",""));
                        scoreList.add(new SimulationInfo("","",""));
                        break;
                    case 2:
                        scoreList.add(new SimulationInfo("","",""));
                        break;
                }
                // A new adapter replaces the one left by the row's previous order; the result's
                // soccer value goes along with the cells.
                holder.score_grid.setAdapter(new SimulationInfoScoreAdapter(context,scoreList,ben.getSoccer()));
                break;
            case "4":
                holder.score_totle_layout.setVisibility(View.VISIBLE);
                List<SimulationInfo> totleList = new ArrayList<>();
                String[] totle = bean.getBuyvalue().split(",");
                for (String s : totle) {
                    String[] b = s.split("-");
                    // Codes 0 to 6 each map to their own goal count and 7 to the open-ended top
                    // cell; other codes add nothing.
                    switch (b[0]){
                        case "7":
                            totleList.add(new SimulationInfo("7+球",b[1],b[0]));
                            break;
                        case "0":
                            totleList.add(new SimulationInfo("0球",b[1],b[0]));
                            break;
                        case "1":
                            totleList.add(new SimulationInfo("1球",b[1],b[0]));
                            break;
                        case "2":
                            totleList.add(new SimulationInfo("2球",b[1],b[0]));
                            break;
                        case "3":
                            totleList.add(new SimulationInfo("3球",b[1],b[0]));
                            break;
                        case "4":
                            totleList.add(new SimulationInfo("4球",b[1],b[0]));
                            break;
                        case "5":
                            totleList.add(new SimulationInfo("5球",b[1],b[0]));
                            break;
                        case "6":
                            totleList.add(new SimulationInfo("6球",b[1],b[0]));
                            break;
                    }
                }
                // Same multiple-of-three padding as the score grid, again based on the entry
                // count.
                switch (totle.length%3){
                    case 1:
                        totleList.add(new SimulationInfo("","",""));
                        totleList.add(new SimulationInfo("","",""));
                        break;
                    case 2:
                        totleList.add(new SimulationInfo("","",""));
                        break;
                }

                // The goal-total grid gets the result's goals value alongside the cells.
                holder.score_totle.setAdapter(new SimulationInfoTotleAdapter(context,totleList,ben.getGoals()));
                break;
            case "5":
                holder.score_layout.setVisibility(View.VISIBLE);
                List<SimulationInfo> halfList = new ArrayList<>();
                String[] half = bean.getBuyvalue().split(",");
                for (String s : half) {
                    String[] b = s.split("-");
                    // Each two-digit code pairs a first and a second outcome, each 3, 1 or 0,
                    // using the same labels as the win-draw-lose panel. For example, "31" gives
                    // the 3 label, a dash, then the 1 label, for nine combinations in all.
                    switch (b[0]){
                        case "33":
                            halfList.add(new SimulationInfo("胜-胜",b[1],b[0]));
                            break;
                        case "31":
                            halfList.add(new SimulationInfo("胜-平",b[1],b[0]));
                            break;
                        case "30":
                            halfList.add(new SimulationInfo("胜-负",b[1],b[0]));
                            break;
                        case "13":
                            halfList.add(new SimulationInfo("平-胜",b[1],b[0]));
                            break;
                        case "11":
                            halfList.add(new SimulationInfo("平-平",b[1],b[0]));
                            break;
                        case "10":
                            halfList.add(new SimulationInfo("平-负",b[1],b[0]));
                            break;
                        case "03":
                            halfList.add(new SimulationInfo("负-胜",b[1],b[0]));
                            break;
                        case "01":
                            halfList.add(new SimulationInfo("负-平",b[1],b[0]));
                            break;
                        case "00":
                            halfList.add(new SimulationInfo("负-负",b[1],b[0]));
                            break;
                    }
                }
                switch (half.length%3){
                    case 1:
                        halfList.add(new SimulationInfo("","",""));
                        halfList.add(new SimulationInfo("","",""));
                        break;
                    case 2:
                        halfList.add(new SimulationInfo("","",""));
                        break;
                }
                // SimulationInfoHalfAdapter compares each cell's key with this half value to
                // choose the title colour.
                holder.score_half.setAdapter(new SimulationInfoHalfAdapter(context,halfList,ben.getHalf()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Read straight from the backing list, so the list passed to the constructor must not be
        // null.
        return list.size();
    }
}
