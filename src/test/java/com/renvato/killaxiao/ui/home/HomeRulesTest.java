/*
 * Checks how the home banner, the home news list and the day-by-day recommendation screen turn the
 * server's match data into cell colours, texts and visibilities. Each test fetches the expected
 * data straight from the server and waits until the screen holds the same number of items. It then
 * walks every match and its three odds cells, and works out the wanted fill and text colour from
 * the match's flags. The assertCell helper does the colour comparison for both screens. A set of
 * the kinds of match seen makes each test fail if the served data lacks one of the cases it means
 * to cover.
 */
package com.renvato.killaxiao.ui.home;

import static com.renvato.killaxiao.ui.home.HomeJobsTest.day;
import static com.renvato.killaxiao.ui.home.HomeJobsTest.row;
import static com.renvato.killaxiao.ui.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.bingoogolapple.bgabanner.BGABanner;

/** Rules the home screens rest on: home card colouring, the news divider, recommendation labels, rows and cells. */
public class HomeRulesTest extends AppTest {
    /**
     * ARGB colours that the cells are expected to use. A fill of 0 stands for "no plain colour
     * background" in assertCell.
     */
    private static final int ORANGE = 0xFFFC8E18, RED = 0xFFFF0000, PALE = 0xFFEEEEEE, WHITE = 0xFFFFFFFF, GREY = 0xFF999999;
    /**
     * The three odds cells in screen order, paired by index with the result codes "3", "1" and
     * "0".
     */
    private static final int[] CELLS = {R.id.odd1, R.id.odd2, R.id.odd3};

    @Test
    public void homeCardsColourTipsHitsAndMissesAndLastNewsRowHasNoDivider() throws Exception {
        View home = HomeJobsTest.home(start(MainActivity.class));
        // The expected matches come from the server's reply, under the date key that its nowdate
        // field names.
        JSONObject rec = server("/api/match/recommon/list?top=1", null, null).getJSONObject("data");
        JSONArray list = rec.getJSONObject(rec.getString("nowdate")).getJSONArray("list");
        BGABanner cards = home.findViewById(R.id.recommon_banner);
        // Waits until the banner holds one card per listed match, so getItemView below has a card
        // for each index.
        waitFor("cards", () -> cards.getItemCount() == list.length());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            View card = cards.getItemView(i);
            String flag = m.getString("awardflag"), res = m.getString("awardresult");
            boolean hit = res.equals(m.getString("awardselected"));
            seen.add(flag.equals("0") ? "tip" : "settled");
            for (int c = 0; c < 3; c++) {
                String code = "310".substring(c, c + 1);
                // The top array runs in the opposite order to the cells. Cell 0 (code "3") reads
                // top[2], and cell 2 (code "0") reads top[0].
                boolean tipped = m.getJSONArray("top").getString(2 - c).equals("1");
                // Unsettled matches fill only the tipped cells, in orange. For a settled match,
                // the result cell is orange on a hit and red on a miss; on a miss, tipped cells
                // other than the result get pale. Example: result "1", selected "3", top
                // ["0","1","1"] gives cell "3" pale, cell "1" red and cell "0" unfilled. Text is
                // grey on an unfilled cell and white otherwise.
                int want = flag.equals("0") ? (tipped ? ORANGE : 0) : code.equals(res) ? (hit ? ORANGE : RED) : (!hit && tipped ? PALE : 0);
                assertCell(m.getString("matchNo") + " " + code, card.findViewById(CELLS[c]), want, want == 0 ? GREY : WHITE);
            }
            boolean handicap = m.getString("lotteryType").equals("2");
            assertEquals(handicap, card.findViewById(R.id.handicap).getVisibility() == View.VISIBLE);
            // The handicap label is only checked when it shows. Its text is "让球", a newline, then
            // the handicap value.
            assertTrue(!handicap || text(card, R.id.handicap).equals("让球\n" + m.getString("handicap")));
        }
        assertEquals(2, seen.size());

