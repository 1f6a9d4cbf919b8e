package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: what its interstitial
 * and rewarded ads share here. A load succeeds only for an ad unit id of the form
 * ca-app-pub-<digits>/<digits>; an ad shows once. Every answer is posted to the main looper.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean spent = false;

    protected static <T> void load(final String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the id's form decides; the real SDK asks its servers, which can fail for
                // any id.
                if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: " + adUnitId));
                }
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; reward, when not null, runs between showing and dismissal. */
    protected void present(Activity activity, final Runnable reward) {
        final FullScreenContentCallback callback = this.callback;
        final String refusal = spent ? "The ad has already been shown."
                : activity.isFinishing() ? "The activity is finishing." : null;
        spent = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (refusal != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(refusal));
                    return;
                }
                // Dismissal follows at once, while a real ad waits for the user to close it.
                callback.onAdShowedFullScreenContent();
                if (reward != null) {
                    reward.run();
                }
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
