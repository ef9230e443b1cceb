/*
 * Drives the simulated-bet screens end to end under Robolectric against the test server: a new
 * user logs in, the home tab's button opens the bet screen, match rows are found by host team name
 * and picks are tapped, then the confirm screen is built from the intent the bet screen asked to
 * start. Screens are not chained automatically, so follow builds each next screen from the
 * recorded intent, and submitAndReturn hands the confirm screen's result code back by hand. After
 * submitting, the order list and order detail endpoints are read with the user's token to check
 * what was stored.
 */
package com.renvato.killaxiao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Multi-match and single-match simulated bets, from the home tab's 模拟投注. */
public class BetJobsTest extends AppTest {

    /**
     * Takes the intent the source screen last started and checks that it targets the expected
     * class. It builds that activity through setup (create, start, resume) and then lets queued
     * work run.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
    }

    /** The list row of a match, bound by the screen's own adapter. */
    private static View row(Activity screen, String home) {
        ExpandableListView list = screen.findViewById(R.id.expandview);
        // Groups are awaited before the search, so an adapter that is still empty is not mistaken
        // for a missing match.
        waitFor("rows of " + home, () -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Each child is bound fresh, with no convert view, and matched by a host-team text
                // that ends with the name, so text before the name still matches; the first match
                // in group order wins.
                View v = a.getChildView(g, c, false, null, list);
                if (((TextView) v.findViewById(R.id.tv_host_team)).getText().toString().endsWith(home)) {
                    return v;
                }
            }
        }
        // Reached only after every group and child has been checked without a match.
        throw new AssertionError("no row for " + home);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONArray orders(String token) throws Exception {
        // Reads the first page of ordertype 0 orders for the token's user; the tests take index 0
        // as the order they just placed.
        return server("/api/order/list?ordertype=0&pageNo=1", null, token).getJSONObject("data").getJSONArray("order");
    }

