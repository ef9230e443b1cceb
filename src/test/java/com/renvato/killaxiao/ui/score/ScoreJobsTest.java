/*
 * Exercises the 比分 tab of MainActivity against the stub server. The five tab buttons switch the
 * pager, and each list is compared row by row with the API reply it should show. Helpers either
 * scroll a list until a row is attached (row) or bind every adapter position to a detached holder
 * (homes). The stub server's log file counts the page requests the lists send. The activity
 * controller is kept in a field so closeApp can tear it down after each test and reset the stub's
 * page setting.
 */
package com.renvato.killaxiao.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;
import com.renvato.killaxiao.ui.login.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Score tabs, schedule by picked date, follow / unfollow, from the launcher's 比分 tab; with the score rows' rules. */
public class ScoreJobsTest extends AppTest {
    /**
     * Index i is the button of pager page i, as tab() asserts; the tests below use 3 as the
     * followed list and 4 as the dated schedule.
     */
    private static final int[] TABS = {R.id.all_tv, R.id.jc_tv, R.id.bd_tv, R.id.gz_tv, R.id.sc};
    private ActivityController<MainActivity> main;

    @After
    public void closeApp() {
        // Resets the page setting that timedReloadKeepsTheLoadedPages sets to 2, so each test
        // starts from the same stub state.
        server("/stub/page", "size=0", null);
        if (main != null) {
            main.pause().stop().destroy(); // stops the tabs' 20-second reloads
        }
    }

