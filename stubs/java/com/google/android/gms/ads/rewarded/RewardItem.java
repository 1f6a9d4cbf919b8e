package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the reward earned; the code reads none of it. */
public interface RewardItem {
}
