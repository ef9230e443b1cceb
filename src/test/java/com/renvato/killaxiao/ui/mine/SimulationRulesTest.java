/*
 * Checks bet-history rules on the seeded user's orders and on the detail adapter. It covers which
 * cards each tab lists and how they read, how the range filter changes them, the lost order's
 * detail texts, and how SimulationInfoAdapter names bought options and marks the drawn one. It
 * reuses seedHistory, cards, filter and detail from SimulationJobsTest. bind and grid read adapter
 * output without a layout pass, as cards does.
 */
package com.renvato.killaxiao.ui.mine;

import static com.renvato.killaxiao.ui.mine.SimulationJobsTest.cards;
import static com.renvato.killaxiao.ui.mine.SimulationJobsTest.detail;
import static com.renvato.killaxiao.ui.mine.SimulationJobsTest.filter;
import static com.renvato.killaxiao.ui.mine.SimulationJobsTest.seedHistory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.SimulationInfoAdapter;
import com.renvato.killaxiao.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Bet history filter and tabs, order cards, detail texts, bought-option rendering. */
public class SimulationRulesTest extends AppTest {

    /** The texts of each card of a tab, joined. */
    private static String tab(SimulationActivity sim, int tab) {
        // One string per tab lets a regex search card by card, as in [[投注金额：, 4, …], […]].
        List<String> out = new ArrayList<>();
        for (View c : cards(sim, tab)) {
            out.add(texts(c).toString());
        }
        return out.toString();
    }

    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d ";

    @Test
    public void filterTabsCardsAndDetailTexts() {
        SimulationActivity sim = seedHistory();
        String all = tab(sim, 0);
        assertTrue(all, all.matches(".*\\[投注金额：, 4, " + TIME + "00:05, 未兑奖].*"));
        assertTrue(all, all.matches(".*\\[投注金额：, 4, " + TIME + "10:12, 已中奖, \\+13.03元].*"));
        assertTrue(all, all.matches(".*\\[投注金额：, 10, " + TIME + "15:45, 未中奖].*"));
        assertTrue(all, all.matches(".*\\[投注金额：, 8, " + TIME + "11:20, 已中奖, \\+9.60元].*"));
        // The regexes are anchored, so every card of 已中奖 must be won with an amount and every card
        // of 待开奖 unsettled, with at least one card in each.
        assertTrue(tab(sim, 1), tab(sim, 1).matches("\\[(\\[投注金额：, \\d+, " + TIME + "\\d\\d:\\d\\d, 已中奖, \\+[\\d.]+元](, )?)+]"));
        assertTrue(tab(sim, 2), tab(sim, 2).matches("\\[(\\[投注金额：, \\d+, " + TIME + "\\d\\d:\\d\\d, 未兑奖](, )?)+]"));

        filter(sim, 1);
        // Range 1 (近7天) drops the 11:20 order from both tabs but keeps 10:12 and 15:45; range 2
        // brings 11:20 back.
        waitFor("last 7 days", () -> !tab(sim, 0).contains("11:20") && !tab(sim, 1).contains("11:20"));
        assertTrue(tab(sim, 0).contains("10:12") && tab(sim, 0).contains("15:45"));
        filter(sim, 2);
        waitFor("last 30 days", () -> tab(sim, 0).contains("11:20") && tab(sim, 1).contains("11:20"));

        SimulationInfoActivity2 lost = detail(sim, "15:45");
        List<String> shown = texts(lost.getWindow().getDecorView());
        // The lost order's money block starts at the fourth text with 未中奖 in place of an amount:
        // 5倍 on a stake of 10, with the single estimate 30.00-30.00.
        assertEquals("[未中奖, 过关方式：, 1-1, 倍数：, 5倍, 投注金额：, 10, 预计奖金：, 30.00-30.00]", shown.subList(3, 12).toString());
        assertTrue(shown.toString(), shown.toString().endsWith("巴萨 4:1 皇家社会, 胜平负, 负  6.78]"));
    }

