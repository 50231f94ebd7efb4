// Stand-in for AdMob's MobileAds entry point (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Builds a new object on each call, unlike the SDK, which hands out one shared instance.
        return new RewardedVideoAd();
    }
}
