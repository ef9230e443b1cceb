/*
 * Robolectric tests of AnalyzeActivity's four pages (history, European odds, Asian odds and owner
 * analysis). Each test compares what the screen shows with the same data read straight from the
 * stub server's /api/analyz endpoints. The activity is opened either by tapping a score row, which
 * keeps MainActivity in a field until closeApp, or directly with a teamid extra after registering
 * a user. page clicks a tab, advances the looper clock past the history page's delay, then returns
 * the current pager fragment's view. rows binds a fresh holder for each item, so every row can be
 * checked, including rows that are not laid out.
 */
package com.renvato.killaxiao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Match analysis opened from a score row: header, history, European and Asian odds, owner analysis, and the rules of their rows. */
public class AnalyzeJobsTest extends AppTest {
    /**
     * RED and GREEN mark a value that rose or fell, or a won or lost side. ORANGE marks an
     * untipped actual result in the tip cells.
     */
    private static final int RED = Color.RED, GREEN = Color.parseColor("#59C675"), ORANGE = Color.parseColor("#ff8503");
    /**
     * Set only by fromScoreRow; tests that open the analysis directly leave it null, and closeApp
     * then skips the teardown.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeApp() {
        if (main != null) {
            main.pause().stop().destroy(); // stops the score tabs' 20-second reloads
        }
    }

    /** Taps the 全部 row of this home team on the 比分 tab and opens the analysis it starts. */
    private AnalyzeActivity fromScoreRow(String home) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.score).performClick();
        idle();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the row it finds, because a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        waitFor("row of " + home, () -> {
            // Each position is scrolled to before it is looked up, because
            // findViewHolderForAdapterPosition only returns holders that are laid out. The scan
            // stops at the first match and repeats until the rows have loaded.
            for (int i = 0; i < rv.getAdapter().getItemCount() && row[0] == null; i++) {
                rv.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
                // If the lookup hits a view that is not ready, text throws; waitFor swallows
                // RuntimeExceptions and retries.
                row[0] = vh != null && home.equals(text(vh.itemView, R.id.homeshortname)) ? vh.itemView : null;
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Under Robolectric the tap only records the intent, so the test starts AnalyzeActivity
        // itself from that intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AnalyzeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AnalyzeActivity.class, next).setup().get();
    }

    /** The analysis as a recommendation row opens it (teamid only). */
    private static AnalyzeActivity open(String id) {
        // Registers and stores a login first, so the activity starts with a logged-in user.
        loginNewUser("123456");
        return Robolectric.buildActivity(AnalyzeActivity.class, new Intent().putExtra("teamid", id)).setup().get();
    }

    private static View page(View a, int tab, int index) {
        a.findViewById(tab).performClick();
        // idleFor advances the looper's clock, which plain idle does not, so posts delayed by 300
        // ms get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the history page asks after 300 ms
        ViewPager vp = a.findViewById(R.id.viewPager);
        // Confirms the tab click moved the pager to the expected page before that page's view is
        // returned.
        assertEquals(index, vp.getCurrentItem());
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    /** Makes a page's view anew, as a pager that detaches its pages does, past the history page's 300 ms. */
    private static View remade(AnalyzeActivity a, int index) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(index);
        // commitNow runs each transaction immediately, so the fragment's view is destroyed and
        // rebuilt before getView is read.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return f.getView();
    }

    private static JSONObject data(String path) {
        // Returns the reply's data object, or null when the reply has none.
        return server("/api/analyz/" + path, null, null).optJSONObject("data");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int colour(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /** Each item of the list as its adapter shows it. */
    private static List<View> rows(RecyclerView rv) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound by hand for each item, passing viewType 0 for
            // every item, so off-screen rows are checked too.
            RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(vh, i);
            out.add(vh.itemView);
        }
        return out;
    }

    private static RecyclerView list(View page, int id, int count) {
        RecyclerView rv = page.findViewById(id);
        // Waits for an exact count, which also shows the list has not grown past it.
        waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /**
     * vtype picks the list as these tests use it: 0 for the peilv rows, 1 for kaili and 2 for
     * choushui.
     */
    private static JSONArray companies(String id, int vtype, int page) {
        return data("eureodd?teamid=" + id + "&vtype=" + vtype + "&pageNo=" + page).optJSONArray("company");
    }

    private static String shownOdd(JSONObject vo, String key) {
        // Parses the odd and prints it back as a double, the form the rows are expected to show:
        // "2.10" becomes "2.1" and "3" becomes "3.0".
        return String.valueOf(Double.parseDouble(vo.optString(key)));
    }

    @Test
    public void analysisFromScoreRowShowsHeaderHistoryOddsAndOwnerPages() {
        loginNewUser("123456");
        View a = fromScoreRow("阿森纳").getWindow().getDecorView();
        JSONObject his = data("his?teamid=2001"), m = his.optJSONObject("match");
        // The header counts as loaded once the score reads 2:1.
        waitFor("header", () -> text(a, R.id.tv_game_status).equals("2:1"));
        assertEquals("英超 阿森纳 英超 " + m.optString("homeRanking") + " 切尔西 英超 " + m.optString("awayRanking"),
                String.join(" ", text(a, R.id.tv_league), text(a, R.id.tv_home_team), text(a, R.id.tv_home_league_sort),
                        text(a, R.id.tv_visit_team), text(a, R.id.tv_visit_league_sort)));

        JSONObject owner = data("ownerodd?teamid=2001").optJSONObject("owner");
        // The owner page is visited before the history page; page() asserts the pager index for
        // each tab.
        View analyze = page(a, R.id.rl_analyze, 3);
        waitFor("owner analysis", () -> owner.optString("desc").equals(text(analyze, R.id.tv_synthesis_analyze)));
        assertEquals(owner.optString("homeHisMatch") + " " + owner.optString("apiWin") + " " + owner.optString("handcipStr"),
                text(analyze, R.id.tv_game1_option1) + " " + text(analyze, R.id.tv_game4_option1) + " " + text(analyze, R.id.tv_game2_option5));

        View history = page(a, R.id.rl_history, 0);
        RecyclerView h2h = list(history, R.id.recyclerview_history, 2);
        assertEquals(m.optString("homeRanking"), text(history, R.id.tv_home_sort));
        history.findViewById(R.id.rl_history_zkxt).performClick();
        // rl_history_zkxt cuts the head-to-head list from two rows to one, and rl_history_season
        // restores both. The filters apply synchronously, so no wait is needed.
        assertEquals(1, h2h.getAdapter().getItemCount());
        history.findViewById(R.id.rl_history_season).performClick();
        assertEquals(2, h2h.getAdapter().getItemCount());
        RecyclerView recent = list(history, R.id.recyclerview_recent_home, his.optJSONObject("allnear").optJSONArray("homenear").length());
        // rl_recent_zkxt_home narrows the home side's recent list to 2 rows. The hint text below
        // it comes from nearhomesame10.homedetail.
        history.findViewById(R.id.rl_recent_zkxt_home).performClick();
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals(his.optJSONObject("nearhomesame10").optString("homedetail"), text(history, R.id.tv_recent_home_win_rate_hint));

        View oupei = page(a, R.id.rl_oupei, 1);
        RecyclerView peilv = list(oupei, R.id.peilv_recyclerView, 10);
        assertEquals(companies("2001", 0, 1).optJSONObject(0).optString("companyName"), text(rows(peilv).get(0), R.id.tv_company));
        // Three parents up from the odds list is the NestedScrollView whose bottom edge triggers
        // load-more.
        NestedScrollView scroll = (NestedScrollView) peilv.getParent().getParent().getParent();
        ShadowToast.reset();
        // Port 1 makes the proxy unreachable. setProperty returns the previous port, which the
        // finally block restores even if the wait fails.
        String port = System.setProperty("http.proxyPort", "1"); // the network drops for the first load-more
        try {
            scroll.scrollTo(0, 100000);
            waitFor("failed load-more", () -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Scrolling back to the top and down again triggers a second load-more, now with a working
        // network, which takes the list from 10 to 12 rows.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        list(oupei, R.id.peilv_recyclerView, 12);
        SmartRefreshLayout srl = oupei.findViewById(R.id.srl); // pull-to-refresh ends in the listener the app set
        ((OnRefreshListener) ReflectionHelpers.getField(srl, "refreshListener")).onRefresh(srl);
        // The refresh reloads only the first page, so the list drops back to 10 rows.
        list(oupei, R.id.peilv_recyclerView, 10);
        oupei.findViewById(R.id.tv_kaili).performClick();
        // Index 11 is the last of the 12 kaili rows, so the check reaches the end of that list.
        JSONObject kaili = companies("2001", 1, 1).optJSONObject(11).optJSONObject("oddDataVo");
        assertEquals(shownOdd(kaili, "initOdd1"), text(rows(list(oupei, R.id.kaili_recyclerView, 12)).get(11), R.id.tv_initOdd1));
        oupei.findViewById(R.id.tv_choushui).performClick();
        JSONObject chou = companies("2001", 2, 1).optJSONObject(0).optJSONObject("oddDataVo");
        // choushui's initOdd3 is shown as a parsed number followed by a percent sign.
        assertEquals(shownOdd(chou, "initOdd3") + "%", text(rows(list(oupei, R.id.choushui_recyclerView, 12)).get(0), R.id.tv_initOdd3));

        View yapan = page(a, R.id.rl_yapan, 2);
        JSONArray asia = data("asiaodd?teamid=2001").optJSONArray("company");
        View first = rows(list(yapan, R.id.peilv_recyclerView, asia.length())).get(0);
        // liveOdd3 on the Asian page is compared as the raw string, without parsing.
        assertEquals(asia.optJSONObject(0).optJSONObject("oddDataVo").optString("liveOdd3"), text(first, R.id.tv_now_rangqiu));
    }

    /**
     * Finds the last occurrence of part in the styled text and returns the colour of the last
     * ForegroundColorSpan that overlaps it. An absent part or a part without spans makes this
     * throw.
     */
    private static int spanColour(View row, int id, String part) {
        Spanned s = (Spanned) ((TextView) row.findViewById(id)).getText();
        int at = s.toString().lastIndexOf(part);
        ForegroundColorSpan[] spans = s.getSpans(at, at + part.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    private static float bar(View page, int id) {
        // Reads the bar's private progress field by reflection. This is the value after
        // setProgress has clamped it.
        return ReflectionHelpers.getField(page.findViewById(id), "progress");
    }

    private static float percent(JSONObject o, String key) {
        // Strips the percent sign, so "62.5%" becomes 62.5.
        return Float.parseFloat(o.optString(key).replace("%", ""));
    }

    @Test
    public void historyRowsColouredFilteredAndBarsFromPercents() {
        JSONObject his = data("his?teamid=2001");
        AnalyzeActivity analyze = open("2001");
        View history = page(analyze.getWindow().getDecorView(), R.id.rl_history, 0);
        JSONArray h2h = his.optJSONArray("matchTeamList");
        List<View> shown = rows(list(history, R.id.recyclerview_history, h2h.length()));
        for (int i = 0; i < h2h.length(); i++) {
            JSONObject r = h2h.optJSONObject(i);
            View row = shown.get(i);
            int h = r.optInt("homeGoals"), v = r.optInt("awayGoals");
            assertEquals(h + "-" + v, text(row, R.id.tv_game_result));
            assertEquals(r.optString("handicapString") + r.optString("result"), text(row, R.id.tv_rangqiu));
            String res = r.optString("result");
            int blue = Color.parseColor("#0072FF");
            // A result of 赢 is red, 输 green and anything else blue, judged by the span over that
            // word in tv_rangqiu.
            assertEquals(res.equals("赢") ? RED : res.equals("输") ? GREEN : blue, spanColour(row, R.id.tv_rangqiu, res));
            // A str of 大 is red and anything else blue.
            assertEquals(r.optString("str").equals("大") ? RED : blue, spanColour(row, R.id.tv_jinqiu, r.optString("str")));
            boolean home = r.optString("homeTeam").equals("阿森纳");
            // Goal difference from 阿森纳's side wherever it played. Winning 2-1 away gives 2 - 1 =
            // +1 and a red name; a draw is #FFA500 and a loss green. Only 阿森纳's own name cell is
            // checked.
            int diff = home ? h - v : v - h;
            assertEquals(diff > 0 ? RED : diff == 0 ? Color.parseColor("#FFA500") : GREEN,
                    colour(row, home ? R.id.tv_home_team : R.id.tv_visit_team));
        }
        // After rl_history_zkxt, only games with 阿森纳 at home against 切尔西 remain.
        history.findViewById(R.id.rl_history_zkxt).performClick();
        for (View row : rows(history.findViewById(R.id.recyclerview_history))) {
            assertEquals("阿森纳-切尔西", text(row, R.id.tv_home_team) + "-" + text(row, R.id.tv_visit_team));
        }
        assertEquals(percent(his.optJSONObject("winPerc"), "homepercent"), bar(history, R.id.progress_history_home_win_rate), 0.01);
        JSONObject all10 = his.optJSONObject("nearMatchWinPerc10");
        assertEquals(percent(all10, "homepercent"), bar(history, R.id.progress_recent_home_win_rate), 0.01);
        // The visiting bars show 100 minus the away percent: 35% away gives a bar at 65.
        assertEquals(100 - percent(all10, "awaypercent"), bar(history, R.id.progress_recent_visit_win_rate), 0.01);

        history.findViewById(R.id.rl_recent_zkxt_visit).performClick();
        history.findViewById(R.id.rl_recent_30_visit).performClick();
        // Both visiting-side filters are applied before the check; the hint and the bar then come
        // from nearhomesameodd.
        JSONObject same30 = his.optJSONObject("nearhomesameodd");
        assertEquals(same30.optString("awaydetail"), text(history, R.id.tv_recent_visit_win_plate_rate_hint));
        assertEquals(100 - percent(same30, "awaypercent"), bar(history, R.id.progress_recent_visit_win_plate_rate), 0.01);
        for (View row : rows(history.findViewById(R.id.recyclerview_recent_visit))) {
            assertEquals("切尔西", text(row, R.id.tv_visit_team));
        }
        JSONArray future = his.optJSONObject("futureMatch").optJSONArray("futureAway");
        // The list of future away games is capped at three rows.
        assertEquals(Math.min(3, future.length()), ((RecyclerView) history.findViewById(R.id.recyclerview_future_visit)).getAdapter().getItemCount());
        // After its view is rebuilt, the history page must refill the head-to-head list to the
        // same count.
        list(remade(analyze, 0), R.id.recyclerview_history, h2h.length());

        // A friendly: the away side has no row in the home side's league table.
        View friendly = page(open("3019").getWindow().getDecorView(), R.id.rl_history, 0);
        // The wait ends when the recent-form section names the visiting side, even though the
        // header's visiting name stays empty.
        waitFor("friendly's recent form", () -> text(friendly, R.id.tv_recent_visit_team).equals("横滨水手"));
        assertEquals("皇家社会|", text(friendly, R.id.tv_home_team) + "|" + text(friendly, R.id.tv_visit_team));
    }

    /**
     * Compares parsed numbers, not strings, so "1.90" and "1.9" count as equal. A live value above
     * the initial one gives RED, below gives GREEN, and equal returns same.
     */
    private static int moveColour(JSONObject vo, String init, String live, int same) {
        double i = Double.parseDouble(vo.optString(init)), l = Double.parseDouble(vo.optString(live));
        return l > i ? RED : l < i ? GREEN : same;
    }

    @Test
    public void oddsShownParsedAndColouredByMovement() {
        AnalyzeActivity analyze = open("2001");
        View a = analyze.getWindow().getDecorView();
        View oupei = page(a, R.id.rl_oupei, 1);
        RecyclerView peilv = list(oupei, R.id.peilv_recyclerView, 10);
        RecyclerView.ViewHolder held = peilv.getAdapter().createViewHolder(peilv, 0); // one row, recycled for each company
        JSONArray eur = companies("2001", 0, 1);
        for (int i = 0; i < 10; i++) {
            // Because every company is bound into one holder, a row whose odds did not move must
            // reset to #333333 rather than keep an earlier red or green.
            peilv.getAdapter().bindViewHolder(held, i);
            JSONObject vo = eur.optJSONObject(i).optJSONObject("oddDataVo");
            assertEquals(shownOdd(vo, "initOdd1"), text(held.itemView, R.id.tv_start_s));
            int[] now = {R.id.tv_now_s, R.id.tv_now_p, R.id.tv_now_f};
            for (int k = 0; k < 3; k++) {
                assertEquals(moveColour(vo, "initOdd" + (k + 1), "liveOdd" + (k + 1), Color.parseColor("#333333")), colour(held.itemView, now[k]));
            }
        }
        oupei.findViewById(R.id.tv_kaili).performClick();
        List<View> kaili = rows(list(oupei, R.id.kaili_recyclerView, 12));
        JSONArray kel = companies("2001", 1, 1);
        for (int i = 0; i < 12; i++) {
            double k2 = Double.parseDouble(kel.optJSONObject(i).optJSONObject("oddDataVo").optString("initOdd2"));
            // A kaili initOdd2 of 1 or more is red; anything lower is #333333.
            assertEquals(k2 >= 1 ? RED : Color.parseColor("#333333"), colour(kaili.get(i), R.id.tv_initOdd2));
        }
        // Switching back to the peilv tab keeps its 10 loaded rows.
        oupei.findViewById(R.id.tv_peilv).performClick();
        idle();
        assertEquals(10, ((RecyclerView) oupei.findViewById(R.id.peilv_recyclerView)).getAdapter().getItemCount());

        View yapan = page(a, R.id.rl_yapan, 2);
        JSONArray asia = data("asiaodd?teamid=2001").optJSONArray("company");
        List<View> rows = rows(list(yapan, R.id.peilv_recyclerView, asia.length()));
        for (int i = 0; i < asia.length(); i++) {
            JSONObject vo = asia.optJSONObject(i).optJSONObject("oddDataVo");
            assertEquals(shownOdd(vo, "initOdd1") + " " + shownOdd(vo, "liveOdd2"),
                    text(rows.get(i), R.id.tv_initodd1) + " " + text(rows.get(i), R.id.tv_nowodd2));
            int grey = Color.parseColor("#333333");
            assertEquals(moveColour(vo, "initOdd1", "liveOdd1", grey), colour(rows.get(i), R.id.tv_nowodd1));
            assertEquals(moveColour(vo, "initOdd2", "liveOdd2", grey), colour(rows.get(i), R.id.tv_nowodd2));
        }
        // After its view is rebuilt, the Asian page must refill its list to the same count.
        list(remade(analyze, 2), R.id.peilv_recyclerView, asia.length());
    }

    /** Tipped cells are filled, then with a final score the missed tips turn grey and an untipped result gets orange text. */
    private static void assertTips(String id) {
        JSONObject d = data("ownerodd?teamid=" + id), owner = d.optJSONObject("owner"), match = d.optJSONObject("match");
        JSONArray top = owner.optJSONArray("top");
        // top[2] equal to "2" selects the 让球 row; any other value selects the plain 胜平负 row.
        boolean rq = top.optString(2).equals("2");
        View page = page(open(id).getWindow().getDecorView(), R.id.rl_analyze, 3);
        waitFor("owner analysis", () -> text(page, R.id.tv_synthesis_analyze).length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(rq ? R.id.ll_rangqiu_spf : R.id.ll_spf).getVisibility());
        String[] total = match.optString("total").split(":");
        // Home goals are adjusted by rq before comparing: 1:0 with rq -1 gives 1 - 1 - 0 = 0, a
        // draw.
        int diff = Integer.parseInt(total[0]) + match.optInt("rq") - Integer.parseInt(total[1]);
        // Cell index 0 is a home win, 1 a draw and 2 an away win.
        int won = diff > 0 ? 0 : diff == 0 ? 1 : 2;
        int[] cells = rq ? new int[]{R.id.rl_game5_option4, R.id.rl_game5_option5, R.id.rl_game5_option6}
                : new int[]{R.id.rl_game5_option1, R.id.rl_game5_option2, R.id.rl_game5_option3};
        int[] greys = {R.drawable.round_b1b1b1_bg_left, R.drawable.round_b1b1b1_bg_no_corner, R.drawable.round_b1b1b1_bg_right};
        // Cell i reads its tip flag from top at tipAt[i]: the home cell from index 3, the draw
        // cell from 1 and the away cell from 0.
        int[] tipAt = {3, 1, 0};
        for (int i = 0; i < 3; i++) {
            boolean tipped = top.optString(tipAt[i]).equals("1");
            View cell = page.findViewById(cells[i]);
            TextView label = (TextView) ((ViewGroup) cell).getChildAt(0);
            // Tipped cells have white text, an untipped winning cell has orange text, and every
            // other cell #999999.
            assertEquals(id + " cell " + i, tipped ? Color.WHITE : i == won ? ORANGE : Color.parseColor("#999999"), label.getCurrentTextColor());
            // Only a tipped cell that lost gets the grey background, with the left, middle or
            // right corner shape matching its position.
            assertEquals(id + " cell " + i, tipped && i != won, shadowOf(cell.getBackground()).getCreatedFromResId() == greys[i]);
        }
        if (rq) {
            assertEquals("让球" + match.optString("rq"), text(page, R.id.tv_rangqiu));
        }
        int[] stars = {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5};
        // The first star-count images are orange and the rest grey; a star value of 3 gives three
        // orange and two grey.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < owner.optInt("star") ? R.drawable.icon_star_orange : R.drawable.icon_star_grey,
                    shadowOf(((ImageView) page.findViewById(stars[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void ownerAnalysisMarksTipsAgainstTheResult() {
        assertTips("1007"); // 胜平负 row: home and draw tipped, away won
    }

    @Test
    public void ownerAnalysisJudgesHandicapTipsOnTheAdjustedScore() {
        assertTips("1013"); // 让球 row: draw and away tipped, 1:0 with 让球 -1
    }
}
