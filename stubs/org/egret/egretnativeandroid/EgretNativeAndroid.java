// Stand-in for the Egret native player (engine, renderer and JavaScript runtime), which no registry
// serves. It runs no game and opens no URL: it keeps the player's state, reports it to the
// callbacks the app registers, and lets a test play the game script's part.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";
    private static final int GL_ES_2_0 = 0x20000;

    /** The player's settings, read when it starts. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;
    private String state;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= GL_ES_2_0;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /** The player's call into the game script; no script runs here, so the call is logged. */
    public void callExternalInterface(String name, String value) {
        Log.d(TAG, "callExternalInterface " + name + ": " + value);
    }

    /** Plays the game script's part: calls the callback registered under {@code name}. */
    public void callFromScript(String name, String message) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    public boolean initialize(String url) {
        rootFrameLayout = new FrameLayout(context);
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            callFromScript("@onError", "cannot start the game at " + url);
            return false;
        }
        setState("started");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        setState("paused");
    }

    public void resume() {
        setState("resumed");
    }

    public void exitGame() {
        setState("exited");
    }

    private void setState(String newState) {
        if (!newState.equals(state)) {
            state = newState;
            callFromScript("@onState", newState);
        }
    }
}
