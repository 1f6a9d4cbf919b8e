/*
 * Robolectric tests for the app's InterstitialAd wrapper over com.google.android.gms.ads classes
 * that post every load and show answer to the main looper. Each test runs init, preload, idle and
 * show in that order. idle() must run before an outcome is read, since nothing arrives until the
 * looper drains. The listener logs closed or notShowed once per show.
 */
package org.cocos2dx.cpp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Matches the ca-app-pub-digits/digits form FullScreenAd.load accepts; RewardedAdTest reuses
     * it along with idle().
     */
    static final String UNIT_ID = "ca-app-pub-1234/5678";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private final InterstitialAd.Listener listener = new InterstitialAd.Listener() {
        public void onAdClosed() {
            heard.add("closed");
        }

        public void onAdNotShowed() {
            heard.add("notShowed");
        }
    };

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InterstitialAd preloaded(String id, boolean isForce) {
        InterstitialAd ad = new InterstitialAd(id, isForce);
        ad.init(activity);
        ad.preload();
        idle();
        return ad;
    }

    @Test
    public void showsTheLoadedAdUntilItCloses() {
        preloaded(UNIT_ID, false).show(activity, listener);
        idle();
        assertEquals(Arrays.asList("closed"), heard);
    }

    @Test
    public void forcedShowRightAfterACloseShowsTheNextAd() {
        InterstitialAd ad = preloaded(UNIT_ID, true);
        ad.show(activity, listener);
        // This idle must also finish a fresh load after the close, since the second show expects
        // another closed.
        idle();
        ad.show(activity, listener);
        idle();
        assertEquals(Arrays.asList("closed", "closed"), heard);
    }

    @Test
    public void notShowedWhileNoAdIsLoaded() {
        InterstitialAd loading = new InterstitialAd(UNIT_ID, true);
        loading.init(activity);
        loading.preload();
        // Shown before any idle, while the load answer is still queued; heard is read without
        // idling, so notShowed is reported during show itself.
        loading.show(activity, listener);
        preloaded("", true).show(activity, listener);
        assertEquals(Arrays.asList("notShowed", "notShowed"), heard);
    }

    @Test
    public void failedLoadLeavesNoAdAndAllowsALaterLoad() {
        InterstitialAd ad = preloaded("bad-unit", true);
        ad.show(activity, listener);
        assertEquals(Arrays.asList("notShowed"), heard);
        // A pending looper task shows that show started a new load after the failed one.
        assertFalse("show starts a new load", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void failedShowIsNotShowed() {
        InterstitialAd ad = preloaded(UNIT_ID, true);
        // A finishing activity makes FullScreenAd.present refuse the show, which reaches the
        // listener as notShowed.
        activity.finish();
        ad.show(activity, listener);
        idle();
        assertEquals(Arrays.asList("notShowed"), heard);
    }
}
