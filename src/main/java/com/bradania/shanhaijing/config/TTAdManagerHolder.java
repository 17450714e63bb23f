/*
 * Two calls in a fixed order: init starts the SDK with APP_ID and stores an ad loader and the
 * activity in static fields, then each showAds call reads them to load a rewarded video for the
 * given code id. Once a video loads, a listener is attached before the ad is shown on the stored
 * activity, so its reward callback can reach watchEnd; a load error is only logged and the game
 * hears nothing.
 */
package com.bradania.shanhaijing.config;

import android.content.Context;
import android.util.Log;

import com.bradania.shanhaijing.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Sets up the ad SDK once the game has started and shows a rewarded video when the game asks for
 * one; a verified reward is handed back to the activity.
 */
public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    // A placeholder, as the slot id that MainActivity passes to showAds is.
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Set by init and read by showAds, so showAds needs init to have run first; a later init
     * replaces both.
     */
    private static MainActivity activity;
    private static TTAdNative adNative;

    public static void init(Context context, MainActivity mainActivity, EgretNativeAndroid nativeAndroid) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        activity = mainActivity;
    }

    public static void showAds(String codeId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure ends here: no callback reaches the activity.
                Log.e(TAG, "Load reward video failed: " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Must come before showRewardVideoAd, which reports its events only to a listener
                // already set.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // An unverified reward is ignored, so watchEnd runs only for a verified
                        // one.
                        if (rewardVerify) {
                            activity.watchEnd();
                        }
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
