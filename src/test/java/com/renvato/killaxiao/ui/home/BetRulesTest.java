/*
 * Checks the confirm screens' arithmetic without going through the bet screen. Matches are built
 * directly as BetBean objects, put in a map keyed by game number and passed in the intent's
 * betHash extra. The screens are then read through their text views, the pass-type popup, the
 * multiplier field and the logged order body. Bet counts, money at 2 yuan a bet, predicted prize
 * ranges, multiplier bounds and the order string of multi and single bets are traced against fixed
 * odds.
 */
package com.renvato.killaxiao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.BetBean;
import com.renvato.killaxiao.entity.BetDetailBean;
import com.renvato.killaxiao.utils.SerializableHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Pass options, bet count, money and prize range, multiplier bounds, order body, single-bet sums. */
public class BetRulesTest extends AppTest {

    /** A match with picks of one play type: content key, odds, content key, odds … */
    private static BetBean match(long gameno, String type, Object... picks) {
        // Gson fills the match from a small JSON literal: the home team is 主 followed by the game
        // number, the away team is always 客 and the handicap is -1.
        BetBean bet = new Gson().fromJson("{\"gameno\":\"" + gameno + "\",\"realplaytime\":\"0\",\"hometeamname\":\"主" + gameno
                + "\",\"awayteamname\":\"客\",\"wlhandicap\":\"-1\"}", BetBean.class);
        BetDetailBean detail = new BetDetailBean();
        detail.setDetail_content_list(new ArrayList<>());
        detail.setDetail_content_odd(new HashMap<>());
        // picks alternate a String content key and a Double odds value. Any other types fail the
        // casts, and an odd count fails on picks[i + 1].
        for (int i = 0; i < picks.length; i += 2) {
            detail.getDetail_content_list().add((String) picks[i]);
            detail.getDetail_content_odd().put((String) picks[i], (Double) picks[i + 1]);
        }
        HashMap<String, BetDetailBean> types = new HashMap<>();
        // Each built match carries exactly one play type, keyed by the type string.
        types.put(type, detail);
        bet.setDetailBean_list(types);
        return bet;
    }

