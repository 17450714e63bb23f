// Stand-in for the rewarded-video ad SDK, which no registry serves: only what the app's ad holder
// calls or implements. It opens no network and plays no video.
package com.bytedance.sdk.openadsdk;

public final class TTAdNative {

    static final int ERROR_NOT_INITIALISED = 4000;
    static final int ERROR_NO_CODE_ID = 40004;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!TTAdSdk.isInitialised()) {
            listener.onError(ERROR_NOT_INITIALISED, "the SDK is not initialised");
        } else if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "the ad slot has no code id");
        } else {
            // Calls back before this returns, where the SDK answers only after fetching the ad.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        }
    }
}
