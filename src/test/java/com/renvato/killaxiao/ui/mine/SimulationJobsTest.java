/*
 * Walks the Mine tab's bet history through the app's screens against the stub server. openHistory
 * taps from MainActivity into SimulationActivity, cards reads a tab's orders by binding its
 * adapter, and filter picks a range in the title's popup. One test places a fresh order and lets
 * the stub finish its matches; the other opens a seeded order's detail. Each step idles the looper
 * after a click so the next step sees its effect, and SimulationRulesTest reuses seedHistory,
 * cards, filter and detail.
 */
package com.renvato.killaxiao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.ViewPagerFragmentAdapter;
import com.renvato.killaxiao.ui.MainActivity;
import com.renvato.killaxiao.utils.LoginUtil;
import com.renvato.killaxiao.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Bet history and order detail, from the Mine tab's 模拟记录. */
public class SimulationJobsTest extends AppTest {

    static SimulationActivity openHistory() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.mine).performClick();
        idle();
        main.findViewById(R.id.simulation).performClick();
        // The history screen is started by an intent, so the intent is taken from the shadow and
        // the activity is built from it, extras included.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SimulationActivity sim = Robolectric.buildActivity(SimulationActivity.class, intent).setup().get();
        idle();
        return sim;
    }

    /** Each order card of a tab (0 全部, 1 已中奖, 2 待开奖) as its adapter binds it. */
    static List<View> cards(SimulationActivity sim, int tab) {
        ViewPager pager = sim.findViewById(R.id.viewPager);
        RecyclerView list = ((ViewPagerFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder for each position reads every order, whatever the list has attached
            // or scrolled to.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    private static String card(SimulationActivity sim, int tab, int i) {
        return texts(cards(sim, tab).get(i)).toString();
    }

    /** Picks a range in the title's filter (0 全部, 1 近7天 …), which reloads the three tabs. */
    static void filter(SimulationActivity sim, int position) {
        ArrayList<View> image = new ArrayList<>();
        sim.findViewById(R.id.title_layout).findViewsWithText(image, "筛选", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        image.get(0).performClick();
        idle();
        // The range list sits in the popup the click opened; binding the chosen row and clicking
        // its layout runs the listener a tap would.
        RecyclerView ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder h = ranges.getAdapter().createViewHolder(ranges, 0);
        ranges.getAdapter().bindViewHolder(h, position);
        h.itemView.findViewById(R.id.layout).performClick();
        idle();
    }

    @Test
    public void orderWaitsThenIsSettledUnderItsTabs() throws Exception {
        String token = loginNewUser("123456").getJSONObject("data").getString("token");
        // The order goes straight through the API with the new user's token, so the history starts
        // with this one unsettled order.
        assertEquals(200, server("/api/order/create", "lotteryid=1&bettype=1&passway=2-1&ordermoney=2&buycontent=1#2-1#3006|1|3:3007|1|3#1#2"
                + "&mobileType=t&mobileSn=t&ordertype=0&preminmoney=1.00&premaxmoney=1.00", token).getInt("code"));
        SimulationActivity sim = openHistory();
        // While pending, the order shows under 全部 and 待开奖 and not under 已中奖.
        waitFor("pending order", () -> cards(sim, 0).size() == 1 && cards(sim, 2).size() == 1);
        assertEquals(0, cards(sim, 1).size());
        assertTrue(card(sim, 2, 0), card(sim, 2, 0).matches("\\[投注金额：, 2, \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d, 未兑奖]"));

        // Finishing both matches of the order with final and half-time scores lets the server
        // settle it; range 1 is then picked to reload the tabs.
        server("/stub/finish", "gameno=3006&score=2:0&half=1:0", null);
        server("/stub/finish", "gameno=3007&score=1:0&half=1:0", null);
        filter(sim, 1);
        waitFor("settled order", () -> cards(sim, 1).size() == 1 && cards(sim, 2).isEmpty());
        // A won card adds a fifth text: the winnings as a plus sign, an amount with two decimals
        // and 元.
        assertTrue(card(sim, 0, 0), card(sim, 0, 0).matches("\\[投注金额：, 2, .*, 已中奖, \\+\\d+\\.\\d\\d元]"));
    }

    /** Logs in as the seed user (read only here: its seeded orders), as the app keeps a login. */
    static SimulationActivity seedHistory() {
        LoginUtil.setLoginInfo(server("/api/login/index", "mobile=13800138000&pwd=" + MD5Utils.getMD5("123456"), null).toString());
        SimulationActivity sim = openHistory();
        waitFor("seed orders", () -> cards(sim, 0).size() >= 5);
        return sim;
    }

    /** Opens the detail of the 全部 card placed at this time of day. */
    static SimulationInfoActivity2 detail(SimulationActivity sim, String hhmm) {
        for (View c : cards(sim, 0)) {
            if (texts(c).get(2).endsWith(" " + hhmm)) {
                // The card from cards is detached, yet its click still reaches the listener the
                // adapter set. The third text is the placing time, matched on its HH:mm end.
                c.findViewById(R.id.layout).performClick();
            }
        }
        Intent intent = shadowOf(sim).getNextStartedActivity();
        SimulationInfoActivity2 info = Robolectric.buildActivity(SimulationInfoActivity2.class, intent).setup().get();
        // A dash in the money text marks that the detail's request has returned and been bound.
        waitFor("order detail", () -> ((TextView) info.findViewById(R.id.ll_money)).getText().toString().contains("-"));
        return info;
    }

    @Test
    public void orderDetailShowsPicksResultsAndMoney() {
        SimulationInfoActivity2 info = detail(seedHistory(), "11:20");
        View decor = info.getWindow().getDecorView();
        // Skips two texts and checks the next 23 in order: the money block, then the match line,
        // the play and each option with its odds.
        String shown = texts(decor).subList(2, 25).toString();
        assertTrue(shown, shown.matches("\\[中奖金额：, 9.60, 过关方式：, 1-1, 倍数：, 1倍, 投注金额：, 8, 预计奖金：, 7.32-11.38, 下单时间：, \\d{4}-\\d\\d-\\d\\d 11:20, "
                + "周.001, 曼城 3:1 阿森纳, 总进球, 1球, 5.69, 2球, 3.73, 3球, 3.66, 4球, 4.80]"));
        // With a 3:1 result the total is four goals, so 4球 is orange while 3球 stays grey.
        assertEquals(0xFFFF8503, textView(decor, "4球").getCurrentTextColor());
        assertEquals(0xFF666666, textView(decor, "3球").getCurrentTextColor());
    }
}
