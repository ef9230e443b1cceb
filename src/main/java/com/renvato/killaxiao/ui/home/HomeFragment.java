/*
 * Builds the home tab: two image carousels, a news list and four shortcut buttons, filled from
 * three HTTP requests that start once the activity exists. onActivityCreated binds the views
 * first, then wires click handlers, creates the list adapter over the shared lists field, and only
 * then fires GetAd, GetRecommon and GetList, since each callback writes into those views. GetAd
 * fills the top banner with ad models that this fragment renders and handles as the banner's
 * adapter and delegate. GetRecommon builds one ready-made card per recommended match for
 * recommon_banner and colours its three odds cells by result. GetList replaces the news list
 * contents in place.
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
 * Serves as the click listener for the shortcut buttons and as both adapter and delegate of the
 * top ad banner; recommon_banner gets neither role and relies on per-card click listeners instead.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate {

    private View view;
    private BGABanner banner;
    private TextView lrfx;
    private TextView mntz;
    private TextView fx;
    private TextView kj;
    private TextView yesPercent;
    private TextView tv1;
    private TextView yesAward;
    private TextView last7Percent;
    private TextView tv2;
    private TextView last7Award;
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    /**
     * The same list instance is handed to HomeListAdapter, so GetList must mutate it in place
     * rather than reassign it, or the adapter would keep showing the old object.
     */
    private List<News.DataBean> lists = new ArrayList<>();
    /**
     * Carousel of match cards that GetRecommon builds fully up front, so it needs no
     * fillBannerItem callback.
     */
    private BGABanner recommon_banner;
    private TextView data_tv;
    /**
     * Container for the previous-day hit summary; GetRecommon hides it with INVISIBLE, which keeps
     * its space in the layout, when that day's block is absent.
     */
    private View layout1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_fagment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view from onCreateView, and initView reads every widget from it,
        // so this assignment must come first.
        view = getView();
        initView();
        initData();
        initListener();


        // Created before any request starts because GetList's callback calls
        // adapter.notifyDataSetChanged().
        adapter = new HomeListAdapter(getContext(), lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The three requests run independently, and each callback touches only its own widgets, so
        // their completion order does not matter.
        GetAd();

        GetRecommon();

        GetList();
    }

    /**
     * Loads the news list; a non-200 code or a failed call leaves the current list untouched.
     */
    private void GetList() {
        String baseurl = "http://203.0.113.1:8000/api/news/list";
        Http.get(getContext(), baseurl, new UniversalInterface() {
            @Override
            public void result(JSONObject response) {
                int code = response.optInt("code");
                if (code == 200) {
                    News data = JsonManager.parseJson(response.toString(), News.class);
                    // Clearing then adding keeps the list object the adapter holds; a second call
                    // replaces rather than appends, so items are not duplicated.
                    lists.clear();
                    lists.addAll(data.getData());
                    adapter.notifyDataSetChanged();

                }
            }


            @Override
            public void failed(JSONObject response) {
            }
        }, true, "top", "1");
    }

    /**
     * Fills the hit-rate labels and builds one card per recommended match; any missing key or JSON
     * error inside the try is caught and printed, and because setData runs only after the loop, a
     * failure partway leaves recommon_banner as it was.
     */
    private void GetRecommon() {
        String baseurl = "http://203.0.113.1:8000/api/match/recommon/list";
        Http.get(getContext(), baseurl, new UniversalInterface() {
            @Override
            public void result(JSONObject response) {
                try {

                    int code = response.optInt("code");
                    if (code == 200) {
                        JSONObject data = response.optJSONObject("data");


                        // predate is not the data itself but the key of another entry: with
                        // predate "A", the summary object is data.optJSONObject("A").
                        String predate = data.optString("predate");
                        JSONObject preObject = data.optJSONObject(predate);

                        // optJSONObject returns null when that key is missing or not an object,
                        // which selects the hidden-summary branch.
                        if (preObject!=null){
                            data_tv.setText(predate+"命中");
                            yesPercent.setText(preObject.optString("percent"));
                            yesAward.setText(preObject.optString("award"));
                        }else {
                            layout1.setVisibility(View.INVISIBLE);
                        }

                        // The seven-day figures come straight from data and are set whether or not
                        // the previous-day block exists.
                        last7Percent.setText(data.optString("last7awardpercent"));
                        last7Award.setText(data.optString("last7award"));


                        String now = data.optString("nowdate");
                        JSONObject nowObject = data.optJSONObject(now);
                        // Cards use the nowdate block when present and fall back to the predate
                        // block; if neither exists dataObject is null and the exception is caught
                        // below.
                        JSONObject dataObject = nowObject == null ? data.optJSONObject(data.optString("predate")) : nowObject;
                        JSONArray list = dataObject.optJSONArray("list");


                        // views and models must have equal length for BGABanner; models holds
                        // plain placeholders because every card is already filled here.
                        List<View> views = new ArrayList<>();
                        List models = new ArrayList();
                        for (int i = 0; i < list.length(); i++) {

                            final JSONObject item = list.getJSONObject(i);

                            // A fresh card is inflated per match with no parent, so each view
                            // belongs to exactly one banner page.
                            View view = View.inflate(getActivity(), R.layout.home_banner_recommon_item, null);

                            ((TextView) view.findViewById(R.id.matchNo)).setText(item.optString("matchNo") + "    " + item.optString("leagueName") + "    " + item.optString("matchTime"));
                            ((TextView) view.findViewById(R.id.totalScore)).setText(item.optString("totalScore"));
                            ImageView iv = view.findViewById(R.id.homeImg);
                            ImageLoadUtils.display(iv, item.optString("homeImg"));
                            TextView homeTeam = view.findViewById(R.id.homeTeam);
                            homeTeam.setText(item.optString("homeTeam"));
                            ImageView iv2 = view.findViewById(R.id.awayImg);
                            ImageLoadUtils.display(iv2, item.optString("awayImg"));
                            TextView awayTeam = view.findViewById(R.id.awayTeam);
                            awayTeam.setText(item.optString("awayTeam"));


                            TextView handicap = view.findViewById(R.id.handicap);
                            TextView odd1 = view.findViewById(R.id.odd1);
                            TextView odd2 = view.findViewById(R.id.odd2);
                            TextView odd3 = view.findViewById(R.id.odd3);



                            // Only lotteryType "2" shows the handicap cell with its value; every
                            // other type hides it with GONE, freeing its space.
                            String lotteryType = item.optString("lotteryType");
                            if (lotteryType.equals("2")) {
                                handicap.setVisibility(View.VISIBLE);
                                handicap.setText("让球" + "\n" + item.optString("handicap"));


                            } else {
                                handicap.setVisibility(View.GONE);
                            }


                            // The odd array is read in reverse: index 2 goes to odd1, 1 to odd2, 0
                            // to odd3. Type "3" labels the outer cells with team names, other
                            // types with the three fixed result labels.
                            if (lotteryType.equals("3")){
                                odd1.setText(item.optString("homeTeam") + "\n" + item.getJSONArray("odd").getString(2));
                                odd2.setText(item.getJSONArray("odd").getString(1));
                                odd3.setText(item.optString("awayTeam") + "\n" + item.getJSONArray("odd").getString(0));

                            }else {
                                odd1.setText("胜" + "\n" + item.getJSONArray("odd").getString(2));
                                odd2.setText("平" + "\n" + item.getJSONArray("odd").getString(1));
                                odd3.setText("负" + "\n" + item.getJSONArray("odd").getString(0));
                            }





                            // All three cells start grey on the default background so the
                            // highlights below only need to override the chosen ones.
                            odd1.setTextColor(Color.parseColor("#999999"));
                            odd1.setBackgroundResource(R.drawable.s_i_tv_bg3);
                            odd2.setTextColor(Color.parseColor("#999999"));
                            odd2.setBackgroundResource(R.drawable.s_i_tv_bg3);
                            odd3.setTextColor(Color.parseColor("#999999"));
                            odd3.setBackgroundResource(R.drawable.s_i_tv_bg3);


                            // Unlike optString, get throws when a key is missing, which aborts the
                            // whole card loop through the catch.
                            String awardFlag = item.get("awardflag").toString();
                            String awardSelected = item.get("awardselected").toString();
                            String awardResult = item.get("awardresult").toString();

                            // awardFlag "0" marks the recommended cells only; any other value
                            // compares the recommended choice with the result and colours hit or
                            // miss.
                            switch (awardFlag) {
                                case "0":
                                    if (lotteryType.equals("3")) {
                                      String  asiaTop = item.optString("asiatop");
                                      // asiatop selects one outer cell: "0" highlights odd1 and
                                      // "1" highlights odd3; any other value leaves both grey and
                                      // odd2 is never highlighted.
                                      if (asiaTop.equals("0")){
                                          odd1.setTextColor(Color.parseColor("#ffffffff"));
                                          odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
                                      }else if (asiaTop.equals("1")){
                                          odd3.setTextColor(Color.parseColor("#ffffffff"));
                                          odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
                                      }

                                    }else {
                                        // The top array uses the same reversed mapping as odd:
                                        // top[2]=="1" marks odd1, top[1] odd2, top[0] odd3, so
                                        // several cells can be highlighted at once.
                                        if (item.getJSONArray("top").getString(2).equals("1")) {
                                            odd1.setTextColor(Color.parseColor("#ffffffff"));
                                            odd1.setBackgroundColor(Color.parseColor("#FC8E18"));

                                        }
                                        if (item.getJSONArray("top").getString(1).equals("1")) {
                                            odd2.setTextColor(Color.parseColor("#ffffffff"));
                                            odd2.setBackgroundColor(Color.parseColor("#FC8E18"));

                                        }
                                        if (item.getJSONArray("top").getString(0).equals("1")) {
                                            odd3.setTextColor(Color.parseColor("#ffffffff"));
                                            odd3.setBackgroundColor(Color.parseColor("#FC8E18"));

                                        }
                                    }


                                    break;

                                default:
                                    if (awardResult.equals(awardSelected)) {//中了
                                        // Result codes map to cells as "3" to odd1, "1" to odd2
                                        // and "0" to odd3; any other code leaves every cell grey.
                                        switch (awardResult) {
                                            case "3":
                                                odd1.setTextColor(Color.parseColor("#ffffffff"));
                                                odd1.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                            case "1":
                                                odd2.setTextColor(Color.parseColor("#ffffffff"));
                                                odd2.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                            case "0":
                                                odd3.setTextColor(Color.parseColor("#ffffffff"));
                                                odd3.setBackgroundColor(Color.parseColor("#FC8E18"));
                                                break;
                                        }
                                    } else {

                                        // On a miss the recommended cells are first set to the
                                        // light "#EEEEEE" background, and the actual result is
                                        // then painted red; that order matters because a cell that
                                        // is both recommended and the result must end up red.
                                        if (item.getJSONArray("top").getString(2).equals("1")) {
                                            odd1.setTextColor(Color.parseColor("#ffffffff"));
                                            odd1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }
                                        if (item.getJSONArray("top").getString(1).equals("1")) {
                                            odd2.setTextColor(Color.parseColor("#ffffffff"));
                                            odd2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }
                                        if (item.getJSONArray("top").getString(0).equals("1")) {
                                            odd3.setTextColor(Color.parseColor("#ffffffff"));
                                            odd3.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                        }

                                        switch (awardResult) {//没中红色
                                            case "3":
                                                odd1.setTextColor(Color.parseColor("#ffffffff"));
                                                odd1.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                            case "1":
                                                odd2.setTextColor(Color.parseColor("#ffffffff"));
                                                odd2.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                            case "0":
                                                odd3.setTextColor(Color.parseColor("#ffffffff"));
                                                odd3.setBackgroundColor(Color.parseColor("#ff0000"));
                                                break;
                                        }
                                    }
                            }


                            // item is final so this listener can read team500id when the card is
                            // tapped; the host activity is cast to BaseActivity, so this fragment
                            // expects to live inside one.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent t = new Intent(getActivity(), AnalyzeActivity.class);
                                    t.putExtra("teamid",item.optString("team500id"));
                                    ((BaseActivity) getActivity()).toActivity(t);
                                }
                            });


                            views.add(view);
                            models.add(new Object());

                        }

                        recommon_banner.setData(views, models, null);
                        // Auto-play is off for zero or one card, so a single card stays still
                        // instead of looping onto itself.
                        recommon_banner.setAutoPlayAble(views.size() > 1);
                    } else {
                        // A non-200 answer leaves every label and card unchanged and shows only
                        // the server's message text.
                        showToast(response.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void failed(JSONObject response) {
                // A transport failure shows the fixed error toast; previous contents stay on
                // screen.
                showToast("网络故障");
            }
        }, true, "top", "1");
    }

    /**
     * Loads the top ad banner; the trailing arguments are passed to Http.get as a flag plus
     * alternating key and value strings.
     */
    private void GetAd() {
        String baseurl = "http://203.0.113.1:8000/api/news/adv/list";
        Http.get(getContext(), baseurl, new UniversalInterface() {
            @Override
            public void result(JSONObject response) {
                // An error answer has no ad list, so the banner is left as it is. Otherwise
                // data.getData() drives the banner size.
                if (response.optInt("code") != 200) {
                    return;
                }
                AD data = JsonManager.parseJson(response.toString(), AD.class);


                List<View> views = new ArrayList<>();
                for (AD.DataBean listsBean : data.getData()) {
                    // The item layout's root must itself be an ImageView, or this cast and the one
                    // in fillBannerItem fail.
                    ImageView view = (ImageView) View.inflate(getActivity(), R.layout.home_banner_item, null);
                    views.add(view);
                }

                // Setting this fragment as adapter makes BGABanner call fillBannerItem with each
                // AD.DataBean, so images load there instead of in this loop.
                banner.setAdapter(HomeFragment.this);

                // The ad beans are passed as models, which is what lets fillBannerItem and
                // onBannerItemClick cast model to AD.DataBean.
                banner.setData(views, data.getData(), null);
                banner.setAutoPlayAble(views.size() > 1);
            }


            @Override
            public void failed(JSONObject response) {
            }
        }, false, "place", "index", "pageSize", "4");
    }

    /**
     * Every field looked up here is used by initListener and the request callbacks, so this must
     * run before both.
     */
    private void initView() {
        banner = (BGABanner) view.findViewById(R.id.banner);
        lrfx = (TextView) view.findViewById(R.id.lrfx);
        mntz = (TextView) view.findViewById(R.id.mntz);
        fx = (TextView) view.findViewById(R.id.fx);
        kj = (TextView) view.findViewById(R.id.kj);
        yesPercent = (TextView) view.findViewById(R.id.yesPercent);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        yesAward = (TextView) view.findViewById(R.id.yesAward);
        last7Percent = (TextView) view.findViewById(R.id.last7Percent);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        last7Award = (TextView) view.findViewById(R.id.last7Award);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recommon_banner = (BGABanner) view.findViewById(R.id.recommon_banner);
        data_tv = (TextView) view.findViewById(R.id.data_tv);
        layout1 = view.findViewById(R.id.layout1);
    }


    /**
     * Only the top banner gets a delegate, so onBannerItemClick fires for ad taps alone.
     */
    private void initListener() {
        lrfx.setOnClickListener(this);
        mntz.setOnClickListener(this);
        fx.setOnClickListener(this);
        kj.setOnClickListener(this);
        banner.setDelegate(this);
    }


    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lrfx:
                // Without a login the tap does nothing here; whatever LoginUtil.isLogin does
                // besides returning false is up to that utility.
                if (LoginUtil.isLogin(getContext())) {
                    toActivity(new Intent(getContext(), LazyAnalyzeActivity.class));
                }

                break;
            case R.id.mntz:
                // The other three shortcuts open their screens without any login check.
                toActivity(new Intent(getContext(), SimulationBetActivity.class));
                break;
            case R.id.fx:
                toActivity(new Intent(getContext(), FindActivity.class));
                break;
            case R.id.kj:
                toActivity(new Intent(getContext(), AwardResultActivity.class));
                break;
        }
    }

    /**
     * Reached only for the top banner, the one banner given this adapter, so model is always an
     * AD.DataBean from GetAd.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        AD.DataBean listsBean = (AD.DataBean) model;
        L.e("---------", "图片路径：" + listsBean.getAdvimgurl());
        ImageLoadUtils.display(((ImageView) itemView), listsBean.getAdvimgurl());
    }

    /**
     * Ad taps only write the bean's name and link to the log; no screen is opened.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        AD.DataBean listsBean = (AD.DataBean) model;
        L.e("---------", "图片路径：" + listsBean.getAdvurl());
        L.e("---------", "url：" + listsBean.getAdvname());
    }
}