    /** The confirm screen as the bet screen opens it, with the matches in a Serializable "betHash". */
    private static <T extends Activity> T confirm(Class<T> cls, BetBean... matches) {
        HashMap<Long, BetBean> hash = new HashMap<>();
        for (BetBean m : matches) {
            // Keys are the parsed game numbers, so matches with the same number replace each
            // other.
            hash.put(Long.parseLong(m.getGameno()), m);
        }
        SerializableHashMap map = SerializableHashMap.getInstance();
        map.setMap(hash);
        // The map is put in as a Serializable extra under betHash, and the screen is then taken
        // through setup.
        T screen = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("betHash", map)).setup().get();
        idle();
        return screen;
    }

    private static BetBean[] plain(int n, String otherType) {
        BetBean[] out = new BetBean[n];
        for (int i = 0; i < n; i++) {
            // Every match gets pick 3 at odds 2.0 under type 1, except the first, which takes
            // otherType when one is given. For example, plain(6, "3") makes match 1 type 3 and
            // matches 2 to 6 type 1.
            out[i] = match(i + 1, i == 0 && otherType != null ? otherType : "1", "3", 2.0);
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static GridView passGrid(BetConfirmActivity screen) {
        click(screen, R.id.ll_play_type);
        // The pass-type grid lives in the popup that ll_play_type opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
    }

    private static List<String> passOptions(BetConfirmActivity screen) {
        GridView grid = passGrid(screen);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is bound fresh from the adapter and its texts are collected, giving the
            // labels in grid order.
            out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }

    private static void pick(GridView grid, int position) {
        // Clicks a grid entry by adapter index, without a cell view, and then lets the screen
        // update.
        grid.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void passOptionsFollowMatchCountAndPlayTypes() {
        BetConfirmActivity nine = confirm(BetConfirmActivity.class, plain(9, null));
        // Nine one-pick matches: options stop at 8串一, which is also the default, and the C(9,8) =
        // 9 combinations of one bet each cost 18 yuan.
        assertEquals("[2串一, 3串一, 4串一, 5串一, 6串一, 7串一, 8串一]", passOptions(nine).toString());
        assertEquals("8串一", text(nine, R.id.tv_play_type));
        assertEquals("9注 1倍  18元", text(nine, R.id.tv_bet_money));

        BetConfirmActivity withScore = confirm(BetConfirmActivity.class, plain(6, "3"));
        // With a type 3 match among six, options go only up to 4串一 and nothing is preselected, so
        // the totals are zero and submitting asks for a plan.
        assertEquals("[2串一, 3串一, 4串一]", passOptions(withScore).toString());
        assertEquals("过关方式", text(withScore, R.id.tv_play_type));
        assertEquals("0注 1倍  0元", text(withScore, R.id.tv_bet_money));
        assertEquals("预测奖金：0元", text(withScore, R.id.tv_predict_award));
        click(withScore, R.id.rl_submit);
        assertEquals("至少选择一个投注方案", ShadowToast.getTextOfLatestToast());

        BetConfirmActivity withGoals = confirm(BetConfirmActivity.class, plain(6, "4"));
        // With a type 4 match, every size up to the six matches is offered and the largest is
        // preselected.
        assertEquals("[2串一, 3串一, 4串一, 5串一, 6串一]", passOptions(withGoals).toString());
        assertEquals("6串一", text(withGoals, R.id.tv_play_type));
    }

    @Test
    public void betCountMoneyPrizeAndMultiplier() {
        BetConfirmActivity screen = confirm(BetConfirmActivity.class,
                match(1, "1", "3", 2.0, "1", 3.0), match(2, "1", "0", 1.5), match(3, "1", "3", 4.0));
        // For three matches 3串一 is preselected: 2×1×1 = 2 bets, 4 yuan. The prize is odds product
        // × 2 yuan, from 2.0×1.5×4.0×2 = 24 to 3.0×1.5×4.0×2 = 36.
        assertEquals("2注 1倍  4元", text(screen, R.id.tv_bet_money));
        assertEquals("预测奖金：24.00 - 36.00元", text(screen, R.id.tv_predict_award));
        pick(passGrid(screen), 0);
        assertEquals("2串一,3串一", text(screen, R.id.tv_play_type));
        // Adding 2串一 gives pairs 2×1 + 2×1 + 1×1 = 5, plus the 2 triples = 7 bets.
        assertEquals("7注 1倍  14元", text(screen, R.id.tv_bet_money));
        // From the smallest combination over all pass types (2.0 × 1.5) to the largest (3.0 × 1.5 × 4.0).
        assertEquals("预测奖金：6.00 - 36.00元", text(screen, R.id.tv_predict_award));

        click(screen, R.id.rl_add);
        assertEquals("7注 2倍  28元", text(screen, R.id.tv_bet_money));
        // The multiple scales the money and both ends of the prize: 14×2 = 28, 6×2 = 12, 36×2 =
        // 72.
        assertEquals("预测奖金：12.00 - 72.00元", text(screen, R.id.tv_predict_award));
        click(screen, R.id.rl_cut);
        // From 2, the first cut reaches 1 and the second is refused at the minimum.
        click(screen, R.id.rl_cut);
        assertEquals("最小投注1倍", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ed_count)).setText("99999");
        // A typed multiple applies at once: 7 × 99999 × 2 = 1399986.
        assertEquals("7注 99999倍  1399986元", text(screen, R.id.tv_bet_money));
        click(screen, R.id.rl_add);
        // Adding beyond the maximum of 99999 is refused.
        assertEquals("最大投注99999倍", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ed_count)).setText("0");
        // A typed 0 falls back to a multiple of 1.
        assertEquals("7注 1倍  14元", text(screen, R.id.tv_bet_money));
        ((EditText) screen.findViewById(R.id.ed_count)).setText("12345678901");
        // An eleven-digit entry ends up as 12345, its first five digits, so 7 × 12345 × 2 =
        // 172830.
        assertEquals("7注 12345倍  172830元", text(screen, R.id.tv_bet_money));
    }

    @Test
    public void orderBodiesOfMultiAndSingleBets() throws Exception {
        loginNewUser("123456");
        // Logs are cleared so that index 0 of each tag is the body of this test's submission.
        ShadowLog.reset();
        // Two matches with one and two picks default to 2串一: 1×2 = 2 bets, 4 yuan. The prize runs
        // from 2.0×1.5×2 = 6.00 to 2.0×3.0×2 = 12.00.
        BetConfirmActivity multi = confirm(BetConfirmActivity.class, match(3001, "2", "3", 2.0), match(3002, "1", "3", 1.5, "1", 3.0));
        click(multi, R.id.rl_submit);
        String body = ShadowLog.getLogsForTag("bettest").get(0).msg;
        // Split by #, buycontent holds the bet type, the pass type, the matches, the bet count and
        // the money. Matches are gameno|type|picks joined by colons, with picks joined by commas;
        // the device serial is checked only as hex digits and colons.
        assertTrue(body, body.matches("投注字符串：lotteryid=1&bettype=9&passway=2-1&ordermoney=4&buycontent=9#2-1#3001\\|2\\|3:3002\\|1\\|3,1#2#4"
                + "&mobileType=robolectric&mobileSn=[0-9a-f:]+&ordertype=0&preminmoney=6.00&premaxmoney=12.00"));

        SingleBetConfirmActivity single = confirm(SingleBetConfirmActivity.class, match(3001, "1", "3", 1.5, "1", 3.0), match(3002, "2", "0", 2.0));
        // As singles each pick is one bet, so 3 bets cost 6 yuan. The prize runs from the lowest
        // pick 1.5×2 = 3.00 to the highest 3.0×2 = 6.00.
        assertEquals("3注 1倍  6元", text(single, R.id.tv_bet_money));
        assertEquals("预测奖金：3.00 - 6.00元", text(single, R.id.tv_predict_award));
        click(single, R.id.rl_submit);
        // The single screen logs its body under a different tag from the multi screen.
        body = ShadowLog.getLogsForTag("debugtest").get(0).msg;
        assertTrue(body, body.matches("投注字符串：lotteryid=1&bettype=9&passway=1-1&ordermoney=6&buycontent=9#1-1#3001\\|1\\|3,1:3002\\|2\\|0#3#6"
                + "&mobileType=robolectric&mobileSn=[0-9a-f:]+&ordertype=0&preminmoney=3.00&premaxmoney=6.00"));

        RecyclerView rows = single.findViewById(R.id.recyclerView);
        // Row 0 is match 3001, so removing it leaves 3002's one pick at 2.0: 1 bet, 2 yuan, and a
        // prize of 2.0×2 = 4.00 at both ends.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_clear).performClick();
        idle();
        assertEquals("1注 1倍  2元", text(single, R.id.tv_bet_money));
        assertEquals("预测奖金：4.00 - 4.00元", text(single, R.id.tv_predict_award));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_clear).performClick();
        // The last remaining match cannot be removed.
        assertEquals("最少选择一场赛事，无法再删除赛事", ShadowToast.getTextOfLatestToast());
        ((EditText) single.findViewById(R.id.ed_count)).setText("0");
        // The multiple rules are the same as on the multi screen: 0 becomes 1, and eleven digits
        // become 12345, so 1 × 12345 × 2 = 24690.
        assertEquals("1注 1倍  2元", text(single, R.id.tv_bet_money));
        ((EditText) single.findViewById(R.id.ed_count)).setText("12345678901");
        assertEquals("1注 12345倍  24690元", text(single, R.id.tv_bet_money));
    }
}
