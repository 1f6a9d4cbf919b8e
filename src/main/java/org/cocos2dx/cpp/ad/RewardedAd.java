/*
 * Loads and caches one rewarded ad, shows it, and reports the outcome once to a listener: 1 if the
 * user earned the reward before dismissal, otherwise 0. isRewarded is set by the reward callback
 * during the show and read when the ad is dismissed. isLoaded is the check before show, because
 * show uses the cached ad directly. When isLoaded finds no ad it starts a load on the UI thread.
 * Each dismissal clears the ad and loads the next one.
 */
package org.cocos2dx.cpp.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAd {
    private String TAG = "RewardedAd";
    private Context context;
    private String id = "";

    private com.google.android.gms.ads.rewarded.RewardedAd ad = null;
    private Listener listener = null;

    private boolean isLoading = false;
    private boolean isRewarded = false;


    public RewardedAd(String id) {
        this.id = id;
    }


    public interface Listener {
        void onRewarded(int status);
    }

    /**
     * The preload is posted to the UI thread, so this call can come from another thread, but the
     * result is still false for this call.
     */
    public boolean isLoaded() {
        if (ad == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    preload();
                }
            });
            return false;
        }
        return ad != null;
    }

    private void loadRewardedAd() {
        if (ad != null) {
            return;
        }

        if (isLoading) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Reset so a reward from an earlier show is not credited to the next one.
        isRewarded = false;
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.rewarded.RewardedAd.load(context, id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, adError.getMessage());
                        ad = null;
                        isLoading = false;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
                        Log.d(TAG, "Ad was loaded.");
                        ad = rewardedAd;
                        isLoading = false;
                    }
                });
    }

    public void show(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Reset here as well, so the status reflects only this show's reward callback.
        isRewarded = false;

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                ad = null;
                if (RewardedAd.this.listener != null) {
                    // A failed show counts as not rewarded and clears the listener, but unlike
                    // dismissal it does not start a reload.
                    RewardedAd.this.listener.onRewarded(0);
                    RewardedAd.this.listener = null;
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                ad = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                if (RewardedAd.this.listener != null) {
                    // The reward callback is expected to fire before dismissal, which is why
                    // isRewarded is read here.
                    RewardedAd.this.listener.onRewarded(isRewarded ? 1 : 0);
                    RewardedAd.this.listener = null;
                }

                loadRewardedAd();
            }
        });

        // The context must be an Activity, or this cast throws.
        ad.show((Activity) this.context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "The user earned the reward.");
                isRewarded = true;
            }
        });
    }

    public void preload() {
        loadRewardedAd();
    }

    /**
     * Clears any cached ad and flags. Call this before isLoaded, which casts the stored context.
     */
    public void init(Context context) {
        this.context = context;
        this.listener = null;
        this.ad = null;

        this.isLoading = false;
        this.isRewarded = false;
    }
}
