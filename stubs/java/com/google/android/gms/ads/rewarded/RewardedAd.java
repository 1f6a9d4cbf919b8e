package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: a rewarded ad. */
public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback callback) {
        load(adUnitId, callback, new RewardedAd());
    }

    /** The reward is earned once the ad has shown, before its dismissal. */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // Every successful show earns the reward here; the real SDK grants it only after enough
        // viewing.
        present(activity, new Runnable() {
            @Override
            public void run() {
                listener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }
}
