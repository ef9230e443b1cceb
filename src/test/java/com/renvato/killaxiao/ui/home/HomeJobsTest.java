/*
 * Checks the home tab and the screens it opens against what the test server returns. Each test
 * starts MainActivity, finds the home fragment's view and fetches expected values from the API at
 * run time, then compares them with the texts shown in the views. follow moves to the next screen
 * by building the activity the previous one started; row and pick bring list rows and popup
 * entries into reach; drag and pull simulate the touch gestures for refresh and load more. Dates
 * are formatted in the default time zone, both for server timestamps and for the today-relative
 * labels built by day and week.
 */
package com.renvato.killaxiao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;
import com.renvato.killaxiao.ui.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.bgabanner.BGABanner;

/** Home, news article, 发现, recommendations by day, award results, from the home tab. */
public class HomeJobsTest extends AppTest {

    @After
    public void wholePages() {
        // The award test sets the stub's page size to 1, and posting size=0 after every test keeps
        // that setting from carrying into later tests.
        server("/stub/page", "size=0", null);
    }

    @Test
    public void homeShowsAdsHitRatesRecommendedMatchesAndNews() throws Exception {
        View home = home(start(MainActivity.class));
        // Expected values come from the server at test time rather than from fixed data.
        JSONArray ads = data("/api/news/adv/list?place=index&pageSize=4").getJSONArray("data");
        JSONObject rec = data("/api/match/recommon/list?top=1").getJSONObject("data");
        BGABanner banner = home.findViewById(R.id.banner);
        // The banner counts as ready once it holds one item per ad and its first image has a
        // drawable; more than one ad is required so that more than a single page is checked.
        waitFor("ads", () -> banner.getItemCount() == ads.length() && banner.getItemImageView(0).getDrawable() != null);
        assertTrue(ads.length() > 1);

        // The hit-rate strip shows the predate entry's percent and award next to the seven-day
        // figures, and waiting on its last field makes sure the strip has been filled.
        JSONObject pre = rec.getJSONObject(rec.getString("predate"));
        waitFor("hit rate", () -> text(home, R.id.last7Percent).length() > 0);
        assertEquals(Arrays.asList(rec.getString("predate") + "命中", pre.getString("percent"), pre.getString("award"),
                rec.getString("last7awardpercent"), rec.getString("last7award")),
                texts(home, R.id.data_tv, R.id.yesPercent, R.id.yesAward, R.id.last7Percent, R.id.last7Award));

        // Today's recommended matches come from the nowdate entry, one banner page each, with
        // number, league and time joined by four spaces.
        JSONArray list = rec.getJSONObject(rec.getString("nowdate")).getJSONArray("list");
        BGABanner matches = home.findViewById(R.id.recommon_banner);
        assertEquals(list.length(), matches.getItemCount());
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            assertEquals(Arrays.asList(m.getString("matchNo") + "    " + m.getString("leagueName") + "    " + m.getString("matchTime"),
                    m.getString("homeTeam"), m.getString("totalScore"), m.getString("awayTeam")),
                    texts(matches.getItemView(i), R.id.matchNo, R.id.homeTeam, R.id.totalScore, R.id.awayTeam));
        }

