/*
 * Robolectric tests that start MainActivity against the stub server. They check what the home
 * screen loads, when the update and agreement dialogs appear, and switching between the three
 * bottom tabs. Network replies arrive while the main looper is idled, so the tests poll with
 * waitFor instead of asserting straight after start. One test changes the version the stub
 * reports, and newerVersionAgain sets it back after every test.
 */
package com.renvato.killaxiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvato.killaxiao.AppTest;
import com.renvato.killaxiao.R;
import com.renvato.killaxiao.ui.home.HomeFragment;
import com.renvato.killaxiao.ui.mine.MineFragment;
import com.renvato.killaxiao.ui.score.ScoreFragment;
import com.renvato.killaxiao.view.GeneralDialog;
import com.renvato.killaxiao.view.ProteclDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Start and the bottom tabs, from the launcher. Also prints what the home screen shows. */
public class AppStartTest extends AppTest {

    @After
    public void newerVersionAgain() {
        // Puts the stub's version back to 1.1, newer than the installed 1.0, so the next test sees
        // the update dialog whether or not this test changed the version.
        server("/stub/version", "ver=1.1", null);
    }

    /**
     * ShadowDialog keeps dismissed dialogs in its list, so isShowing is checked as well as the
     * type.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsHomeFromServerAndPrintsIt() {
        // READ_PHONE_STATE is denied so the start has a reason to ask for it; the assertion
        // inspects the last permission request the activity made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = start(MainActivity.class);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        View home = main.findViewById(R.id.fragment_layout);
        RecyclerView news = home.findViewById(R.id.recyclerView);
        waitFor("news rows", () -> news.getAdapter().getItemCount() >= 2);
        // The hit-rate text counts as loaded once it contains a decimal point.
        waitFor("hit rate", () -> ((TextView) home.findViewById(R.id.last7Percent)).getText().toString().contains("."));
        System.out.println("Home screen: " + texts(home));
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndAgreementOnlyOnce() {
        start(MainActivity.class);
        waitFor("update dialog", () -> shown(GeneralDialog.class));
        // On a first start the agreement dialog is expected alongside the update dialog.
        assertTrue(shown(ProteclDialog.class));

        // Clearing ShadowDialog's list means the checks below see only dialogs from the second
        // start.
        ShadowDialog.reset();
        server("/stub/version", "ver=1.0.0", null); // the installed 1.0, written in three parts
        MainActivity again = start(MainActivity.class);
        RecyclerView news = again.findViewById(R.id.fragment_layout).findViewById(R.id.recyclerView);
        waitFor("news rows", () -> news.getAdapter().getItemCount() >= 2);
        assertFalse(shown(GeneralDialog.class));
        // On the second start the agreement does not appear again, and a reported 1.0.0 counts as
        // equal to the installed 1.0, so there is no update dialog either.
        assertFalse(shown(ProteclDialog.class));
    }

    @Test
    public void tabsShowTheirFragmentAndMarkTheTab() {
        // The controller is built directly rather than through start because the test needs it for
        // recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate(); // as on rotation: the restored tabs are kept, not doubled
        idle();
        MainActivity main = controller.get();
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertVisible(main, HomeFragment.class);
        main.findViewById(R.id.score).performClick();
        idle();
        assertVisible(main, ScoreFragment.class);
        // The selected tab's text takes c_ffff8503 and the other tabs show c_ff666666.
        assertEquals(main.getResources().getColor(R.color.c_ffff8503), ((TextView) main.findViewById(R.id.score)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.c_ff666666), ((TextView) main.findViewById(R.id.home)).getCurrentTextColor());
        main.findViewById(R.id.mine).performClick();
        idle();
        assertVisible(main, MineFragment.class);
        assertEquals(main.getResources().getColor(R.color.c_ffff8503), ((TextView) main.findViewById(R.id.mine)).getCurrentTextColor());
        main.findViewById(R.id.home).performClick();
        idle();
        assertVisible(main, HomeFragment.class);
    }

    private static void assertVisible(MainActivity main, Class<?> shownType) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Checks every fragment: only the one of shownType may be visible and every other one
            // must be hidden. The simple class name labels a failing fragment.
            assertEquals(f.getClass().getSimpleName(), shownType.isInstance(f), !f.isHidden());
        }
    }
}
