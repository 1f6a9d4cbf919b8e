package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the answer to a rewarded load. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
