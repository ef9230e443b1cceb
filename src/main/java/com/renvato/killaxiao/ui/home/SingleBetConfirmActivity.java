/*
 * Shows the confirmation screen for single-match bets. It takes the selection map passed in the
 * launching intent, keeps only the matches that have chosen options, and lists them through
 * BetConfirmAdapter. calculate() recomputes the bet count, the stake and the predicted prize range
 * whenever the multiplier text, the +/- buttons or a deleted row change its inputs, and it stores
 * the results in fields. On submit, a logged-in user's order is serialized by getBetContent() from
 * those fields and posted by submitBet(). onCreate must call initView before initData, which
 * writes to the views, and initData before initListener, which attaches to the adapter that
 * initData creates.
 */
package com.renvato.killaxiao.ui.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.BetConfirmAdapter;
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

import org.json.JSONObject;

/*
 *    单式投注确认页
 * */

public class SingleBetConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private RecyclerView recyclerView;
    private BetConfirmAdapter confirmAdapter;

    /**
     * Selections received from the intent, keyed by a long id that initData iterates as teamid;
     * only entries with a non-empty detail map are copied into mData.
     */
    private HashMap<Long, BetBean> mBetHash;

    private TextView tv_end_time;
    private TextView tv_play_type;
    private TextView tv_bet_money;
    private TextView tv_predict_award;
    private RelativeLayout rl_add_more;
    private RelativeLayout rl_play_type;
    private RelativeLayout rl_cut;
    private RelativeLayout rl_add;
    private RelativeLayout rl_submit;
    private LinearLayout ll_play_type;
    private EditText ed_count;
    /**
     * Rows shown by the adapter and the only input to calculate and getBetContent; the delete
     * listener removes from this same list.
     */
    private List<BetBean> mData = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Starts at the current time in initData, so the shown deadline is never earlier than the
     * moment the screen opened.
     */
    private long default_endtime = 0;    //截止时间
    private int default_bei = 1;         //默认倍数
    /**
     * Always prints two decimals, e.g. 6 becomes "6.00" and 12.4 becomes "12.40".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Overwritten by every calculate() with count * multiplier * 2 and sent as ordermoney and as
     * the last buycontent field.
     */
    private int default_money = 2;       //默认投注金额
    /**
     * Total selection count from the last calculate(), sent inside buycontent.
     */
    private int default_count = 1;
    /**
     * Predicted prize bounds as formatted strings, filled by calculate() and appended unchanged to
     * the order query.
     */
    private String preminmoney = "";
    private String premaxmoney = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_bet_confirm);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);

        tv_end_time = findViewById(R.id.tv_end_time);
        tv_play_type = findViewById(R.id.tv_play_type);
        tv_bet_money = findViewById(R.id.tv_bet_money);
        tv_predict_award = findViewById(R.id.tv_predict_award);

        rl_add_more = findViewById(R.id.rl_add_more);
        rl_play_type = findViewById(R.id.rl_play_type);
        rl_cut = findViewById(R.id.rl_cut);
        rl_add = findViewById(R.id.rl_add);
        rl_submit = findViewById(R.id.rl_submit);
        ll_play_type = findViewById(R.id.ll_play_type);

        ed_count = findViewById(R.id.ed_count);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launcher must put a SerializableHashMap under "betHash"; its wrapped map becomes
        // mBetHash.
        SerializableHashMap mSerializableHashMap = (SerializableHashMap) bundle.get("betHash");
        mBetHash = mSerializableHashMap.getMap();
        //遍历mBetHash， mData里面只存储各玩法下有投注内容的数据。
        default_endtime = System.currentTimeMillis();
        for (long teamid : mBetHash.keySet()) {
            if (mBetHash.get(teamid).getDetailBean_list() != null && mBetHash.get(teamid).getDetailBean_list().size() > 0) {
                mData.add(mBetHash.get(teamid));
                //筛选出截止时间最晚的，用作默认截止日期
                if (Long.parseLong(mBetHash.get(teamid).getRealplaytime()) > 0 && Long.parseLong(mBetHash.get(teamid).getRealplaytime()) > default_endtime) {
                    default_endtime = Long.parseLong(mBetHash.get(teamid).getRealplaytime());

                }
            }
        }
        // DateFormat.format accepts the boxed long, rendering e.g. "2024-..."-style "yyyy-MM-dd
        // HH:mm" text.
        tv_end_time.setText("截止日期：" + format.format(default_endtime));
        confirmAdapter = new BetConfirmAdapter(this, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(confirmAdapter);
        // Fills the totals once at start, using whatever multiplier text the layout puts in
        // ed_count.
        calculate();
    }

    //动态计算得出注数，预计奖金
    private void calculate() {
        //赛事数量就是mData的size，先得到需要投注的位置，以及每个赛事中最小和最大的赔率
        int[] detail_count = new int[mData.size()];
        double[] min_odd = new double[mData.size()];
        double[] max_odd = new double[mData.size()];
        for (int i = 0; i < detail_count.length; i++) {
            HashMap<String, BetDetailBean> detailBean_hash = mData.get(i).getDetailBean_list();
            int num = 0;
            double d_min = 0, d_max = 0;
            for (String key : detailBean_hash.keySet()) {
                num += detailBean_hash.get(key).getDetail_content_list().size();
                HashMap<String, Double> detail_content_odd = detailBean_hash.get(key).getDetail_content_odd();
                for (String s : detail_content_odd.keySet()) {
                    // Zero marks "not yet set", so the first odd seeds both bounds; e.g. odds 1.8,
                    // 2.5, 3.1 give d_min 1.8 and d_max 3.1.
                    if (d_min == 0) {
                        d_min = detail_content_odd.get(s);
                        d_max = detail_content_odd.get(s);
                    }
                    if (d_min > detail_content_odd.get(s)) {
                        d_min = detail_content_odd.get(s);
                    }
                    if (d_max < detail_content_odd.get(s)) {
                        d_max = detail_content_odd.get(s);
                    }
                }
            }
            detail_count[i] = num;
            min_odd[i] = d_min;
            max_odd[i] = d_max;
        }


        // The multiplier comes from the text field, not from default_bei, so both must be kept in
        // step by the callers.
        int bei = Integer.parseInt(ed_count.getText().toString());
        int total_count = 0;
        for (int i = 0; i < detail_count.length; i++) {
            total_count = total_count + detail_count[i];        //总注数
        }
        double pre_money_min = 0;       //最小预计奖金赔率
        double pre_money_max = 0;
        // Takes the smallest minimum and the largest maximum over all matches; e.g. match A
        // 1.8–3.1 and match B 1.5–2.2 give 1.5 and 3.1, which at multiplier 2 show "6.00 - 12.40".
        for (int i = 0; i < min_odd.length; i++) {
            if (pre_money_min == 0) {
                pre_money_min = min_odd[i];
            }
            if (pre_money_min > min_odd[i]) {
                pre_money_min = min_odd[i];
            }

            if (pre_money_max == 0) {
                pre_money_max = max_odd[i];
            }
            if (pre_money_max < max_odd[i]) {
                pre_money_max = max_odd[i];
            }
        }

        // Each selection costs 2 yuan per multiple; e.g. 3 selections at multiplier 2 show "3注 2倍
        // 12元".
        tv_bet_money.setText(total_count + "注 " + bei + "倍  " + total_count * bei * 2 + "元");
        preminmoney = df.format(pre_money_min * bei * 2);
        premaxmoney = df.format(pre_money_max * bei * 2);
        tv_predict_award.setText("预测奖金：" + df.format(pre_money_min * bei * 2) + " - " + df.format(pre_money_max * bei * 2) + "元");
        default_money = total_count * bei * 2;
        default_count = total_count;
    }

    //获取投注字符串
    private String getBetContent() {
        //lotteryid   [str]    ID
        //bettype   [int]    投注方案   同玩法，或是9 混投
        //passway   [str]    串关过关方式   1-1
        //ordermoney   [double]    投注金额
        //buycontent   [str]    投注号码     bettype#passway# [gameno]|[betid]|[contentno]:[gameno]|[betid]|[contentno] # 总注数 # 订单金额
        //mobiletype   [str]    手机型号
        //mobilesn   [str]    手机串号
        //ordertype   [int]    单式/复式 [注：单式0，复式1]
        //preminmoney   [double]    预测奖金场次赔率最小值*倍数*2
        //premaxmoney   [double]    预测奖金场次赔率最大值*倍数*2

        //取betid
        String betid = null;
        // betid becomes the shared play-type key when every match uses the same one; the first
        // differing key turns it into "9" (mixed), and it stays "9" because later keys are
        // compared against "9".
        for (int i = 0; i < mData.size(); i++) {
            for (String s : mData.get(i).getDetailBean_list().keySet()) {
                if (betid == null) {
                    betid = s;
                }
                if (!betid.equals(s)) {
                    betid = "9";
                    break;
                }
            }
        }
        String final_q = "lotteryid=1&bettype=" + betid + "&";
        String passway = "1-1";
        String ordermoney = "" + default_money;
        final_q = final_q + "passway=" + passway + "&ordermoney=" + ordermoney + "&";

        // Builds betid#1-1#gameno|key|c1,c2:gameno|key|c3#count#money; e.g. match 101 key 1 with
        // a,b and match 102 key 2 with c at multiplier 1 yield "9#1-1#101|1|a,b:102|2|c#3#6".
        String buycontent = betid + "#" + passway + "#";
        for (int i = 0; i < mData.size(); i++) {
            BetBean mBetBean = mData.get(i);
            HashMap<String, BetDetailBean> detailBean_list = mBetBean.getDetailBean_list();
            for (String key : detailBean_list.keySet()) {
                buycontent = buycontent + mBetBean.getGameno() + "|" + key + "|";
                List<String> detail_content_list = detailBean_list.get(key).getDetail_content_list();
                for (String s : detail_content_list) {
                    buycontent = buycontent + s + ",";
                }
                // Replaces the trailing comma after the last option with the colon that separates
                // entries.
                buycontent = buycontent.substring(0, buycontent.length() - 1) + ":";
            }
        }

        // Drops the final colon before appending the count and the stake from the last
        // calculate().
        buycontent = buycontent.substring(0, buycontent.length() - 1) + "#" + default_count + "#" + default_money;

        final_q = final_q + "buycontent=" + buycontent + "&";

        // The model name is URL-encoded so that spaces or symbols in it do not split the query
        // string.
        String mobiletype = URLEncoder.encode(android.os.Build.MODEL) + "&";
        String mobilesn = GetDeviceId.getMacid(this) + "&";

        final_q = final_q + "mobileType=" + mobiletype + "mobileSn=" + mobilesn;

        String ordertype = "0&";
        final_q = final_q + "ordertype=" + ordertype;

        final_q = final_q + "preminmoney=" + preminmoney + "&premaxmoney=" + premaxmoney;
        Log.e("debugtest", "投注字符串：" + final_q);
        return final_q;
    }

    private void submitBet() {
        String url = "http://203.0.113.10:8000/api/order/create";
        // Sends the assembled query string as the request parameters; the callback runs once the
        // response or failure arrives.
        Http.post(this, url, new UniversalInterface() {
            @Override
            public void result(JSONObject object) {
                try {
                    Log.e("debugtest", object.toString());
                    // Only code 200 counts as success: the caller gets RESULT_OK and this screen
                    // closes; any other code shows the server's message and stays open.
                    if (object.optInt("code") == 200) {
                        showToast("模拟投注成功");
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    showToast(object.optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject object) {
                showToast("网络故障");
            }
        }, true, getBetContent());
    }

    private void initListener() {
        back.setOnClickListener(this);
        ll_play_type.setOnClickListener(this);
        rl_add_more.setOnClickListener(this);
        rl_cut.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        //监听倍数输入框文本变化
        ed_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets default_bei to 1 without recalculating, so the totals keep
                // their last values until a number is typed; submit blocks an empty field.
                if (s.length() > 0) {
                    default_bei = Integer.parseInt(s.toString());
                    // A value below 1 is replaced by "1"; that setText re-enters this watcher with
                    // "1", which then runs calculate().
                    if (default_bei < 1) {
                        showToast("最小投注1倍");
                        ed_count.setText("1");
                        ed_count.setSelection(1);
                        return;
                    }
                    calculate();
                } else {
                    default_bei = 1;
                }
            }
        });

        // At least one match must remain, since calculate and getBetContent depend on a non-empty
        // list.
        confirmAdapter.setDeleteListener(new BetConfirmAdapter.DeleteListener() {
            @Override
            public void delete(int position) {
                if (mData.size() == 1) {
                    showToast("最少选择一场赛事，无法再删除赛事");
                    return;
                }

                mData.remove(position);
                confirmAdapter.setmBetBeanList(mData);
                // Recalculates only when the multiplier field has text, because calculate() parses
                // it.
                if (ed_count.getText().toString().length() > 0) {
                    calculate();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Closes this screen so the user returns to the previous one to pick more matches.
            case R.id.rl_add_more:
                finish();
                break;
            case R.id.rl_cut:
                // default_bei holds the button-driven value, bounded to 1–99999; setText also
                // fires the text watcher, and the cursor is moved to the end of the new digits.
                if (default_bei - 1 < 1) {
                    showToast("最小投注1倍");
                    return;
                }
                default_bei = default_bei - 1;
                ed_count.setText("" + default_bei);
                ed_count.setSelection(ed_count.getText().toString().length());
                calculate();
                break;
            case R.id.rl_add:
                if (default_bei + 1 > 99999) {
                    showToast("最大投注99999倍");
                    return;
                }
                default_bei = default_bei + 1;
                ed_count.setText("" + default_bei);
                ed_count.setSelection(ed_count.getText().toString().length());
                calculate();
                break;
            case R.id.rl_submit:
                if (mData.size() == 0) {
                    showToast("至少选择一个投注方案");
                    return;
                }
                if (ed_count.getText().toString().length() == 0) {
                    showToast("请输入投注倍数");
                    return;
                }
                //判断是否登录
                if (LoginUtil.isLogin()) {
                    submitBet();        //提交订单
                } else {
                    toActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }
}