    private ViewPager openScores() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.score).performClick();
        idle();
        return main.get().findViewById(R.id.viewPager);
    }

    private RecyclerView tab(ViewPager pager, int t) {
        main.get().findViewById(TABS[t]).performClick();
        idle();
        // The click must have moved the pager to page t, or the list returned would belong to a
        // page not on screen.
        assertEquals(t, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(t).getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to the row of this home team, as a person looks for it. */
    private static View row(RecyclerView rv, String home) {
        View[] found = new View[1];
        waitFor("row of " + home, () -> {
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // Each position is scrolled into view and the looper idled so the list lays it
                // out. Only then does findViewHolderForAdapterPosition give a holder whose view is
                // the attached row that clicks act on.
                rv.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
                // A null holder or another team keeps the loop going; a full pass with no match
                // makes waitFor try again, which covers rows still loading.
                if (vh != null && home.equals(text(vh.itemView, R.id.homeshortname))) {
                    found[0] = vh.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean starFilled(View row) {
        // The star counts as filled only when its drawable was created from the filled star
        // resource; any other drawable counts as not followed.
        return shadowOf(((ImageView) row.findViewById(R.id.star_iv)).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_star_black_24dp;
    }

    /** Pull-to-refresh ends in the listener the app set (the spinner's animation before it needs drawn frames). */
    private static void pull(RecyclerView list) {
        SmartRefreshLayout srl = (SmartRefreshLayout) list.getParent();
        ((OnRefreshListener) ReflectionHelpers.getField(srl, "refreshListener")).onRefresh(srl);
    }

    private static List<String> homes(JSONObject reply) {
        List<String> out = new ArrayList<>();
        JSONArray a = reply.optJSONArray("data");
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i).optString("homeTeam"));
        }
        return out;
    }

    private static List<String> homes(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Binding each position into a new detached holder reads every loaded row, on screen
            // or not.
            RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(vh, i);
            out.add(text(vh.itemView, R.id.homeshortname));
        }
        return out;
    }

    /** How often the stub server's log has this request. */
    private static long logged(String request) {
        try {
            // Each matching log line counts once, and tests compare counts taken before and after
            // an action so earlier requests cancel out; a failed read fails the test.
            return Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8).stream()
                    .filter(l -> l.contains(request)).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scoreTabsShowTheirRowsRefreshAndLoadMore() {
        String token = loginNewUser("123456").optJSONObject("data").optString("token");
        ViewPager pager = openScores();
        // Tabs 3 and 4 have no plain page-1 URL to compare with: the followed list depends on the
        // user's token and the schedule is fetched by date, so both are tested further down.
        String[] paths = {"/api/match/alllive", "/api/match/jclive", "/api/match/dclive", null, null};
        for (int t = 0; t < 5; t++) {
            if (paths[t] == null) {
                continue;
            }
            RecyclerView rv = tab(pager, t);
            waitFor("rows of tab " + t, () -> rv.getAdapter().getItemCount() > 0);
            assertEquals(homes(server(paths[t] + "?pageNo=1&pageSize=20", null, null)), homes(rv));
            // Only the 全部 tab shows the follow star.
            assertEquals(t == 0, shown(rv.getChildAt(0), R.id.star_iv));
        }
        View done = row(tab(pager, 0), "阿森纳");
        assertEquals("英超", text(done, R.id.leaguename));
        assertEquals("切尔西", text(done, R.id.awayshortname));
        assertEquals("2", text(done, R.id.tv_home_score));
        assertEquals("1", text(done, R.id.tv_away_score));
        assertEquals("已完场", text(done, R.id.status));
        assertEquals("角球:6/3", text(done, R.id.tv_jq));
        // The finished match has three home event markers, matching the home events listed in
        // scoreRowStatusBarsAndEventMarkers.
        assertEquals(3, ((ViewGroup) done.findViewById(R.id.rl_home_team_current)).getChildCount());

        RecyclerView all = tab(pager, 0);
        long before = logged("/api/match/alllive?lotterytype=&pageNo=2&");
        // Scrolling far past the end must send exactly one page-2 request, and afterwards the rows
        // still equal page 1's reply.
        all.scrollBy(0, 100000);
        waitFor("page 2 asked", () -> logged("/api/match/alllive?lotterytype=&pageNo=2&") == before + 1);
        assertEquals(homes(server("/api/match/alllive?pageNo=1&pageSize=20", null, null)), homes(all));

        RecyclerView followed = tab(pager, 3);
        assertEquals(0, followed.getAdapter().getItemCount());
        // The follow is made through the API, not the UI, so the list learns of it through the
        // refresh that pull runs.
        server("/api/mem/focus/add", "gameno=2002&lotterytype=1", token);
        pull(followed);
        waitFor("followed match after refresh", () -> followed.getAdapter().getItemCount() == 1);
        assertEquals("马竞", text(row(followed, "马竞"), R.id.homeshortname));
        assertTrue(shown(followed.getChildAt(0), R.id.star_iv));
    }

    private static String week(LocalDate d) {
        // getValue() runs from 1 for Monday to 7 for Sunday, so subtracting one indexes the seven
        // day characters; Sunday gives index 6, 日.
        return "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
    }

    private static JSONObject day(LocalDate d) {
        return server("/api/match/pre?startDate=" + d + "&endDate=" + d + "&pageNo=1&pageSize=20", null, null);
    }

    @Test
    public void scheduleReloadsForThePickedDay() {
        ViewPager pager = openScores();
        RecyclerView rv = tab(pager, 4);
        TextView label = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.data_tv);
        LocalDate today = LocalDate.now();
        // The schedule opens on tomorrow, labelled with the ISO date, three spaces and the
        // weekday.
        assertEquals(today.plusDays(1) + "   " + week(today.plusDays(1)), label.getText().toString());
        waitFor("tomorrow's rows", () -> homes(day(today.plusDays(1))).equals(homes(rv)));
        List<String> tomorrow = homes(rv);

        ((View) label.getParent()).performClick();
        ListView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < dates.getCount(); i++) {
            shown.add((String) dates.getItemAtPosition(i));
        }
        List<String> expected = new ArrayList<>();
        // The popup lists the seven days before and the seven after today, skipping today: 14
        // dates, oldest first.
        for (int k = -7; k <= 7; k++) {
            if (k != 0) {
                expected.add(today.plusDays(k).toString());
            }
        }
        assertEquals(expected, shown);
        LocalDate yesterday = today.minusDays(1);
        // Item 6 is k = -7 + 6 = -1, yesterday; performItemClick goes through the list's click
        // listener as a tap would.
        dates.performItemClick(dates.getAdapter().getView(6, null, dates), 6, 6);
        assertEquals(yesterday + "   " + week(yesterday), label.getText().toString());
        waitFor("yesterday's rows", () -> homes(day(yesterday)).equals(homes(rv)));
        // Yesterday's rows must be non-empty and differ from tomorrow's, so a reload that kept the
        // old rows or cleared them fails.
        assertFalse(homes(rv).isEmpty() || homes(rv).equals(tomorrow));
    }

    @Test
    public void followFromAllShowsInFollowedThenUnfollow() {
        ViewPager pager = openScores();
        RecyclerView all = tab(pager, 0);
        // Tapping the star while logged out starts LoginActivity.
        row(all, "多特蒙德").findViewById(R.id.star_iv).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        String token = loginNewUser("123456").optJSONObject("data").optString("token");
        // After logging in, the star stays empty until the next tap, which must fill it and add
        // the match to the server's follow list.
        assertFalse(starFilled(row(all, "多特蒙德")));
        row(all, "多特蒙德").findViewById(R.id.star_iv).performClick();
        waitFor("filled star", () -> starFilled(row(all, "多特蒙德")));
        String kept = "/api/mem/focus/list?pageNo=1&pageSize=20";
        assertEquals(Arrays.asList("多特蒙德"), homes(server(kept, null, token)));

        RecyclerView followed = tab(pager, 3);
        pull(followed);
        waitFor("followed row", () -> homes(followed).equals(Arrays.asList("多特蒙德")));
        assertTrue(starFilled(row(followed, "多特蒙德")));
        // Tapping the filled star in the followed tab unfollows: the row leaves the list and the
        // server's list is empty.
        row(followed, "多特蒙德").findViewById(R.id.star_iv).performClick();
        waitFor("unfollowed", () -> followed.getAdapter().getItemCount() == 0);
        assertTrue(homes(server(kept, null, token)).isEmpty());
    }

    private static int px(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 21.5dp is 32.25, plus 0.5 gives 32.75,
        // which the cast cuts to 32.
        return (int) (dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int width(View row, int id) {
        return row.findViewById(id).getLayoutParams().width;
    }

    private static List<Integer> markers(View row, int track) {
        List<Integer> out = new ArrayList<>();
        ViewGroup g = row.findViewById(track);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Each marker is placed by its left margin inside the track, so the margins give the
            // event minutes' positions.
            out.add(((RelativeLayout.LayoutParams) g.getChildAt(i).getLayoutParams()).leftMargin);
        }
        return out;
    }

    @Test
    public void scoreRowStatusBarsAndEventMarkers() {
        RecyclerView all = tab(openScores(), 0);
        waitFor("rows", () -> all.getAdapter().getItemCount() > 0);
        // half is the width of each half-time bar: the screen width less 112dp, 25dp and the
        // 21.5dp gap between the bars, split in two; gap is where the second-half bar starts.
        int half = (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels - px(112) - px(25) - px(21.5f)) / 2;
        int gap = half + px(21.5f);
        View done = row(all, "阿森纳"); // 2:1, h17 goal, a33 yellow, a58 goal, h64 yellow, h79 penalty
        assertEquals(half, width(done, R.id.v_first_half));
        assertEquals(half, width(done, R.id.v_second_half));
        assertFalse(shown(done, R.id.minute));
        // A first-half event sits at minute/45 of half, and a second-half one at (minute-45)/45 of
        // half plus gap; the 64th minute gives 19/45 and the 79th gives 34/45.
        assertEquals(Arrays.asList((int) (17 / 45f * half), (int) (19 / 45f * half + gap), (int) (34 / 45f * half + gap)),
                markers(done, R.id.rl_home_team_current));
        assertEquals(Arrays.asList((int) (33 / 45f * half), (int) (13 / 45f * half + gap)), markers(done, R.id.rl_away_team_current));
        assertEquals("1 1", text(done, R.id.tv_home_yellowcard) + " " + text(done, R.id.tv_away_yellowcard));
        assertFalse(shown(done, R.id.tv_home_redcard) || shown(done, R.id.tv_away_redcard) || starFilled(done));
        // The row click starts the next screen with teamid 2001 in its intent.
        done.findViewById(R.id.layout).performClick(); // its substitution (h85s) has no marker and binds the taps all the same
        assertEquals("2001", shadowOf(main.get()).getNextStartedActivity().getStringExtra("teamid"));

        View later = row(all, "多特蒙德");
        JSONArray board = server("/api/match/alllive?pageNo=1&pageSize=20", null, null).optJSONArray("data");
        for (int i = 0; i < board.length(); i++) {
            if (board.optJSONObject(i).optString("homeTeam").equals("多特蒙德")) {
                // A match not yet started shows its start time as status: everything after the
                // first 11 characters of startTime.
                assertEquals(board.optJSONObject(i).optString("startTime").substring(11), text(later, R.id.status));
            }
        }
        assertFalse(shown(later, R.id.rl_progress) || shown(later, R.id.minute));

        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder vh = all.getAdapter().createViewHolder(all, 0);
            all.getAdapter().bindViewHolder(vh, i);
            View r = vh.itemView;
            String status = text(r, R.id.status), min = text(r, R.id.minute);
            // The minute text loses its last character before parsing, and an empty minute counts
            // as 0.
            int m = min.isEmpty() ? 0 : Integer.parseInt(min.substring(0, min.length() - 1));
            if (status.equals("上半场")) {
                // In the first half the bar fills minute/45 of half, capped at full, so minute 30
                // gives two thirds; the second-half bar is hidden.
                assertEquals((int) (half * (double) Math.min(m / 45f, 1)), width(r, R.id.v_first_half));
                assertFalse(shown(r, R.id.v_second_half));
            } else if (status.equals("中场休息")) {
                assertEquals(half, width(r, R.id.v_first_half));
                assertFalse(shown(r, R.id.v_second_half));
            } else if (status.equals("下半场")) {
                assertEquals(half, width(r, R.id.v_first_half));
                // In the second half the first bar is full and the second fills (minute-45)/45,
                // capped, so minute 60 gives a third.
                assertEquals((int) (half * (double) Math.min((m - 45) / 45f, 1)), width(r, R.id.v_second_half));
            }
        }
    }

    @Test
    public void timedReloadKeepsTheLoadedPages() {
        server("/stub/page", "size=2", null);
        ViewPager pager = openScores();
        RecyclerView all = tab(pager, 0);
        SmartRefreshLayout srl = (SmartRefreshLayout) all.getParent();
        // Load more is called through the listener the app set, as pull does for refresh, instead
        // of by scrolling.
        OnLoadmoreListener more = ReflectionHelpers.getField(srl, "loadmoreListener");
        waitFor("page 1", () -> all.getAdapter().getItemCount() == 2);
        more.onLoadmore(srl);
        waitFor("page 2", () -> all.getAdapter().getItemCount() == 4);
        Handler timer = ReflectionHelpers.getField(((FragmentPagerAdapter) pager.getAdapter()).getItem(0), "handler");
        timer.sendEmptyMessage(1); // the 20-second reload
        // After the reload, the next load more must add page 3 below the four loaded rows rather
        // than start over from a reset list.
        more.onLoadmore(srl);
        waitFor("page 3 below the first two", () -> all.getAdapter().getItemCount() == 6);
    }

    @Test
    public void loadMoreOnlyOnTabsThatPage() {
        ViewPager pager = openScores();
        String[] asked = {"/api/match/jclive?lotterytype=1&pageNo=2&", "/api/match/dclive?lotterytype=80&pageNo=2&"};
        // Counts are taken before scrolling so that only the requests the scrolling sends are
        // compared.
        long[] before = {logged(asked[0]), logged(asked[1])};
        for (int t = 1; t <= 2; t++) {
            RecyclerView rv = tab(pager, t);
            waitFor("rows", () -> rv.getAdapter().getItemCount() > 0);
            rv.scrollBy(0, 100000);
        }
        waitFor("北单 page 2", () -> logged(asked[1]) == before[1] + 1);
        // Scrolling tab 1 to its end must send no page-2 request, while tab 2 sends one.
        assertEquals(before[0], logged(asked[0]));
    }
}
