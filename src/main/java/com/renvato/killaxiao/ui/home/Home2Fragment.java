/*
 * Builds a home screen with two banners, a statistics panel and a news list, all filled from three
 * server requests. After the layout is inflated, onActivityCreated looks up the views, attaches
 * click handlers and creates the list adapter, and only then starts the requests, because each
 * callback writes into those fields. The ad request gives the top banner one empty ImageView per
 * ad, and the fragment, acting as that banner's adapter, loads each image from its ad model. The
 * recommendation request fills the hit-rate texts and builds a finished match card for every entry
 * shown in the second banner. The news request refills the list that backs the RecyclerView.
 */
package com.renvato.killaxiao.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.HomeListAdapter;
import com.renvato.killaxiao.entity.AD;
import com.renvato.killaxiao.entity.News;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.ui.BaseFragment;
import com.renvato.killaxiao.utils.Http;
import com.renvato.killaxiao.utils.ImageLoadUtils;
import com.renvato.killaxiao.utils.JsonManager;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.utils.LoginUtil;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the four shortcut views and as both adapter and delegate for the ad
 * banner only; the recommendation banner gets ready-made views and never uses this adapter.
 */
public class Home2Fragment extends BaseFragment implements View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate {

    private View view;
    private BGABanner banner;
    private TextView lrfx, mntz, fx, kj, yesAward, yesPercent, tv1, last7Percent, tv2, last7Award,data_tv;
    private BGABanner recommon_banner;
    private RecyclerView recyclerView;
    /**
     * GetList clears and refills this list in place instead of reassigning it, so it stays the
     * same instance that was passed to the adapter's constructor.
     */
    private List<News.DataBean> lists = new ArrayList<>();
    private HomeListAdapter adapter;
    /**
     * Set to INVISIBLE rather than GONE when there is no previous-day result, so the panel keeps
     * its space in the layout.
     */
    private View layout1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2_fagment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on onCreateView having returned the inflated layout; every later lookup goes
        // through this field.
        view = getView();
        // initView must run before initListener and the requests, since both dereference the view
        // fields it assigns.
        initView();
        initData();
        initListener();
        // The adapter exists before GetList starts, because the news callback calls
        // notifyDataSetChanged on it.
        adapter = new HomeListAdapter(getContext(), lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Each callback touches only its own views (ad banner, statistics and recommendation
        // banner, news list), so the order in which they complete does not matter.
        GetAd();
        GetRecommon();
        GetList();
    }

    private void GetList() {
        Http.get(getContext(), "http://203.0.113.10:8000/api/news/list", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {

                // Only a 200 code replaces the rows; any other code, or a failed call, leaves the
                // current list and adapter as they are.
                if (jsonObject.optInt("code") == 200) {
                    News news = JsonManager.parseJson(jsonObject.toString(), News.class);
                    lists.clear();
                    lists.addAll(news.getData());

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
            }
        }, true, "top", "1");
    }

    /**
     * Each day's results are stored in data under a date string key. The values of predate and
     * nowdate are those keys. For example, if predate holds "X", then data["X"] supplies percent,
     * award and list.
     */
    private void GetRecommon() {
        Http.get(getContext(), "http://203.0.113.10:8000/api/match/recommon/list", new UniversalInterface() {
            @Override
            public void result(JSONObject jobj) {
                try {
                    if (jobj.optInt("code") == 200) {

                        JSONObject data = jobj.optJSONObject("data");
                        String predate = data.optString("predate");
                        // The key is predate's value, not the literal "predate". A missing day
                        // gives null here.
                        JSONObject preObj = data.optJSONObject(predate);
                        if (preObj != null) {
                            data_tv.setText(predate + "命中");
                            yesPercent.setText(preObj.optString("percent"));
                            yesAward.setText(preObj.optString("award"));
                        } else {
                            // The panel is hidden, and the yesterday texts are not written for
                            // this response.
                            layout1.setVisibility(View.INVISIBLE);
                        }
                        last7Percent.setText(data.optString("last7awardpercent"));
                        last7Award.setText(data.optString("last7award"));
                        // Prefer today's list, fall back to the previous day's
                        JSONObject currentObj = data.optJSONObject(data.optString("nowdate"));
                        if (currentObj == null) {
                            currentObj = data.optJSONObject(data.optString("predate"));
                        }

                        // Every element of the chosen day's list becomes one banner page.
                        JSONArray jsonArray = currentObj.optJSONArray("list");
                        List<View> itemViews = new ArrayList<>();
                        List<Object> itemData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A fresh card is inflated with no parent for each match, because the
                            // banner receives the views directly.
                            final View v = View.inflate(getActivity(), R.layout.home_banner_recommon_item, null);

                            TextView matchNo = v.findViewById(R.id.matchNo);
                            matchNo.setText(jsonObject.optString("matchNo") + "    " + jsonObject.optString("leagueName") + "    " + jsonObject.optString("matchTime"));

                            TextView totalScore = v.findViewById(R.id.totalScore);
                            totalScore.setText(jsonObject.optString("totalScore"));

                            ImageView homeImg = v.findViewById(R.id.homeImg);
                            ImageLoadUtils.display(homeImg, jsonObject.optString("homeImg"));

                            TextView homeTeam = v.findViewById(R.id.homeTeam);
                            homeTeam.setText(jsonObject.optString("homeTeam"));

                            ImageView awayImg = v.findViewById(R.id.awayImg);
                            ImageLoadUtils.display(awayImg, jsonObject.optString("awayImg"));

                            TextView awayTeam = v.findViewById(R.id.awayTeam);
                            awayTeam.setText(jsonObject.optString("awayTeam"));

                            TextView handicap = v.findViewById(R.id.handicap);
                            final TextView odd1 = v.findViewById(R.id.odd1);
                            final TextView odd2 = v.findViewById(R.id.odd2);
                            final TextView odd3 = v.findViewById(R.id.odd3);
                            String lotteryType = jsonObject.optString("lotteryType");
                            // Only lottery type "2" shows the handicap; every other type removes
                            // the view with GONE.
                            if (lotteryType.equals("2")) {
                                handicap.setVisibility(View.VISIBLE);
                                handicap.setText("让球\n" + jsonObject.optString("handicap"));
                            } else {
                                handicap.setVisibility(View.GONE);
                            }

                            // The odd array is read in reverse: index 2 goes to odd1 (left), index
                            // 1 to odd2 and index 0 to odd3. For example, odd ["a","b","c"] shows
                            // c in odd1. Type "3" replaces the fixed labels on odd1 and odd3 with
                            // the team names.
                            if (lotteryType.equals("3")) {
                                odd1.setText(jsonObject.optString("homeTeam") + "\n" + jsonObject.getJSONArray("odd").getString(2));
                                odd2.setText(jsonObject.getJSONArray("odd").getString(1));
                                odd3.setText(jsonObject.optString("awayTeam") + "\n" + jsonObject.getJSONArray("odd").getString(0));
                            } else {
                                odd1.setText("胜\n" + jsonObject.getJSONArray("odd").getString(2));
                                odd2.setText("平\n" + jsonObject.getJSONArray("odd").getString(1));
                                odd3.setText("负\n" + jsonObject.getJSONArray("odd").getString(0));
                            }

                            // All three cells are reset to grey text on the default background
                            // first, because each inflated card is new and the branches below only
                            // recolour the cells they pick.
                            odd1.setTextColor(Color.parseColor("#999999"));
                            odd1.setBackgroundResource(R.drawable.s_i_tv_bg3);
                            odd2.setTextColor(Color.parseColor("#999999"));
                            odd2.setBackgroundResource(R.drawable.s_i_tv_bg3);
                            odd3.setTextColor(Color.parseColor("#999999"));
                            odd3.setBackgroundResource(R.drawable.s_i_tv_bg3);

                            // get(...).toString() turns numeric and string JSON values into the
                            // same text for comparison. A missing key throws JSONException, which
                            // the outer catch absorbs, so no banner data is set for this response.
                            String awardflag = jsonObject.get("awardflag").toString();
                            String awardselected = jsonObject.get("awardselected").toString();
                            String awardresult = jsonObject.get("awardresult").toString();
                            // Only "0" takes the unfinished branch; any other flag is treated as a
                            // finished match.
                            switch (awardflag) {
                                case "0":
                                    //比赛未完
                                    if (lotteryType.equals("3")) {
                                        //亚值
                                        String asiaTop = jsonObject.optString("asiatop");
                                        // asiatop "0" highlights odd1 and "1" highlights odd3; any
                                        // other value leaves all three cells grey.
                                        if (asiaTop.equals("0")) {
                                            //主胜
                                            odd1.setTextColor(Color.parseColor("#ffffff"));
                                            odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
                                        } else if (asiaTop.equals("1")) {
                                            //客胜
                                            odd3.setTextColor(Color.parseColor("#ffffff"));
                                            odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
                                        }
                                    } else {
                                        //非亚盘
                                        if (jsonObject.getJSONArray("top").getString(2).equals("1"))
                                        {
                                            // The top flags use the same reversed index order as
                                            // odd. Each "1" highlights its cell, so more than one
                                            // cell can be highlighted.
                                            odd1.setTextColor(Color.parseColor("#ffffff"));
                                            odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
                                        }
                                        if (jsonObject.getJSONArray("top").getString(1).equals("1")) {
                                            odd2.setTextColor(Color.parseColor("#ffffff"));
                                            odd2.setBackgroundColor(Color.parseColor("#FC8E18"));
                                        }
                                        if (jsonObject.getJSONArray("top").getString(0).equals("1")) {
                                            odd3.setTextColor(Color.parseColor("#ffffff"));
                                            odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
                                        }
                                    }
                                    break;
                                default:
                                    //比赛已完成
                                    if (awardresult.equals(awardselected)) {
                                        //预测正确
                                        switch (awardresult) {
                                            // Result codes map to cells as "3" to odd1, "1" to
                                            // odd2 and "0" to odd3; any other code highlights
                                            // nothing.
                                            case "3":
                                                odd1.setTextColor(Color.parseColor("#ffffff"));
                                                odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                            case "1":
                                                odd2.setTextColor(Color.parseColor("#ffffff"));
                                                odd2.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                            case "0":
                                                odd3.setTextColor(Color.parseColor("#ffffff"));
                                                odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                        }
                                    } else {
                                        //预测错误
                                        //最热门先是灰色
                                        if (jsonObject.getJSONArray("top").getString(2).equals("1")) {
                                            //主
                                            odd1.setTextColor(Color.parseColor("#ffffff"));
                                            // The flagged picks are greyed first and the actual
                                            // result is painted red afterwards, so red wins on a
                                            // shared cell. For example, top [0,0,1] with result
                                            // "0" greys odd1 and paints odd3 red.
                                            odd1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }
                                        if (jsonObject.getJSONArray("top").getString(1).equals("1")) {
                                            //平
                                            odd2.setTextColor(Color.parseColor("#ffffff"));
                                            odd2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }
                                        if (jsonObject.getJSONArray("top").getString(0).equals("1")) {
                                            //客
                                            odd3.setTextColor(Color.parseColor("#ffffff"));
                                            odd3.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }
                                        //开奖结果（红色）
                                        switch (awardresult) {
                                            case "3":
                                                //主
                                                odd1.setTextColor(Color.parseColor("#ffffff"));
                                                odd1.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                            case "1":
                                                //平
                                                odd2.setTextColor(Color.parseColor("#ffffff"));
                                                odd2.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                            case "0":
                                                //客
                                                odd3.setTextColor(Color.parseColor("#ffffff"));
                                                odd3.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                        }
                                    }
                                    break;
                            }

                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The captured match object supplies team500id, which is
                                    // passed on under the extra name "teamid".
                                    Intent intent = new Intent(getActivity(), AnalyzeActivity.class);
                                    intent.putExtra("teamid", jsonObject.optString("team500id"));
                                    ((BaseActivity) getActivity()).toActivity(intent);
                                }
                            });
                            itemViews.add(v);
                            // One placeholder model is added per view so both lists stay the same
                            // length; the cards already carry their own content.
                            itemData.add(new Object());
                        }

                        recommon_banner.setData(itemViews, itemData, null);
                        // Auto-play is only enabled when there are at least two pages.
                        recommon_banner.setAutoPlayAble(itemViews.size() > 1);
                    } else showToast(jobj.optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject jobj) {
                // Only a failed request shows this toast. A response with a non-200 code shows the
                // server's message instead.
                showToast("网络故障");
            }
        }, true, "top", "1");
    }

    private void GetAd() {
        Http.get(getContext(), "http://203.0.113.10:8000/api/news/adv/list", new UniversalInterface() {
            @Override
            public void result(JSONObject jsonObject) {
                // An error answer has no ad list, so the banner is left as it is.
                if (jsonObject.optInt("code") != 200) {
                    return;
                }
                // Returns the response as an AD object whose data list supplies both the banner
                // models and the number of pages.
                AD ad = JsonManager.parseJson(jsonObject.toString(), AD.class);
                List<View> imageviews = new ArrayList<>();
                for (AD.DataBean ad1 : ad.getData()) {
                    // Each ad gets a blank ImageView; the picture is loaded later in
                    // fillBannerItem from the model at the same position. The cast needs the item
                    // layout's root to be an ImageView.
                    final ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.home_banner_item, null);
                    imageviews.add(imageView);
                }
                // The adapter is attached before setData, so the banner can fill its pages from
                // the ad models.
                banner.setAdapter(Home2Fragment.this);
                banner.setData(imageviews, ad.getData(), null);
                banner.setAutoPlayAble(imageviews.size() > 1);
            }

            @Override
            public void failed(JSONObject jsonObject) {

            }
        }, false, "place", "index", "pageSize", "4");
    }

    private void initView() {
        // All lookups come from the fragment's root view, so this must run after onActivityCreated
        // has stored it.
        banner = view.findViewById(R.id.banner);
        lrfx = view.findViewById(R.id.lrfx);
        mntz = view.findViewById(R.id.mntz);
        fx = view.findViewById(R.id.fx);
        kj = view.findViewById(R.id.kj);
        yesPercent = view.findViewById(R.id.yesPercent);
        tv1 = view.findViewById(R.id.tv1);
        yesAward = view.findViewById(R.id.yesAward);
        last7Percent = view.findViewById(R.id.last7Percent);
        tv2 = view.findViewById(R.id.tv2);
        last7Award = view.findViewById(R.id.last7Award);
        recyclerView = view.findViewById(R.id.recyclerView);
        recommon_banner = view.findViewById(R.id.recommon_banner);
        data_tv = view.findViewById(R.id.data_tv);
        layout1 = view.findViewById(R.id.layout1);
    }

    private void initListener() {
        lrfx.setOnClickListener(this);
        mntz.setOnClickListener(this);
        fx.setOnClickListener(this);
        kj.setOnClickListener(this);
        // Only the ad banner gets this delegate; recommendation cards handle their own clicks.
        banner.setDelegate(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // lrfx and mntz open the same screen with type 1 or 2, and only after LoginUtil.isLogin
        // returns true; otherwise this method does nothing more. fx and kj open their screens
        // without a login check.
        switch (view.getId()) {
            case R.id.lrfx:
                if (LoginUtil.isLogin(getContext())) {
                    Intent intent1 = new Intent(getContext(), LazyAnalyze2Activity.class);
                    intent1.putExtra("type", 1);
                    toActivity(intent1);
                }
                break;
            case R.id.mntz:
                if (LoginUtil.isLogin(getContext())) {
                    Intent intent = new Intent(getContext(), LazyAnalyze2Activity.class);
                    intent.putExtra("type", 2);
                    toActivity(intent);
                }
                break;
            case R.id.fx:
                Intent findIntent = new Intent(getContext(), FindActivity.class);
                toActivity(findIntent);
                break;
            case R.id.kj:
                toActivity(new Intent(getContext(), AwardResultActivity.class));
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // The model is the AD.DataBean at the same position in the list passed to setData in
        // GetAd, so this cast matches only the ad banner.
        AD.DataBean ad = (AD.DataBean) model;
        L.e("---------", "图片路径：" + ad.getAdvimgurl());
        ImageLoadUtils.display((ImageView) itemView, ad.getAdvimgurl());
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // A tap on an ad only logs its link and name; no screen is opened.
        AD.DataBean ad = (AD.DataBean) model;
        L.e("---------", "图片路径：" + ad.getAdvurl());
        L.e("---------", "url：" + ad.getAdvname());
    }
}
