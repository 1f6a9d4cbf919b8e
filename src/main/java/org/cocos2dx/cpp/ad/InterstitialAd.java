/*
 * Loads, caches and shows one Google Mobile Ads interstitial at a time, and reports each show
 * request to a listener that is notified once and then dropped. init stores the context that
 * loading and showing use, so it must run before preload or show. Unless the ad is forced, a
 * cached ad is shown only if at least adIntervalTime seconds have passed since the last close, or
 * a random draw passes. After a dismissal the cached ad is cleared and the next load begins.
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
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAd {
    private String TAG = "IntersAd";
    private Context context;
    private String id = "";

    private com.google.android.gms.ads.interstitial.InterstitialAd ad = null;
    private boolean isLoading = false;

    private boolean isForceToShow = false;
    private long adShowTime = 0;
    private int adIntervalTime = 60;
    private int adProbability = 35;
    private Listener listener;

    public InterstitialAd(String id, boolean isForce) {
        this.id = id;
        isForceToShow = isForce;
    }

    public interface Listener {
        void onAdClosed();
        void onAdNotShowed();
    }

    /**
     * With adShowTime still 0 the elapsed time is huge, so the first ad always qualifies. Example:
     * closed at t=1000, asked at t=1030, 30 < 60, so it shows only if rand is 0..35, which is 36
     * of the 100 possible values.
     */
    private boolean isTimeToShow() {
        long timeNow = System.currentTimeMillis() / 1000;
        int rand = (int) (Math.random() * 100);
        return (timeNow - adShowTime) >= adIntervalTime || rand <= adProbability;
    }

    private void updateShowTime() {
        adShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Stamping the close time here, not at show time, makes the interval count from when the user
     * dismissed the ad.
     */
    private void adClosed() {
        updateShowTime();
        if (listener != null) {
            listener.onAdClosed();
            listener = null;
        }
    }

    private void adNotShowed() {
        if (listener != null) {
            listener.onAdNotShowed();
            listener = null;
        }
    }

    /**
     * Returns at once and finishes later through the callback, so a show call that triggers this
     * load still finds ad null.
     */
    private void loadAd() {
        if (ad != null) {
            return;
        }

        if (isLoading) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Set before the async call so repeated calls during the request do not start a second
        // load.
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        Log.i(TAG, "onAdLoaded");
                        ad = interstitialAd;
                        isLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        ad = null;
                        isLoading = false;
                    }
                });
    }


    /**
     * Kicking off a load first means a request that finds no ad still leaves one loading for the
     * next call.
     */
    public void show(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;

        loadAd();
        if (ad == null || (isForceToShow == false && isTimeToShow() == false)) {
            adNotShowed();
            return;
        }

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before loadAd, because loadAd returns early while ad is non-null.
                ad = null;
                Log.d("TAG", "The ad was dismissed.");
                loadAd();
                adClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                ad = null;
                Log.d("TAG", "The ad failed to show.");
                adNotShowed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("TAG", "The ad was shown.");
            }
        });
        // The stored context must be an Activity, or this cast throws.
        ad.show((Activity) this.context);


    }

    public void preload() {
        loadAd();
    }

    /**
     * Resetting ad and isLoading discards any cached ad, and a later callback from an older
     * request may still set ad.
     */
    public void init(Context context) {
        this.context = context;
        this.listener = null;
        this.ad = null;
        this.isLoading = false;
    }
}
