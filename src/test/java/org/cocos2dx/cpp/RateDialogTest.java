/*
 * Robolectric tests that drive RateDialog's showClickRate and showQuitRate on freshly set-up
 * activities and inspect the dialog through ShadowDialog.getLatestDialog. The listener logs every
 * callback name into calls, so each test asserts exactly which callbacks fired, in what order and
 * how often. newProcess replaces the static rateItem with a new RateItem before each test. Calling
 * it mid-test imitates a restart while saved preferences stay in place.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pool.snooker.pool.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final List<String> calls = new ArrayList<>();
    private final RateDialog.RateDialogListener listener = new RateDialog.RateDialogListener() {
        public void onDialogHide() {
            calls.add("hide");
        }

        public void onDialogClose() {
            calls.add("close");
        }

        public void onDialogClick() {
            calls.add("click");
        }
    };

    /** rateItem is static: each test starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // The name must match RateDialog's static field exactly, or every test fails here with
        // NoSuchFieldException.
        Field rateItem = RateDialog.class.getDeclaredField("rateItem");
        rateItem.setAccessible(true);
        rateItem.set(null, new RateDialog.RateItem());
    }

    private static Activity activity() {
        // setup() takes the activity through create, start and resume so it can host a dialog;
        // every call builds a new activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void clickRateShowsTheDialogUntilCloseIsClicked() {
        RateDialog.showClickRate(activity(), listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Us", text(dialog, R.id.ratedialog_title));
        assertEquals("OK", text(dialog, R.id.ratedialog_btn_ok));

        // Back must not dismiss the dialog; only the close button does. The expected log shows
        // that back fired nothing and close fired only onDialogClose.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ratedialog_btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("close"), calls);
    }

    @Test
    public void textFallsBackFromLanguageAndCountryToLanguageToEnglish() {
        // Each row pairs a qualifier with the expected title: both Chinese regions have their own
        // text, while it-rIT has none and expects the English default.
        String[][] cases = {{"zh-rCN", "给我们评分"}, {"zh-rTW", "給我們評分"}, {"it-rIT", "Rate Us"}};
        for (String[] c : cases) {
            // Qualifiers must be set before activity() builds the activity whose resources use
            // them; c[0] in the assertion names the failing locale.
            RuntimeEnvironment.setQualifiers(c[0]);
            RateDialog.showClickRate(activity(), listener);
            assertEquals(c[0], c[1], text(ShadowDialog.getLatestDialog(), R.id.ratedialog_title));
        }
    }

    @Test
    public void okStoresTheClickAndOpensTheStoreOnlyWhenItResolves() {
        Activity activity = activity();
        // With a null listener and no app resolving the store link, OK must still save "yes" under
        // rate_click and start nothing, without failing on the missing listener.
        RateDialog.showClickRate(activity, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ratedialog_btn_ok).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("yes", activity.getSharedPreferences("snk_rate", Context.MODE_PRIVATE)
                .getString("rate_click", ""));

        // Must equal RateDialog's store intent under filterEquals, which compares action, data,
        // type, package, component and categories but not extras.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()))
                .setPackage("com.android.vending");
        // Registering a ResolveInfo lets the package manager resolve this intent, and only then
        // does OK start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        RateDialog.showClickRate(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ratedialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(store.filterEquals(shadowOf(activity).getNextStartedActivity()));
        assertEquals(Arrays.asList("click"), calls);
    }

    @Test
    public void quitRateShowsOncePerProcess() {
        Activity activity = activity();
        // A call may return without showing, so showQuitRate is retried until a dialog appears, at
        // most 100 times; the callbacks of those calls are cleared below.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            RateDialog.showQuitRate(activity, listener);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        calls.clear();
        for (int i = 0; i < 30; i++) {
            RateDialog.showQuitRate(activity, listener);
        }
        // Once shown, no later call in the same process builds another dialog; each of the 30
        // calls reports onDialogHide once instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Collections.nCopies(30, "hide"), calls);
    }

    @Test
    public void quitRateStaysHiddenAcrossRestartsOnceOkWasClicked() throws Exception {
        Activity activity = activity();
        RateDialog.showClickRate(activity, null);
        Dialog clicked = ShadowDialog.getLatestDialog();
        clicked.findViewById(R.id.ratedialog_btn_ok).performClick();

        // Resets static state as a restart would, but the rate_click preference saved by OK
        // survives, and the test expects it to keep all 30 quit calls from showing.
        newProcess();
        for (int i = 0; i < 30; i++) {
            RateDialog.showQuitRate(activity, listener);
        }
        assertSame(clicked, ShadowDialog.getLatestDialog());
        assertEquals(Collections.nCopies(30, "hide"), calls);
    }
}
