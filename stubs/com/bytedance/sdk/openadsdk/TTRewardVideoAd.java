// Stand-in for the rewarded-video ad SDK, which no registry serves: only what the app's ad holder
// calls or implements. It opens no network and plays no video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No video can play here: the ad reports it watched to the end and the reward verified. */
    public void showRewardVideoAd(Activity activity) {
        // Both callbacks run before this returns; the SDK calls them only after the video plays.
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, null);
        }
    }
}