        RecyclerView rv = home.findViewById(R.id.recyclerView);
        // Needs at least two rows, so that the last row and some other row are both checked.
        waitFor("news rows", () -> rv.getAdapter().getItemCount() > 1);
        int last = rv.getAdapter().getItemCount() - 1;
        for (int i = 0; i <= last; i++) {
            // Every news row shows its divider except the last, which hides it with GONE.
            assertEquals(i == last ? View.GONE : View.VISIBLE, row(rv, i).findViewById(R.id.line).getVisibility());
        }
    }

    @Test
    public void recommendationDaysLabelTheirKindAndRowsMarkHitsAndMisses() throws Exception {
        // A freshly registered user is logged in before this screen opens.
        loginNewUser("123456");
        LazyAnalyzeActivity lazy = start(LazyAnalyzeActivity.class);
        JSONObject rec = server("/api/match/recommon/list", null, null).getJSONObject("data");
        TextView chooser = lazy.findViewById(R.id.tv_date_choose);
        RecyclerView rv = lazy.findViewById(R.id.recyclerView);
        // The chooser starts on today's date, given by day(0).
        waitFor("days", () -> chooser.getText().toString().startsWith(day(0)));
        Set<String> seen = new HashSet<>();
        JSONArray days = rec.getJSONArray("days");
        for (int d = 0; d < days.length(); d++) {
            String date = days.getString(d);
            JSONObject day = rec.getJSONObject(date);
            // The weekday name is formatted in the Chinese locale and padded with two spaces on
            // each side.
            String week = "  " + new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(date)) + "  ";
            // The label depends on the day. Today reads "今日有N场推荐" and a later day reads "有N场推荐",
            // both after the date and weekday. A past day shows its count, hits and hit rate with
            // no weekday. Comparing the yyyy-MM-dd strings puts them in date order.
            String label = date.equals(day(0)) ? date + week + "今日有" + day.getString("total") + "场推荐"
                    : date.compareTo(day(0)) > 0 ? date + week + "有" + day.getString("total") + "场推荐"
                    : date + " 有" + day.getString("total") + "场比赛  命中" + day.getString("award") + "场  命中率" + day.getString("percent");
            HomeJobsTest.pick(lazy, chooser, label);
            JSONArray list = day.getJSONArray("list");
            // Waits for the list of the chosen day before checking its rows.
            waitFor(date + " rows", () -> rv.getAdapter().getItemCount() == list.length());
            for (int i = 0; i < list.length(); i++) {
                JSONObject m = list.getJSONObject(i);
                View row = row(rv, i);
                String flag = m.getString("awardflag"), res = m.getString("awardresult"), sel = m.getString("awardselected");
                seen.add(flag + m.getString("totalScore").isEmpty());
                TextView score = row.findViewById(R.id.tv_score);
                // With no score the row shows "VS" in 0xFFAAAAAA; otherwise it shows the score in
                // orange.
                assertEquals(m.getString("totalScore").isEmpty() ? "VS" : m.getString("totalScore"), score.getText().toString());
                assertEquals(m.getString("totalScore").isEmpty() ? 0xFFAAAAAA : ORANGE, score.getCurrentTextColor());
                assertEquals(flag.equals("0") ? View.GONE : View.VISIBLE, row.findViewById(R.id.rl_state).getVisibility());
                // The state badge is hidden for flag "0". Flag "1" shows "中", and the other flags
                // show "未".
                assertTrue(flag.equals("0") || text(row, R.id.tv_state).equals(flag.equals("1") ? "中" : "未"));
                assertEquals(m.getString("lotteryType").equals("2"), row.findViewById(R.id.tv_rangqiu).getVisibility() == View.VISIBLE);
                for (int c = 0; c < 3; c++) {
                    String code = "310".substring(c, c + 1);
                    boolean tipped = m.getJSONArray("top").getString(2 - c).equals("1");
                    // A cell counts as "other" for every cell under flag "2", and for each cell
                    // but the selected one under flag "1".
                    boolean other = flag.equals("2") || flag.equals("1") && !code.equals(sel);
                    View cell = row.findViewById(CELLS[c]);
                    // On a flag "2" row, the result cell has no fill and orange text.
                    if (flag.equals("2") && code.equals(res)) {
                        assertCell(date + " " + i + code, cell, 0, ORANGE);
                    } else {
                        // Only tipped cells that aren't "other" are filled orange, while every
                        // tipped cell gets white text. Example: flag "1", selected "3", with "3"
                        // and "1" tipped, gives cell "3" an orange fill with white text, cell "1"
                        // no fill with white text, and cell "0" no fill with grey text.
                        assertCell(date + " " + i + code, cell, tipped && !other ? ORANGE : 0, tipped ? WHITE : GREY);
                    }
                }
            }
        }
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("0true", "1false", "2false")));
    }

    /** A cell's fill colour (0 for a drawable background) and text colour. */
    private static void assertCell(String what, View cell, int fill, int textColour) {
        // Any background that isn't a ColorDrawable, or no background at all, counts as fill 0.
        int bg = cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
        // The colours are compared as hex strings, so a failure prints readable ARGB values.
        assertEquals(what + " fill", Integer.toHexString(fill), Integer.toHexString(bg));
        assertEquals(what + " text", Integer.toHexString(textColour), Integer.toHexString(((TextView) cell).getCurrentTextColor()));
    }
}
