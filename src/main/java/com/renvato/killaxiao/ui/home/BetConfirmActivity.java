/*
 * Shows the matches picked for a combination bet, lets the user choose which "N串一" options apply
 * and a multiplier, and keeps the ticket count, stake and predicted payout range on screen in step
 * with those choices before posting an order. initData fills mData from the "betHash" extra,
 * builds and filters the option list mBetChooseData, then runs calculate. calculate reads both
 * lists plus ed_count and writes default_count, default_money, preminmoney and premaxmoney, which
 * getBetContent later turns into the body that submitBet posts. initView must run before initData,
 * which fills those views, and initData before initListener, which needs confirmAdapter. The popup
 * grid, delete callback, multiplier buttons and text watcher each change shared state and then
 * call calculate.
 */
package com.renvato.killaxiao.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.BetConfirmAdapter;
import com.renvato.killaxiao.adapter.BetTypeAdapter;
import com.renvato.killaxiao.entity.BetBean;
import com.renvato.killaxiao.entity.BetDetailBean;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.ui.login.LoginActivity;
import com.renvato.killaxiao.utils.GetDeviceId;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.SerializableHashMap;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the six views wired in initListener, and onClick
 * routes each by view id.
 */
public class BetConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Matches that have at least one selected play, in the iteration order of mBetHash's key set;
     * index i here is index i of the per-match arrays in calculate and the adapter position passed
     * to delete.
     */
    private List<BetBean> mData=new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tv_end_time;
    /**
     * Used only to render the deadline from a millisecond value.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView tv_play_type;
    private RelativeLayout rl_play_type;
    private LinearLayout ll_play_type;
    /**
     * Latest realplaytime among the kept matches, but never earlier than the moment initData ran.
     */
    private long default_endtime=0;
    private RelativeLayout rl_cut,rl_add;
    private BetConfirmAdapter confirmAdapter;
    private TextView tv_bet_money;//投注金额
    private TextView tv_predict_award;//预测奖金
    private EditText ed_count;
    /**
     * One map per option, holding a "type_content" label such as "3串一" and a Boolean "isChoose";
     * the same list object is handed to BetTypeAdapter and read by calculate, getBetContent and
     * the submit check.
     */
    private List<HashMap<String,Object>> mBetChooseData=new ArrayList<>();
    /**
     * Multiplier; the minus button and text watcher keep it at least 1 and the plus button stops
     * at 99999.
     */
    private int default_bei=1;
    private RelativeLayout rl_add_more;
    /**
     * Two fixed decimals: 12.5 becomes "12.50", and with "#" before the point 0.5 becomes ".50".
     */
    private DecimalFormat df=new DecimalFormat("#.00");
    private HashMap<Long,BetBean> mBetHash;
    /**
     * Replaced by both branches of every calculate run; getBetContent sends it as ordermoney and
     * as the last field of buycontent.
     */
    private int default_money=2;//默认投注金额
    /**
     * Replaced by every calculate run; getBetContent sends it as the ticket-count field of
     * buycontent.
     */
    private int default_count=1;//默认投注注数
    /**
     * Formatted predicted minimum and maximum, set only when calculate finds at least one chosen
     * option, and sent with the order.
     */
    private String preminmoney="";
    private String premaxmoney="";
    private RelativeLayout rl_submit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_confirm);
        // Views are looked up first because initData writes into them and initListener needs the
        // adapter that initData creates.
        initView();
        initData();
        initListener();
    }
    private void initView() {
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        tv_end_time=findViewById(R.id.tv_end_time);
        tv_play_type=findViewById(R.id.tv_play_type);
        tv_bet_money=findViewById(R.id.tv_bet_money);
        tv_predict_award=findViewById(R.id.tv_predict_award);
        rl_add_more=findViewById(R.id.rl_add_more);
        rl_play_type=findViewById(R.id.rl_play_type);
        rl_cut=findViewById(R.id.rl_cut);
        rl_add=findViewById(R.id.rl_add);
        rl_submit=findViewById(R.id.rl_submit);
        ll_play_type=findViewById(R.id.ll_play_type);
        ed_count=findViewById(R.id.ed_count);
    }

    private void initData() {
        // The launching intent must carry a SerializableHashMap under "betHash"; without extras or
        // with another type this line throws.
        mBetHash=((SerializableHashMap)getIntent().getExtras().get("betHash")).getMap();
        // Starting from the current time means the shown deadline is never earlier than now, even
        // if every realplaytime is zero or past.
        default_endtime=System.currentTimeMillis();
        Set<Long> keys=mBetHash.keySet();
        // Matches with a null or empty detail list are skipped; realplaytime is parsed as
        // milliseconds, and a non-numeric value throws NumberFormatException.
        for(long key:keys){
            if(mBetHash.get(key).getDetailBean_list()!=null&&mBetHash.get(key).getDetailBean_list().size()>0){
                mData.add(mBetHash.get(key));
                if(Long.parseLong(mBetHash.get(key).getRealplaytime())>0){
                    if(Long.parseLong(mBetHash.get(key).getRealplaytime())>default_endtime){
                        default_endtime=Long.parseLong(mBetHash.get(key).getRealplaytime());
                    }
                }
            }
        }
        tv_end_time.setText("截止日期："+format.format(default_endtime));
        confirmAdapter=new BetConfirmAdapter(this,mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(confirmAdapter);
        // Builds options "(i+1)串一" for i from 1, capped at "8串一". With 3 matches i runs 1 and 2,
        // giving "2串一" and "3串一", and only "3串一" is preselected because i equals mData.size()-1.
        // With 10 matches the loop stops after i=7, giving "2串一" to "8串一" with "8串一" preselected.
        // With one match no option is built.
        for(int i=1;i<mData.size();i++){
            if(i>7){//过关投注最多支持8串1
                break;
            }
            HashMap<String,Object> map=new HashMap<>();
            map.put("type_content",(i+1)+"串一");
            if(i==7||i==mData.size()-1){
                map.put("isChoose",true);
            }else{
                map.put("isChoose",false);
            }
            // The list starts empty and grows by one per pass, so each label is added exactly
            // once.
            if(mBetChooseData.size()<i){
                mBetChooseData.add(map);
            }
        }
        // Scans every play key of every kept match to set the two filter flags.
        boolean flag_35=false;//包含玩法3或5，则去掉5串1及以上的串关投注方式
        boolean flag_4=false;//包含玩法4，则去掉7串1及以上的串关投注方式
        for(int i=0;i<mData.size();i++){
            Set<String> typeKeys=mData.get(i).getDetailBean_list().keySet();
            for(String key:typeKeys){
                if(key.equals("3")||key.equals("5")){
                    flag_35=true;
                }
                if(key.equals("4")){
                    flag_4=true;
                }
            }
        }
        // The 3-or-5 flag wins over the 4 flag. Example: 9 matches with a play "4" and no "3" or
        // "5" keep "2串一" to "6串一"; the preselected "8串一" is dropped, so no option stays chosen and
        // calculate takes its empty branch.
        List<HashMap<String,Object>> newData=new ArrayList<>();
        if(flag_35){
            for(int i=0;i<mBetChooseData.size();i++){
                HashMap<String,Object> m=mBetChooseData.get(i);
                if(!m.get("type_content").equals("5串一")&&!m.get("type_content").equals("6串一")&&!m.get("type_content").equals("7串一")&&!m.get("type_content").equals("8串一")){
                    newData.add(m);
                }
            }
        }else{
            if(flag_4){
                for(int i=0;i<mBetChooseData.size();i++){
                    HashMap<String,Object> m=mBetChooseData.get(i);
                    if(!m.get("type_content").equals("7串一")&&!m.get("type_content").equals("8串一")){
                        newData.add(m);
                    }
                }
            }

        }
        // When neither flag is set newData is empty and the original list is kept; otherwise the
        // same list object is refilled, so references to it stay valid.
        if(flag_35 || flag_4){
            mBetChooseData.clear();
            mBetChooseData.addAll(newData);
        }
        // Computes the first totals so the screen opens with figures for the preselected option.
        calculate();
    }
    /**
     *@Description 计算注数、投注金额及预测奖金
    */
    private void calculate() {
        // Per-match tables indexed like mData: number of selected outcomes, lowest odd and highest
        // odd.
        int[] detail_counts=new int[mData.size()];
        double[] min_odds=new double[mData.size()];
        double[] max_odds=new double[mData.size()];
        List<String> choose_list=new ArrayList<>();//选中的串关
        String typeContent="";
        // Each chosen label gives its first character as the leg count, e.g. "3串一" gives "3",
        // which holds because every label built here has a single digit from 2 to 8.
        for(int i=0;i<mBetChooseData.size();i++){
            HashMap<String,Object> map=mBetChooseData.get(i);
            if((boolean)map.get("isChoose")){
                choose_list.add(map.get("type_content").toString().substring(0,1));
                typeContent+=map.get("type_content").toString()+",";
            }
        }
        // Drops the trailing comma: "2串一,3串一," becomes "2串一,3串一".
        if(typeContent.length()>0){
            typeContent=typeContent.substring(0,typeContent.length()-1);
        }
        if(choose_list.size()>0){
            // For each match, counts adds the outcomes of all its plays and the odds of all those
            // plays feed one min and max. Example: play A picks with odds 1.5 and 3.2 plus play B
            // one pick at 2.0 give counts 3, min 1.5, max 3.2.
            for(int i=0;i<mData.size();i++){//获取所有对阵占的票面数及赔率
                HashMap<String,BetDetailBean> detail_map=mData.get(i).getDetailBean_list();
                int counts=0;
                double min_odd=0;
                double max_odd=0;
                Set<String> keys=detail_map.keySet();
                for(String key:keys){
                    counts+=detail_map.get(key).getDetail_content_list().size();
                    HashMap<String,Double> odds=detail_map.get(key).getDetail_content_odd();
                    Set<String> _keys=odds.keySet();
                    for(String _key:_keys){//一场比赛中，选择几项玩法，计算最小及最大赔率
                        // Zero means unset here, so the first odd seeds both bounds before the
                        // comparisons narrow them.
                        if(min_odd==0){
                            min_odd=odds.get(_key);
                        }
                        if(max_odd==0){
                            max_odd=odds.get(_key);
                        }
                        if(min_odd>odds.get(_key)){
                            min_odd=odds.get(_key);
                        }
                        if(max_odd<odds.get(_key)){
                            max_odd=odds.get(_key);
                        }
                    }
                }
                detail_counts[i]=counts;
                min_odds[i]=min_odd;
                max_odds[i]=max_odd;
            }
            int total_count=0;//注数
            double total_min_money=0.00;//最少奖金
            double total_max_money=0.00;//最大奖金
            // Uses the typed multiplier when the field has text, otherwise default_bei.
            int bei=ed_count.getText().length()>0?Integer.parseInt(ed_count.getText().toString()):default_bei;//倍数
            // For each chosen leg count N, nested loops with strictly rising indices visit every
            // N-match subset exactly once.
            for(String type:choose_list){
                int _total_count=0;
                double _total_min_money=0.00;//最少奖金
                double _total_max_money=0.00;//最大奖金
                switch (type){
                    // A pair's ticket count is the product of its outcome counts. Example: counts
                    // {2,1,3} give pairs 2, 6 and 3, so 11 tickets. The lowest payout product
                    // takes the smallest min-odds product, with the ternary treating 0 as unset
                    // via Double.MAX_VALUE; the highest takes the largest max-odds product.
                    case "2": //2串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                _total_count+=detail_counts[i]*detail_counts[j];
                                _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]);
                                _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]);
                            }
                        }
                        // Folds this option into the overall range, with zero meaning not yet set,
                        // so the overall min is the smallest and the max the largest over all
                        // chosen options.
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 3-match subset: n matches give n·(n-1)·(n-2)/6
                    // visits.
                    case "3": //3串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k];
                                    _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]);
                                    _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]);
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 4-match subset, multiplying four counts and four
                    // odds.
                    case "4": //4串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    for(int l=k+1;l<detail_counts.length;l++){
                                        _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k]*detail_counts[l];
                                        _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]*min_odds[l]);
                                        _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]*max_odds[l]);
                                    }
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 5-match subset.
                    case "5": //5串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    for(int l=k+1;l<detail_counts.length;l++){
                                        for(int m=l+1;m<detail_counts.length;m++){
                                            _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k]*detail_counts[l]*detail_counts[m];
                                            _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]*min_odds[l]*min_odds[m]);
                                            _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]*max_odds[l]*max_odds[m]);
                                        }
                                    }
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 6-match subset.
                    case "6": //6串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    for(int l=k+1;l<detail_counts.length;l++){
                                        for(int m=l+1;m<detail_counts.length;m++){
                                            for(int n=m+1;n<detail_counts.length;n++){
                                                _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k]*detail_counts[l]*detail_counts[m]*detail_counts[n];
                                                _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]*min_odds[l]*min_odds[m]*min_odds[n]);
                                                _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]*max_odds[l]*max_odds[m]*max_odds[n]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 7-match subset.
                    case "7": //7串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    for(int l=k+1;l<detail_counts.length;l++){
                                        for(int m=l+1;m<detail_counts.length;m++){
                                            for(int n=m+1;n<detail_counts.length;n++){
                                                for(int o=n+1;o<detail_counts.length;o++){
                                                    _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k]*detail_counts[l]*detail_counts[m]*detail_counts[n]*detail_counts[o];
                                                    _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]*min_odds[l]*min_odds[m]*min_odds[n]*min_odds[o]);
                                                    _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]*max_odds[l]*max_odds[m]*max_odds[n]*max_odds[o]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                    // Same scheme over every 8-match subset, the largest option built in initData.
                    case "8": //8串1
                        for (int i=0;i<detail_counts.length;i++){
                            for(int j=i+1;j<detail_counts.length;j++){
                                for(int k=j+1;k<detail_counts.length;k++){
                                    for(int l=k+1;l<detail_counts.length;l++){
                                        for(int m=l+1;m<detail_counts.length;m++){
                                            for(int n=m+1;n<detail_counts.length;n++){
                                                for(int o=n+1;o<detail_counts.length;o++){
                                                    for(int p=o+1;p<detail_counts.length;p++){
                                                        _total_count+=detail_counts[i]*detail_counts[j]*detail_counts[k]*detail_counts[l]*detail_counts[m]*detail_counts[n]*detail_counts[o]*detail_counts[p];
                                                        _total_min_money=Math.min(_total_min_money>0?_total_min_money:Double.MAX_VALUE,min_odds[i]*min_odds[j]*min_odds[k]*min_odds[l]*min_odds[m]*min_odds[n]*min_odds[o]*min_odds[p]);
                                                        _total_max_money=Math.max(_total_max_money,max_odds[i]*max_odds[j]*max_odds[k]*max_odds[l]*max_odds[m]*max_odds[n]*max_odds[o]*max_odds[p]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(total_min_money!=0){
                            if(total_min_money>_total_min_money){
                                total_min_money=_total_min_money;
                            }
                        }else{
                            total_min_money=_total_min_money;
                        }
                        if(total_max_money!=0){
                            if(total_max_money<_total_max_money){
                                total_max_money=_total_max_money;
                            }
                        }else{
                            total_max_money=_total_max_money;
                        }
                        break;
                }
                // Tickets of all chosen options add up: "2串一" with 11 and "3串一" with 6 give 17.
                total_count+=_total_count;
            }
            default_count=total_count;//默认投注注数
            // Each ticket costs 2 per multiple: 17 tickets at 3 times give 102.
            int total_money=total_count*bei*2;//投注金额
            tv_bet_money.setText(total_count+"注 "+bei+"倍  "+total_money+"元");
            default_money=total_money;
            // The odds products are scaled the same way, e.g. a lowest product of 3.0 at 3 times
            // gives 18.00.
            total_min_money=total_min_money*bei*1*2;
            total_max_money=total_max_money*bei*1*2;
            preminmoney=df.format(total_min_money);
            premaxmoney=df.format(total_max_money);
            tv_predict_award.setText("预测奖金："+preminmoney+" - "+premaxmoney+"元");
            tv_play_type.setText(typeContent);
        }else{
            // With no option chosen the labels are reset and money and count zeroed, while
            // preminmoney and premaxmoney keep their previous values.
            tv_bet_money.setText("0注 1倍  0元");
            tv_predict_award.setText("预测奖金："+"0元");
            tv_play_type.setText("过关方式");
            default_money=0;
            default_count=0;
        }
    }

    /**
     * @description 获取所有投注的字符串
     */
    private String getBetContent(){
        //投注内容的玩法ID，各场比赛玩法不一致时为9
        String playTypeId = null;
        // playTypeId becomes the play key all matches share, or "9" once any differing key
        // appears; later keys keep resetting it to "9". With no matches it stays null and is
        // concatenated as the text "null".
        for(int i=0;i<mData.size();i++){
            Set<String> keys=mData.get(i).getDetailBean_list().keySet();
            for(String key:keys){
                if(playTypeId==null){
                    playTypeId=key;
                }
                if(!playTypeId.equals(key)){
                    playTypeId="9";
                    break;
                }
            }
        }
        String LotteryId="lotteryid=1&bettype="+playTypeId+"&";
        //过关方式，如 2-1,3-1
        String passway="";
        // Turns chosen labels into the server form: "2串一","3串一" become "2-1,3-1".
        for(int i=0;i<mBetChooseData.size();i++){
            HashMap<String,Object> map=mBetChooseData.get(i);
            if((boolean)map.get("isChoose")){
                passway+=map.get("type_content").toString().replace("串一","-1")+",";
            }
        }
        if(passway.length()>0){
            passway=passway.substring(0,passway.length()-1);
        }
        // ordermoney is whatever the last calculate run stored.
        String orderInfo="passway="+passway+"&ordermoney="+this.default_money+"&";

        // buycontent is playType#passway#, then per match and play "gameno|key|pick,pick" joined
        // by colons, then #count#money. Example: "1#2-1#001|1|a,b:002|1|c#3#6".
        String buycontent=playTypeId+"#"+passway+"#";
        for(int i=0;i<mData.size();i++){
            BetBean betBean=mData.get(i);
            HashMap<String,BetDetailBean> detail_map=betBean.getDetailBean_list();
            Set<String> keys=detail_map.keySet();
            for(String key:keys){
                buycontent+=betBean.getGameno()+"|"+key+"|";
                BetDetailBean detailBean=detail_map.get(key);
                for(String s:detailBean.getDetail_content_list()){
                    buycontent+=s+",";
                }
                // Swaps the trailing comma of the picks for the colon separating plays.
                buycontent=buycontent.substring(0,buycontent.length()-1)+":";
            }
        }
        // Swaps the final colon for the count and money fields.
        buycontent=buycontent.substring(0,buycontent.length()-1)+"#"+this.default_count+"#"+this.default_money;
        String sb=LotteryId+orderInfo+"buycontent="+buycontent;
        // Only the device model is URL-encoded, via the single-argument URLEncoder.encode that
        // uses the platform default charset; the other values are appended as they are.
        sb+="&mobileType="+URLEncoder.encode(Build.MODEL)+"&mobileSn="+ GetDeviceId.getMacid(this)+"&ordertype=0"+"&preminmoney="+preminmoney+"&premaxmoney="+premaxmoney;
        // Logs the whole request body under the tag "bettest".
        Log.e("bettest","投注字符串："+sb);
        return sb;
    }
    private void submitBet(){
        // Posts the string from getBetContent; code 200 shows success, returns RESULT_OK to the
        // caller and closes the screen, while any other code shows the server's message.
        Http.post(this, "http://203.0.113.10:8000/api/order/create", new UniversalInterface() {
            @Override
            public void result(JSONObject object) {
                try {
                    Log.e("bettest",object.toString());
                    int code=object.optInt("code");
                    if(code==200){
                        showToast("模拟投注成功");
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        showToast(object.optString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(JSONObject object) {
                // Transport failures show a generic network-fault message.
                showToast("网络故障");
            }
        },true,getBetContent());
    }
    /**
     * Opens a grid of the options, centered above the play-type row, that edits mBetChooseData in
     * place.
     */
    private void initBetTypePopupWindow() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_bettype, null);
        GridView gridView=view.findViewById(R.id.gridview);
        final BetTypeAdapter adapter=new BetTypeAdapter(this,mBetChooseData);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped option's flag, puts the same map back at the same index,
                // refreshes the adapter and recomputes, so totals follow each tap.
                HashMap<String,Object> map=(HashMap<String,Object>)parent.getItemAtPosition(position);
                map.put("isChoose",!(boolean)map.get("isChoose"));
                mBetChooseData.remove(position);
                mBetChooseData.add(position,map);
                adapter.setmData(mBetChooseData);
                calculate();
            }
        });
        // measure(0,0) asks for the unconstrained size before showing, which is needed to place
        // the popup.
        view.measure(0,0);
        int width=view.getMeasuredWidth();
        int height=view.getMeasuredHeight();
        int[] location=new int[2];
        rl_play_type.getLocationOnScreen(location);
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // x centers the popup on the anchor and y puts its bottom at the anchor's top. Example:
        // anchor at x 100, width 400, popup width 200 gives x 200.
        popupWindow.showAtLocation(rl_play_type, Gravity.NO_GRAVITY, location[0] + rl_play_type.getWidth() / 2 - width / 2, location[1] - height);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The window behind is dimmed while the popup is open, and onDismiss restores full alpha.
        setBackgroundAlpha(0.5f);
    }
    private void initListener() {
        back.setOnClickListener(this);
        ll_play_type.setOnClickListener(this);
        rl_add_more.setOnClickListener(this);
        rl_cut.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        ed_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value below 1, such as "0", resets the text to "1", which fires this watcher
                // again and recalculates; the return skips a calculation with the bad value.
                if(s.length()>0){
                    default_bei= Integer.parseInt(s.toString());
                    if(default_bei<1){
                        showToast("最小投注1倍");
                        ed_count.setText("1");
                        ed_count.setSelection(1);
                        return;
                    }
                    calculate();
                }else{
                    // Empty text resets the multiplier without recalculating, and submit refuses
                    // empty text.
                    default_bei=1;
                }
            }
        });
        confirmAdapter.setDeleteListener(new BetConfirmAdapter.DeleteListener() {
            @Override
            public void delete(int position) {
                // At least two matches must remain, so the list never drops below two through this
                // callback.
                if(mData.size()==2){
                    showToast("最少选择两场赛事，无法再删除赛事");
                    return;
                }
                mData.remove(position);
                // Keeps at most matches-1 options: 4 matches with "2串一" to "4串一" lose "4串一" when
                // one is deleted. One removal per delete is enough because matches go one at a
                // time, and if the removed option was the chosen one, none stays chosen.
                if(mBetChooseData.size()>mData.size()-1){
                    mBetChooseData.remove(mBetChooseData.size()-1);
                }
                confirmAdapter.setmBetBeanList(mData);
                calculate();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Both back and the add-more row just close the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_play_type:
                initBetTypePopupWindow();
                break;
            case R.id.rl_add_more:
                finish();
                break;
            case R.id.rl_cut:
                // Keeps the multiplier within 1 to 99999 before changing it.
                if(default_bei-1<1){
                    showToast("最小投注1倍");
                    return;
                }
                default_bei--;
                // setText already fires the text watcher, which recalculates; the explicit
                // calculate call repeats it with the same inputs.
                ed_count.setText(""+ default_bei);
                // Moves the cursor to the end of the new number.
                ed_count.setSelection(ed_count.getText().toString().length());
                calculate();
                break;
            case R.id.rl_add:
                if(default_bei+1>99999){
                    showToast("最大投注99999倍");
                    return;
                }
                default_bei++;
                ed_count.setText(""+ default_bei);
                ed_count.setSelection(ed_count.getText().toString().length());
                calculate();
                break;
            // Checks in order that an option is chosen and that the multiplier field is not empty.
            // A user who is not logged in is sent to LoginActivity without the bet being posted,
            // so they must tap submit again.
            case R.id.rl_submit://提交投注
                boolean choose=false;
                for(int i=0;i<mBetChooseData.size();i++){
                    HashMap<String,Object> map=mBetChooseData.get(i);
                    if((boolean)map.get("isChoose")){//选中一个过关方式，确定投注
                        choose=true;
                        break;
                    }
                }
                if(!choose){
                    showToast("至少选择一个投注方案");
                    return;
                }
                if(ed_count.getText().toString().length()==0){
                    showToast("请输入投注倍数");
                    return;
                }
                if(!LoginUtil.isLogin()){
                    toActivity(new Intent(this, LoginActivity.class));
                }else{
                    submitBet();
                }
                break;
        }
    }
}
