/*
 * Binds a two-level list of football matches to an ExpandableListView: each group row is a date
 * heading, and each child row shows one match with two rows of three odds and the options already
 * picked for it. Each group map carries a "key" that finds that group's child list in mChildData,
 * and each child's "teamid" finds its saved picks in mBetBean. On every bind, all six odds cells
 * of a child row are reset to unselected colors and then the saved picks are highlighted, so a
 * recycled row never keeps another match's highlights. Taps on an odds cell, the more-bets area or
 * the analyze text are passed out through OnBetItemClickListener, and the setters swap in new data
 * and refresh the list.
 */
package com.renvato.killaxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.BetBean;
import com.renvato.killaxiao.entity.BetDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SimulationBetAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Group rows in display order; each map needs a "key" whose value is a key of mChildData and a
     * non-null "date_hint" shown as the heading.
     */
    private List<HashMap<String,Object>> mGroupData=new ArrayList<HashMap<String, Object>>();
    /**
     * Child rows per group, keyed by the group's "key" value; each child map carries the match
     * fields read in getChildView, such as teamid, the odds strings and the two sale statuses.
     */
    private HashMap<String, List<HashMap<String,Object>>> mChildData=new HashMap<String, List<HashMap<String, Object>>>();
    /**
     * Saved picks per match, keyed by the child's teamid as a Long; a match with no entry is shown
     * as having no picks.
     */
    private HashMap<Long,BetBean> mBetBean=new HashMap<Long, BetBean>();
    /**
     * Called without a null check from every click handler below, so it must be set before the
     * user taps any cell.
     */
    private OnBetItemClickListener listener;


    /**
     * Stores the caller's collections by reference, replacing the empty defaults above, so the
     * adapter reads whatever those collections hold at bind time.
     */
    public SimulationBetAdapter(Context mContext, List<HashMap<String,Object>> mGroupData, HashMap<String,List<HashMap<String,Object>>> mChildData,HashMap<Long,BetBean> mBetBean) {
        super();
        this.mContext = mContext;
        this.mGroupData = mGroupData;
        this.mChildData = mChildData;
        this.mBetBean=mBetBean;
        // Built once and reused for every group and child row that has to be inflated.
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Each setter replaces the stored reference and calls notifyDataSetChanged so visible rows
     * rebind from the new data; when groups and children change together both must be set, since
     * each group's "key" is looked up in mChildData.
     */
    public void setmGroupData(List<HashMap<String,Object>> mGroupData) {
        this.mGroupData = mGroupData;
        notifyDataSetChanged();
    }

    public void setmChildData(HashMap<String,List<HashMap<String, Object>>> mChildData) {
        this.mChildData = mChildData;
        notifyDataSetChanged();
    }

    public void setmBetBean(HashMap<Long,BetBean> mBetBean) {
        this.mBetBean = mBetBean;
        notifyDataSetChanged();
    }

    public void setOnBetItemClickListener(OnBetItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If a group's "key" has no entry in mChildData, get returns null and size() throws, so
        // every group key must be present there.
        return mChildData.get(mGroupData.get(groupPosition).get("key")).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(mGroupData.get(groupPosition).get("key")).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder=null;
        // Reuses the row the list passes in when there is one; the holder stored as its tag keeps
        // the child views, so findViewById runs only when a row is first inflated.
        if(convertView==null)
        {
            holder=new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_simulationbet_group, null);
            holder.tv_group =(TextView)convertView.findViewById(R.id.tv_group);
            holder.iv_group=(ImageView) convertView.findViewById(R.id.iv_group);
            convertView.setTag(holder);
        }
        else
        {
            holder=(GroupViewHolder)convertView.getTag();
        }
        HashMap<String, Object> map = mGroupData.get(groupPosition);

        holder.tv_group.setText(map.get("date_hint").toString());
        // Both branches set the same drawable, so the arrow image is identical whether the group
        // is expanded or collapsed.
        if(isExpanded)
        {
            holder.iv_group.setImageResource(R.drawable.jiantou);
        }
        else
        {
            holder.iv_group.setImageResource(R.drawable.jiantou);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder=null;
        // Same reuse pattern as the group rows: a fresh inflate looks up every view once and
        // stores them in a ChildViewHolder tag.
        if(convertView==null)
        {
            holder=new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_simulationbet_detail, null);
            holder.rl_bet_more=(RelativeLayout)convertView.findViewById(R.id.rl_bet_more);
            holder.rl_match=(RelativeLayout)convertView.findViewById(R.id.rl_match);
            holder.tv_host_team=(TextView)convertView.findViewById(R.id.tv_host_team);
            holder.tv_visit_team=(TextView)convertView.findViewById(R.id.tv_visit_team);
            holder.tv_match_name=(TextView) convertView.findViewById(R.id.tv_match_name);
            holder.tv_matchno=(TextView) convertView.findViewById(R.id.tv_matchno);
            holder.tv_match_time=(TextView) convertView.findViewById(R.id.tv_match_time);
            holder.tv_no_sale=(TextView)convertView.findViewById(R.id.tv_no_sale);

            holder.tv_s_odd=(TextView)convertView.findViewById(R.id.tv_s_odd);
            holder.tv_p_odd=(TextView)convertView.findViewById(R.id.tv_p_odd);
            holder.tv_f_odd=(TextView)convertView.findViewById(R.id.tv_f_odd);
            holder.tv_rangqiu_count=(TextView)convertView.findViewById(R.id.tv_rangqiu_count);
            holder.tv_rangqiu_s_odd=(TextView)convertView.findViewById(R.id.tv_rangqiu_s_odd);
            holder.tv_rangqiu_p_odd=(TextView)convertView.findViewById(R.id.tv_rangqiu_p_odd);
            holder.tv_rangqiu_f_odd=(TextView)convertView.findViewById(R.id.tv_rangqiu_f_odd);
            holder.tv_choose_count=(TextView)convertView.findViewById(R.id.tv_choose_count);
            holder.tv_show_all=(TextView)convertView.findViewById(R.id.tv_show_all);
            holder.ll_spf=(LinearLayout)convertView.findViewById(R.id.ll_spf);
            holder.ll_has_choose=(LinearLayout) convertView.findViewById(R.id.ll_has_choose);
            holder.rl_s =(RelativeLayout) convertView.findViewById(R.id.rl_s);
            holder.rl_p =(RelativeLayout)convertView.findViewById(R.id.rl_p);
            holder.rl_f=(RelativeLayout)convertView.findViewById(R.id.rl_f);
            holder.rl_rangqiu_s=(RelativeLayout) convertView.findViewById(R.id.rl_rangqiu_s);
            holder.rl_rangqiu_p=(RelativeLayout) convertView.findViewById(R.id.rl_rangqiu_p);
            holder.rl_rangqiu_f=(RelativeLayout) convertView.findViewById(R.id.rl_rangqiu_f);
            holder.tv_s_hint=(TextView)convertView.findViewById(R.id.tv_s_hint);
            holder.tv_p_hint=(TextView)convertView.findViewById(R.id.tv_p_hint);
            holder.tv_f_hint=(TextView)convertView.findViewById(R.id.tv_f_hint);
            holder.tv_rangqiu_s_hint=(TextView) convertView.findViewById(R.id.tv_rangqiu_s_hint);
            holder.tv_rangqiu_p_hint=(TextView) convertView.findViewById(R.id.tv_rangqiu_p_hint);
            holder.tv_rangqiu_f_hint=(TextView) convertView.findViewById(R.id.tv_rangqiu_f_hint);
            holder.tv_analyze=(TextView) convertView.findViewById(R.id.tv_analyze);
            holder.tv_no_sale2=(TextView)convertView.findViewById(R.id.tv_no_sale2);
            holder.ll_rangqiu_spf=(LinearLayout)convertView.findViewById(R.id.ll_rangqiu_spf);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ChildViewHolder)convertView.getTag();
        }

        // Declared final so the click handlers below can capture this row's data; each bind
        // installs new handlers, so a recycled row reports the match it currently shows.
        final HashMap<String, Object> child_data = mChildData.get(mGroupData.get(groupPosition).get("key")).get(childPosition);
        // The order values sit on the outer side of each name: horder before the home team, aorder
        // after the away team.
        holder.tv_host_team.setText(child_data.get("horder").toString()+child_data.get("hometeamname").toString());
        holder.tv_visit_team.setText(child_data.get("awayteamname").toString()+child_data.get("aorder").toString());
        holder.tv_match_name.setText(child_data.get("leaguename").toString());
        // The league color is applied only when the string is non-empty; Color.parseColor throws
        // IllegalArgumentException on text it can't parse.
        if(child_data.get("leaguecolor").toString().length()>0){
            holder.tv_match_name.setTextColor(Color.parseColor(child_data.get("leaguecolor").toString()));
        }
        holder.tv_matchno.setText(child_data.get("matchno").toString());
        // playtime must be stored as a Long of epoch milliseconds; it is shown as hour and minute
        // in the device's default time zone, e.g. a kick-off at half past seven in the evening
        // shows "19:30".
        long playtime = (long) child_data.get("playtime");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        holder.tv_match_time.setText( sdf.format(new Date(playtime)));
        // The first odds row (wdl3, wdl1, wdl0) is replaced by the no-sale text when
        // handicapwdlstatus is "0", or when it is "2" and play_type is "danguan"; any other status
        // shows the three odds. The values are compared with equals, so they must be present and
        // stored as Strings to match.
        if(child_data.get("handicapwdlstatus").equals("0") || (child_data.get("handicapwdlstatus").equals("2")&&child_data.get("play_type").equals("danguan"))){
            holder.tv_no_sale.setVisibility(View.VISIBLE);
            holder.ll_spf.setVisibility(View.GONE);
        }else{
            holder.tv_no_sale.setVisibility(View.GONE);
            holder.ll_spf.setVisibility(View.VISIBLE);
            holder.tv_s_odd.setText(child_data.get("wdl3").toString());
            holder.tv_p_odd.setText(child_data.get("wdl1").toString());
            holder.tv_f_odd.setText(child_data.get("wdl0").toString());
        }

        // The second row follows the same rule using wdlstatus, and when shown puts the wlhandicap
        // count beside the three wdlPass odds.
        if(child_data.get("wdlstatus").equals("0") || (child_data.get("wdlstatus").equals("2")&&child_data.get("play_type").equals("danguan"))){
            holder.tv_no_sale2.setVisibility(View.VISIBLE);
            holder.ll_rangqiu_spf.setVisibility(View.GONE);
        }else{
            holder.tv_no_sale2.setVisibility(View.GONE);
            holder.ll_rangqiu_spf.setVisibility(View.VISIBLE);
            holder.tv_rangqiu_count.setText(child_data.get("wlhandicap").toString());
            holder.tv_rangqiu_s_odd.setText(child_data.get("wdlPass3").toString());
            holder.tv_rangqiu_p_odd.setText(child_data.get("wdlPass1").toString());
            holder.tv_rangqiu_f_odd.setText(child_data.get("wdlPass0").toString());
        }
        //1.重置返回单次竞猜选中状态
        holder.rl_s.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_s_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_s_odd.setTextColor(Color.parseColor("#aaaaaa"));
        holder.rl_p.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_p_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_p_odd.setTextColor(Color.parseColor("#aaaaaa"));
        holder.rl_f.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_f_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_f_odd.setTextColor(Color.parseColor("#aaaaaa"));
        holder.rl_rangqiu_s.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_rangqiu_s_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_rangqiu_s_odd.setTextColor(Color.parseColor("#aaaaaa"));
        holder.rl_rangqiu_p.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_rangqiu_p_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_rangqiu_p_odd.setTextColor(Color.parseColor("#aaaaaa"));
        holder.rl_rangqiu_f.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.tv_rangqiu_f_hint.setTextColor(Color.parseColor("#333333"));
        holder.tv_rangqiu_f_odd.setTextColor(Color.parseColor("#aaaaaa"));
        //2.选中已竞猜的类型
        HashMap<String, BetDetailBean> detail_list=null;
        // teamid comes out as an Object while the map is keyed by Long, so a saved bet is found
        // only when teamid is stored as a Long of the same value; with no entry detail_list stays
        // null.
        if(mBetBean.get(child_data.get("teamid"))!=null) {
            detail_list = mBetBean.get(child_data.get("teamid")).getDetailBean_list();
        }
        // With saved picks, the count box replaces the show-all text; with none, the show-all text
        // is shown instead.
        if(detail_list!=null){
            holder.ll_has_choose.setVisibility(View.VISIBLE);
            holder.tv_show_all.setVisibility(View.GONE);
            int total_count=0;
            // The count adds up picked options across every play key, e.g. key "1" holding
            // ["3","0"] and key "2" holding ["1"] gives 3.
            for(String key:detail_list.keySet()){
                total_count=total_count+detail_list.get(key).getDetail_content_list().size();
            }
            holder.tv_choose_count.setText(""+total_count);
            // Key "1" drives the first row's cells and key "2" the rangqiu cells; inside each,
            // "3", "1" and "0" select the s, p and f cell, the same values the click handlers
            // below send. Any other value leaves the cells in their reset colors.
            if(detail_list.containsKey("1")){      //胜平负
                for(String pid:detail_list.get("1").getDetail_content_list()){
                    if(pid.equals("3")){                     //胜
                        holder.rl_s.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_s_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_s_odd.setTextColor(Color.parseColor("#ffffff"));
                    }else if(pid.equals("1")){               //平
                        holder.rl_p.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_p_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_p_odd.setTextColor(Color.parseColor("#ffffff"));
                    }else if(pid.equals("0")){               //负
                        holder.rl_f.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_f_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_f_odd.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
            if(detail_list.containsKey("2")){      //让球盘
                for(String pid:detail_list.get("2").getDetail_content_list()){
                    if(pid.equals("3")){   //胜
                        holder.rl_rangqiu_s.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_rangqiu_s_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_rangqiu_s_odd.setTextColor(Color.parseColor("#ffffff"));
                    }else if(pid.equals("1")){     //平
                        holder.rl_rangqiu_p.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_rangqiu_p_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_rangqiu_p_odd.setTextColor(Color.parseColor("#ffffff"));
                    }else if(pid.equals("0")){       //负
                        holder.rl_rangqiu_f.setBackgroundColor(Color.parseColor("#ff8503"));
                        holder.tv_rangqiu_f_hint.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_rangqiu_f_odd.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }else{
            holder.ll_has_choose.setVisibility(View.GONE);
            holder.tv_show_all.setVisibility(View.VISIBLE);
        }


        // Each cell sends its play key ("1" here), its option ("3", "1" or "0") and its odds
        // parsed from the same string shown on screen: "2.15" sends 2.15 and an empty string sends
        // 0. A non-numeric string makes parseDouble throw NumberFormatException, and teamid is
        // cast to long, so it must be a Long.
        holder.rl_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"),"1","3",child_data.get("wdl3").toString().length()>0?Double.parseDouble(child_data.get("wdl3").toString()):0);
            }
        });
        holder.rl_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"),"1","1",child_data.get("wdl1").toString().length()>0?Double.parseDouble(child_data.get("wdl1").toString()):0);
            }
        });
        holder.rl_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"),"1","0",child_data.get("wdl0").toString().length()>0?Double.parseDouble(child_data.get("wdl0").toString()):0);
            }
        });
        // Same pattern as the first row's cells, with play key "2" and the wdlPass odds.
        holder.rl_rangqiu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"), "2", "3",child_data.get("wdlPass3").toString().length()>0?Double.parseDouble(child_data.get("wdlPass3").toString()):0);

            }
        });
        holder.rl_rangqiu_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"), "2", "1",child_data.get("wdlPass1").toString().length()>0?Double.parseDouble(child_data.get("wdlPass1").toString()):0);
            }
        });
        holder.rl_rangqiu_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.betOptions((long) child_data.get("teamid"), "2", "0",child_data.get("wdlPass0").toString().length()>0?Double.parseDouble(child_data.get("wdlPass0").toString()):0);
            }
        });
        holder.rl_bet_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the match's teamid; what follows is up to the listener.
                listener.moreBet((long) child_data.get("teamid"));
            }
        });
        holder.tv_analyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analyze tap sends team500id as a String rather than the numeric teamid.
                listener.analyze(child_data.get("team500id").toString());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report false here, so taps reach the code only through the listeners set on
        // the inner cells, not through the list's own child-click callback.
        return false;
    }

    /**
     * Caches the views of one child row so rebinding only sets text, colors, visibility and
     * listeners; the s, p and f fields are the win, draw and loss cells of the first row, and the
     * rangqiu fields are the matching cells of the second row.
     */
    private class ChildViewHolder {
        RelativeLayout rl_bet_more;
        RelativeLayout rl_match;
        TextView tv_match_name;
        TextView tv_matchno;
        TextView tv_match_time;
        TextView tv_host_team;
        TextView tv_visit_team;
        TextView tv_no_sale;
        TextView tv_no_sale2;

        LinearLayout ll_has_choose;
        LinearLayout ll_spf;

        TextView tv_s_odd;
        TextView tv_p_odd;
        TextView tv_f_odd;
        TextView tv_rangqiu_s_odd;
        TextView tv_rangqiu_p_odd;
        TextView tv_rangqiu_f_odd;
        TextView tv_choose_count;
        TextView tv_show_all;

        RelativeLayout rl_s;
        RelativeLayout rl_p;
        RelativeLayout rl_f;
        RelativeLayout rl_rangqiu_s;
        RelativeLayout rl_rangqiu_p;
        RelativeLayout rl_rangqiu_f;

        TextView tv_s_hint;
        TextView tv_p_hint;
        TextView tv_f_hint;
        TextView tv_rangqiu_count;
        TextView tv_rangqiu_s_hint;
        TextView tv_rangqiu_p_hint;
        TextView tv_rangqiu_f_hint;
        TextView tv_analyze;

        LinearLayout ll_rangqiu_spf;
    }

    /**
     * Holds the heading text and arrow image of one group row.
     */
    private class GroupViewHolder {
        TextView tv_group;
        ImageView iv_group;
    }

    /**
     * Callbacks for child row taps; betOptions receives the teamid as match_id, the play key ("1"
     * or "2"), the option ("3", "1" or "0") and the parsed odds, or 0 when the odds string is
     * empty.
     */
    public interface OnBetItemClickListener {
        void betOptions(long match_id, String ptype, String type, double odd);   //内容：玩法类型、选项类型
        /**
         * Fired from the rl_bet_more area of a child row.
         */
        void moreBet(long match_id);
        /**
         * Fired from the tv_analyze text of a child row.
         */
        void analyze(String team500Id);
    }

}