    /** Submits the confirm screen, hands its result back to the bet screen and sees the picks cleared. */
    private static void submitAndReturn(Activity bet, Intent intent, Activity confirm) {
        click(confirm, R.id.rl_submit);
        // The confirm screen finishing is the sign that the submit went through; the success toast
        // is checked only after that.
        waitFor("order stored", confirm::isFinishing);
        assertEquals("模拟投注成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between separately built activities, so the confirm
        // screen's result code is delivered to the bet screen by hand. A count of 0 then shows the
        // picks were cleared in response.
        shadowOf(bet).receiveResult(intent, shadowOf(confirm).getResultCode(), null);
        assertEquals("0", text(bet, R.id.tv_bet_count));
    }

    private static SimulationBetActivity openBetScreen() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mntz);
        return follow(main, SimulationBetActivity.class);
    }

    @Test
    public void multiMatchBetIsConfirmedStoredAndCleared() throws Exception {
        String token = loginNewUser("123456").getJSONObject("data").getString("token");
        SimulationBetActivity bet = openBetScreen();
        // With one match picked, submitting must be refused with the two-match minimum toast.
        click(row(bet, "利物浦"), R.id.rl_s);
        click(bet, R.id.rl_submit);
        assertEquals("请至少选择两场比赛", ShadowToast.getTextOfLatestToast());
        View barca = row(bet, "巴萨");
        // Barcelona gets two picks, yet the count is per match, so after Leipzig it reads 3
        // matches, not 4 picks.
        click(barca, R.id.rl_s);
        click(barca, R.id.rl_p);
        // Leipzig's goals pick comes from the more-plays popup: rl_jinqiu_2 selects it and
        // tv_submit confirms it.
        click(row(bet, "莱比锡"), R.id.rl_bet_more);
        View sheet = popup();
        click(sheet, R.id.rl_jinqiu_2);
        click(sheet, R.id.tv_submit);
        assertEquals("3", text(bet, R.id.tv_bet_count));

        click(bet, R.id.rl_submit);
        // The intent is kept so that the same one can be handed back in submitAndReturn.
        Intent intent = shadowOf(bet).getNextStartedActivityForResult().intent;
        BetConfirmActivity confirm = Robolectric.buildActivity(BetConfirmActivity.class, intent).setup().get();
        assertEquals("3串一", text(confirm, R.id.tv_play_type));
        // 3串一 over 1, 2 and 1 picks per match gives 1×2×1 = 2 bets, at 2 yuan each = 4 yuan.
        assertEquals("2注 1倍  4元", text(confirm, R.id.tv_bet_money));
        click(confirm, R.id.ll_play_type);
        GridView grid = popup().findViewById(R.id.gridview);
        // Grid item 0 adds 2串一, whose pairs give 1×2 + 1×1 + 2×1 = 5 bets; with the 2 of 3串一 that
        // makes 7 bets, 14 yuan, and rl_add then doubles the multiple to 28.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals("2串一,3串一", text(confirm, R.id.tv_play_type));
        assertEquals("7注 1倍  14元", text(confirm, R.id.tv_bet_money));
        click(confirm, R.id.rl_add);
        assertEquals("7注 2倍  28元", text(confirm, R.id.tv_bet_money));

        RecyclerView rows = confirm.findViewById(R.id.recyclerView);
        // Each row is scrolled into view first because a view holder exists only for laid-out
        // positions; the loop stops once Leipzig's row is cleared.
        for (int i = 0; i < 3; i++) {
            rows.scrollToPosition(i);
            idle();
            View r = rows.findViewHolderForAdapterPosition(i).itemView;
            if (texts(r).contains("莱比锡")) {
                click(r, R.id.iv_clear);
                break;
            }
        }
        assertEquals(2, rows.getAdapter().getItemCount());
        // Without Leipzig only 2串一 over Liverpool and Barcelona remains: 1×2 = 2 bets × 2 multiple
        // × 2 yuan = 8.
        assertEquals("2注 2倍  8元", text(confirm, R.id.tv_bet_money));
        // With only two matches left, deleting either one is refused.
        click(rows.getChildAt(0), R.id.iv_clear);
        assertEquals("最少选择两场赛事，无法再删除赛事", ShadowToast.getTextOfLatestToast());

        submitAndReturn(bet, intent, confirm);
        JSONObject order = orders(token).getJSONObject(0);
        // The stored order keeps the reduced pass type and money, and its odds content lists
        // matches 3001 and 3002 with play type 1, containing both a 3- and a 1- entry.
        assertEquals("2-1", order.getString("passway"));
        assertEquals("8", order.getString("ordermoney"));
        String odds = server("/api/order/info?orderno=" + order.getString("orderno"), null, token)
                .getJSONObject("data").getJSONObject("order").getString("oddcontent");
        assertTrue(odds, odds.matches("300[12]\\|1\\|\\S+:300[12]\\|1\\|\\S+") && odds.contains("3-") && odds.contains("1-"));
    }

    @Test
    public void singleMatchBetIsConfirmedStoredAndCleared() throws Exception {
        String token = loginNewUser("123456").getJSONObject("data").getString("token");
        SimulationBetActivity bet = openBetScreen();
        click(bet, R.id.ll_bet_type);
        // Choosing single betting opens its own screen and finishes the multi-match one.
        click(popup(), R.id.rl_single);
        SimulationBetSingleActivity single = follow(bet, SimulationBetSingleActivity.class);
        assertTrue(bet.isFinishing());
        View liverpool = row(single, "利物浦");
        click(single, R.id.rl_submit);
        assertEquals("请至少选择一场比赛", ShadowToast.getTextOfLatestToast());
        // Two picks on one match make the count 1, and single betting turns each pick into its own
        // bet, so the confirm screen shows 2 bets, 4 yuan.
        click(liverpool, R.id.rl_s);
        click(liverpool, R.id.rl_rangqiu_f);
        assertEquals("1", text(single, R.id.tv_bet_count));

        click(single, R.id.rl_submit);
        Intent intent = shadowOf(single).getNextStartedActivityForResult().intent;
        SingleBetConfirmActivity confirm = Robolectric.buildActivity(SingleBetConfirmActivity.class, intent).setup().get();
        assertEquals("2注 1倍  4元", text(confirm, R.id.tv_bet_money));
        submitAndReturn(single, intent, confirm);
        JSONObject order = orders(token).getJSONObject(0);
        // Singles are stored with pass type 1-1 and one bet per pick.
        assertEquals("1-1", order.getString("passway"));
        assertEquals("2", order.getString("bets"));
    }
}