    private static View bind(SimulationInfoAdapter adapter, int position) {
        // A FrameLayout serves as the parent the row inflates into; no RecyclerView takes part.
        RecyclerView.ViewHolder h = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String grid(View row, int id) {
        ListAdapter a = ((GridView) row.findViewById(id)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each cell is built fresh with no convert view. The size guard skips cells without
            // text, which pad the grid (six cells for four scores), and a first text in orange
            // appends *.
            View cell = a.getView(i, null, null);
            out.addAll(texts(cell));
            if (texts(cell).size() > 0 && textView(cell, texts(cell).get(0)).getCurrentTextColor() == 0xFFFF8503) {
                out.add("*");
            }
        }
        return a.getCount() + " " + out;
    }

    @Test
    public void boughtOptionsAreNamedAndTheDrawnOneMarked() {
        List<OrderInfo.OrderBen> list = new ArrayList<>();
        String[][] picks = {{"2", "3-1.50,1-3.20"}, {"3", "21-8.50,90-30.00,99-50.00,09-40.00"}, {"4", "7-20.00,3-4.00"}, {"5", "33-2.00,13-5.00"},
                {"1", "3-1.85,0-4.20"}, {"1", "3-1.85,0-4.20", "0", "3"}, {"2", "3-1.50,1-3.20", "0", "3"}};
        for (String[] p : picks) {
            // The optional third and fourth entries replace the default drawn spf 3 and wdlspf 1
            // written into the JSON below.
            String[] drawn = p.length > 2 ? new String[]{p[2], p[3]} : new String[]{"3", "1"};
            OrderInfo.OrderBen bean = new Gson().fromJson("{\"matchno\":\"周五001\",\"homeshortname\":\"利物浦\",\"awayshortname\":\"阿森纳\",\"totalscore\":\"\","
                    + "\"result\":{\"spf\":\"" + drawn[0] + "\",\"wdlspf\":\"" + drawn[1] + "\",\"soccer\":\"21\",\"goals\":\"3\",\"half\":\"13\"}}", OrderInfo.OrderBen.class);
            // Buycontent picks the play (1 win/draw/loss, 2 让球, 3 scores, 4 total goals, 5
            // half/full), and buyvalue lists option-odds pairs, as the expected texts below show.
            bean.setBuycontent(p[0]);
            bean.setBuyvalue(p[1]);
            list.add(bean);
        }
        SimulationInfoAdapter adapter = new SimulationInfoAdapter(RuntimeEnvironment.getApplication(), list);
        View handicap = bind(adapter, 0);
        assertEquals("[周五001, 利物浦    vs    阿森纳, 让球, 让胜  1.50, 让平  3.20]", texts(handicap).toString());
        assertEquals(0xFFFF8503, textView(handicap, "让平  3.20").getCurrentTextColor());
        // Score codes read as home and away goals, so 21 is 2:1, while 90, 99 and 09 name the
        // other win, draw and loss; the drawn soccer value 21 marks 2:1.
        assertEquals("6 [2:1, 8.50, *, 胜其它, 30.00, 平其它, 50.00, 负其它, 40.00]", grid(bind(adapter, 1), R.id.score_grid));
        // Total goals code 7 reads 7+球, and the drawn goals value 3 marks 3球; half/full 33 reads
        // 胜-胜, and the drawn half value 13 marks 平-胜.
        assertEquals("3 [7+球, 20.00, 3球, 4.00, *]", grid(bind(adapter, 2), R.id.score_totle));
        assertEquals("3 [胜-胜, 2.00, 平-胜, 5.00, *]", grid(bind(adapter, 3), R.id.score_half));

        // One row recycled from match to match marks only the current match's result.
        RecyclerView.ViewHolder h = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(h, 0);
        // Position 6 has wdlspf 3, so 让胜 turns orange, and 让平 must go back to 0xFF333333 rather
        // than keep its colour from position 0.
        adapter.bindViewHolder(h, 6);
        assertEquals(0xFF333333, textView(h.itemView, "让平  3.20").getCurrentTextColor());
        assertEquals(0xFFFF8503, textView(h.itemView, "让胜  1.50").getCurrentTextColor());
        adapter.bindViewHolder(h, 4);
        // Positions 4 and 5 are marked by spf, drawn 3 then 0, so the mark moves from 胜 to 负.
        adapter.bindViewHolder(h, 5);
        assertEquals(0xFF333333, textView(h.itemView, "胜  1.85").getCurrentTextColor());
        assertEquals(0xFFFF8503, textView(h.itemView, "负  4.20").getCurrentTextColor());
    }
}
