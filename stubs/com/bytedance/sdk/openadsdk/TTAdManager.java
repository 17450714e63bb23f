// Stand-in for the rewarded-video ad SDK, which no registry serves: only what the app's ad holder
// calls or implements. It opens no network and plays no video.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