        JSONArray news = data("/api/news/list?top=1").getJSONArray("data");
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        waitFor("news rows", () -> rv.getAdapter().getItemCount() == news.length());
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            // publishtime is in epoch milliseconds, so the long overload of day formats it; each
            // row is reached through row, which scrolls it into place.
            assertEquals(Arrays.asList(n.getString("title"), day(n.getLong("publishtime")), n.getString("browsers")),
                    texts(row(rv, i), R.id.title, R.id.publishtime, R.id.browsers));
        }
    }

    @Test
    public void newsArticleFromHomeShowsItAndCountsTheRead() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView rv = home(main).findViewById(R.id.recyclerView);
        waitFor("news rows", () -> rv.getAdapter().getItemCount() > 0);
        JSONObject n = data("/api/news/list?top=1").getJSONArray("data").getJSONObject(0);
        // The article body is compared as the plain text of Html.fromHtml, and the header joins
        // the date, the read count and the source.
        row(rv, 0).findViewById(R.id.layout).performClick();
        FindInfoActivity info = follow(main, FindInfoActivity.class);
        waitFor("article", () -> text(info.getWindow().getDecorView(), R.id.shortcontent).length() > 0);
        String body = data("/api/news/info?newsid=" + n.getString("id")).getJSONObject("data").getString("content");
        assertEquals(Arrays.asList(n.getString("title"), "发表时间：" + day(n.getLong("publishtime")) + "  阅读：" + n.getString("browsers")
                + "  来源:" + n.getString("username"), Html.fromHtml(body).toString()),
                texts(info.getWindow().getDecorView(), R.id.title_tv, R.id.publishtime, R.id.shortcontent));
        // the server counted this read (and the test's own look-up)
        assertEquals(n.getInt("browsers") + 2, data("/api/news/list?top=1").getJSONArray("data").getJSONObject(0).getInt("browsers"));
    }

    @Test
    public void findListsAllNewsOpensAnArticleAndRefreshesOnPull() throws Exception {
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.fx).performClick();
        FindActivity find = follow(main, FindActivity.class);
        JSONArray news = data("/api/news/list").getJSONArray("data");
        RecyclerView rv = find.findViewById(R.id.rv);
        waitFor("news rows", () -> rv.getAdapter().getItemCount() == news.length());
        int last = news.length() - 1;
        JSONObject n = news.getJSONObject(last);
        assertEquals(Arrays.asList(n.getString("title"), n.getString("browsers")), texts(row(rv, last), R.id.title, R.id.browsers));

        // Opening the last article adds one read to it on the server.
        row(rv, last).findViewById(R.id.layout).performClick();
        FindInfoActivity info = follow(find, FindInfoActivity.class);
        assertEquals(n.getString("title"), text(info.getWindow().getDecorView(), R.id.title_tv));
        waitFor("article", () -> text(info.getWindow().getDecorView(), R.id.shortcontent).length() > 0);

        // The list is scrolled back to the top first, because SwipeRefreshLayout starts a pull
        // refresh only when its content cannot scroll further up.
        row(rv, 0);
        pull(find.findViewById(R.id.srl));
        // Only the article opening counted, since this test looked up the list and not the
        // article, so the refreshed list shows browsers + 1.
        String read = String.valueOf(n.getInt("browsers") + 1);
        waitFor("refreshed count", () -> text(row(rv, last), R.id.browsers).equals(read));
    }

    @Test
    public void recommendationsNeedLoginSwitchDaysAndOpenTheAnalysis() throws Exception {
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        home.findViewById(R.id.lrfx).performClick();
        // While logged out, the analysis entry opens the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginNewUser("123456");
        home.findViewById(R.id.lrfx).performClick();
        LazyAnalyzeActivity lazy = follow(main, LazyAnalyzeActivity.class);
        JSONObject rec = data("/api/match/recommon/list").getJSONObject("data");
        // day(0) and day(1) use the int overload, an offset in days from now, not an epoch time.
        String today = day(0), tomorrow = day(1);
        TextView chooser = lazy.findViewById(R.id.tv_date_choose);
        RecyclerView rv = lazy.findViewById(R.id.recyclerView);
        waitFor("today", () -> chooser.getText().toString().startsWith(today));
        // Today's label uses 今日有, while other days use 有; the parts are separated by two spaces.
        assertEquals(today + "  " + week(0) + "  今日有" + rec.getJSONObject(today).getString("total") + "场推荐", chooser.getText().toString());
        assertEquals(rec.getJSONObject(today).getJSONArray("list").length(), rv.getAdapter().getItemCount());
        // The type 2 screen is built directly and must show the same label for today.
        LazyAnalyze2Activity days = Robolectric.buildActivity(LazyAnalyze2Activity.class, new Intent().putExtra("type", 2)).setup().get();
        waitFor("today on the type-2 screen", () -> text(days.getWindow().getDecorView(), R.id.tv_date_choose).equals(chooser.getText().toString()));

        String label = tomorrow + "  " + week(1) + "  有" + rec.getJSONObject(tomorrow).getString("total") + "场推荐";
        pick(lazy, chooser, label);
        assertEquals(label, chooser.getText().toString());
        JSONArray list = rec.getJSONObject(tomorrow).getJSONArray("list");
        waitFor("tomorrow's rows", () -> rv.getAdapter().getItemCount() == list.length());
        JSONObject m = list.getJSONObject(0);
        JSONArray odd = m.getJSONArray("odd");
        View row = row(rv, 0);
        // The odd array is shown in reverse: index 2 under 胜, index 1 under 平, index 0 under 负.
        assertEquals(Arrays.asList(m.getString("matchNo") + "  " + m.getString("leagueName") + "  " + m.getString("matchTime"),
                m.getString("homeTeam"), m.getString("awayTeam"), "胜\n" + odd.get(2), "平\n" + odd.get(1), "负\n" + odd.get(0)),
                texts(row, R.id.tv_date, R.id.tv_hometeam, R.id.tv_visitteam, R.id.odd1, R.id.odd2, R.id.odd3));

        row.findViewById(R.id.rl_all).performClick();
        AnalyzeActivity analyze = follow(lazy, AnalyzeActivity.class);
        // The analysis screen gets the match's team500id as its teamid extra and shows the home
        // team once it has loaded.
        assertEquals(m.getString("team500id"), analyze.getIntent().getStringExtra("teamid"));
        String team = m.getString("homeTeam");
        waitFor("match header", () -> text(analyze.getWindow().getDecorView(), R.id.tv_home_team).equals(team));
    }

    @Test
    public void awardResultsForAnotherDayLoadMoreAppends() throws Exception {
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.kj).performClick();
        AwardResultActivity award = follow(main, AwardResultActivity.class);
        ListView lv = award.findViewById(R.id.listview);
        int todays = results(0).length();
        waitFor("today's results", () -> lv.getAdapter().getCount() == todays);
        assertEquals(day(0), text(award.getWindow().getDecorView(), R.id.tv_date));
        // Selecting the last row puts the list at its end, so dragging up from 700 to 100 asks for
        // more.
        lv.setSelection(todays - 1);
        drag(award.findViewById(R.id.srl), 700, 100); // today's list has no second page
        // A loading dialog is shown during the request; once it closes, the date and row count
        // must be unchanged.
        waitFor("the empty page", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(day(0) + " " + todays, text(award.getWindow().getDecorView(), R.id.tv_date) + " " + lv.getAdapter().getCount());

        JSONArray rows = results(-2);
        assertTrue(rows.length() >= 2);
        // With one row per page, the chosen day first shows 1 row, and load more must append the
        // second.
        server("/stub/page", "size=1", null);
        List<String> days = new ArrayList<>();
        // The date popup is expected to offer today and the six days before it, newest first.
        for (int i = 0; i > -7; i--) {
            days.add(day(i));
        }
        assertEquals(days, pick(award, award.findViewById(R.id.rl_date), day(-2)));
        assertEquals(day(-2), text(award.getWindow().getDecorView(), R.id.tv_date));
        waitFor("first page", () -> lv.getAdapter().getCount() == 1);
        drag(award.findViewById(R.id.srl), 700, 100);
        waitFor("second page", () -> lv.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            JSONObject r = rows.getJSONObject(i), res = r.getJSONObject("result");
            // Each row's texts are rebuilt from the raw result: play time as MM-dd HH:mm, outcome
            // codes through name, the handicap in front of 让, the goals code through goals, and
            // the two-character half code as half-time and full-time outcomes, so "31" gives 胜-平.
            assertEquals(Arrays.asList(new SimpleDateFormat("MM-dd HH:mm").format(new Date(r.getLong("playtime"))), r.getString("matchno"),
                    r.getString("leaguename"), r.getString("homeshortname"), r.getString("totalscore"), "半场" + r.getString("halfscore"),
                    r.getString("awayshortname"), name(res.getString("spf")), res.getString("spfodd"),
                    r.getString("wlhandicap") + "让" + name(res.getString("wdlspf")), res.getString("wdlspfodd"),
                    r.getString("totalscore"), res.getString("soccerodd"), goals(res.getString("goals")), res.getString("goalsodd"),
                    name(res.getString("half").substring(0, 1)) + "-" + name(res.getString("half").substring(1)), res.getString("halfOdd")),
                    texts(lv.getAdapter().getView(i, null, lv), R.id.tv_time, R.id.tv_date, R.id.tv_league, R.id.tv_hometeam,
                            R.id.tv_full_score, R.id.tv_half_score, R.id.tv_visitteam, R.id.tv_spf_result, R.id.tv_spf_odd,
                            R.id.tv_rangqiu_result, R.id.tv_rangqiu_odd, R.id.tv_bifen_result, R.id.tv_bifen_odd,
                            R.id.tv_jqs_result, R.id.tv_jqs_odd, R.id.tv_bqc_result, R.id.tv_bqc_odd));
        }
    }

    static View home(MainActivity main) {
        // Returns the view of the first HomeFragment among the attached fragments, and fails when
        // none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the last started intent, checks its target class, then builds that activity
        // through setup and lets queued work run.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return to;
    }

    static JSONObject data(String path) {
        // The request is sent without a body and without a token.
        return server(path, null, null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        return out;
    }

    static View row(RecyclerView rv, int i) {
        // The row is scrolled first because findViewHolderForAdapterPosition gives null for
        // positions that are not laid out, and idle lets the layout run.
        rv.scrollToPosition(i);
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String day(int offset) {
        // Offsets are whole 24-hour steps from the current time, so -2 means 172800000 ms earlier.
        return day(System.currentTimeMillis() + offset * 86400000L);
    }

    static String week(int offset) {
        // Gives the full Chinese weekday name for the same day offset.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static JSONArray results(int offset) throws Exception {
        JSONObject d = data("/api/match/result?pageSize=20&startDate=" + day(offset)).getJSONObject("data");
        // Results are grouped under the date without its dashes; a day that has no such key gives
        // an empty array instead of failing.
        return d.optJSONArray(day(offset).replace("-", "")) == null ? new JSONArray() : d.getJSONArray(day(offset).replace("-", ""));
    }

    private static String name(String code) {
        // Code 3 gives 胜, code 1 gives 平, and every other code gives 负.
        return code.equals("3") ? "胜" : code.equals("1") ? "平" : "负";
    }

    private static String goals(String code) {
        // Code 7 is shown as 7+球; every other code is shown as the number followed by 球.
        return code.equals("7") ? "7+球" : code + "球";
    }

    /** Opens the date popup from its view, picks the entry with this label and tells what it offered. */
    static List<String> pick(Activity host, View opener, String label) {
        opener.performClick();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.listview);
        List<String> offered = new ArrayList<>();
        // Entries are the adapter's items cast to String. The label's index is clicked with a
        // freshly bound view, and a missing label fails with the whole list in the message.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            offered.add((String) lv.getAdapter().getItem(i));
        }
        int i = offered.indexOf(label);
        assertTrue(label + " not in " + offered, i >= 0);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
        return offered;
    }

    /** Pulls the list down. Robolectric draws no frames, so the spinner's view never hears that its
     *  animation ended, the moment SwipeRefreshLayout calls its listener: the test does what the frame would. */
    static void pull(SwipeRefreshLayout srl) throws Exception {
        // Dragging down from 100 to 700 must leave the layout refreshing.
        drag(srl, 100, 700);
        assertTrue(srl.isRefreshing());
        // onAnimationEnd is protected on View, so it is reached by reflection and called on every
        // ImageView child of the layout.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < srl.getChildCount(); i++) {
            if (srl.getChildAt(i) instanceof ImageView) {
                end.invoke(srl.getChildAt(i));
            }
        }
    }

    /** A finger drag on the view from one height to another, then the time its animations take. */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. Ten moves 20 ms apart step evenly, so 100 to 700
        // passes 160, 220, and so on up to 700, and the up lands at t + 220.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
        // Running the main looper one second ahead lets posted work and timed animations started
        // by the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
