/*
 * Robolectric tests for the app's RewardedAd wrapper, reusing UNIT_ID and idle() from
 * InterstitialAdTest. The listener logs each status passed to onRewarded: 1 after an earned
 * reward, 0 after a failed show.
 */
package org.cocos2dx.cpp.ad;

import static org.cocos2dx.cpp.ad.InterstitialAdTest.UNIT_ID;
import static org.cocos2dx.cpp.ad.InterstitialAdTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
public class RewardedAdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> heard = new ArrayList<>();
    private final RewardedAd.Listener listener = new RewardedAd.Listener() {
        public void onRewarded(int status) {
            heard.add(status);
        }
    };

    private RewardedAd loaded(String id) {
        RewardedAd ad = new RewardedAd(id);
        ad.init(activity);
        ad.preload();
        idle();
        return ad;
    }

    @Test
    public void isLoadedStartsALoadAndShowRewardsThenLoadsTheNext() {
        RewardedAd ad = new RewardedAd(UNIT_ID);
        ad.init(activity);
        // Only init has run here: isLoaded answers false but starts a load, which the next idle
        // completes.
        assertFalse(ad.isLoaded());
        idle();
        assertTrue(ad.isLoaded());

        ad.show(activity, listener);
        idle();
        assertEquals(Arrays.asList(1), heard);
        // Still loaded after the idle, so show started the next load and that same idle completed
        // it.
        assertTrue(ad.isLoaded());
    }

    @Test
    public void failedLoadLeavesNoAdAndAllowsALaterLoad() {
        RewardedAd ad = loaded("bad-unit");
        assertFalse(ad.isLoaded());
        // A looper that is not idle means the false isLoaded posted another load request.
        assertFalse("isLoaded starts a new load", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void failedShowRewardsZero() {
        RewardedAd ad = loaded(UNIT_ID);
        // A finishing activity makes the show fail, which is reported as status 0 with no reward.
        activity.finish();
        ad.show(activity, listener);
        idle();
        assertEquals(Arrays.asList(0), heard);
    }
}
