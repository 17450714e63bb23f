/*
 * Each test builds MainActivity through Robolectric and checks only outward effects: toasts, the
 * latest alert dialog, the "base" shared preferences, log entries, and private or static fields
 * read by reflection. The stub player turns every state change into an "@onState" callback that
 * MainActivity logs, and the stub ad SDK answers at once, so a launch, a consent or a video reward
 * has finished when the call that started it returns. Consent is the "isFirstStart" flag: absent
 * means a first launch with a dialog, false means straight into the game.
 */
package com.bradania.shanhaijing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bradania.shanhaijing.config.TTAdManagerHolder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Launches MainActivity as the app is launched; README's start command runs the first-launch test. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;

    /**
     * Runs before every test: 0x20000 meets the stub player's GL_ES_2_0 threshold, so launches
     * pass the GL check unless a test lowers it.
     */
    @Before
    public void reportGlEs2() {
        context = RuntimeEnvironment.getApplication();
        setGlEsVersion(0x20000);
    }

    @Test
    public void deviceWithoutGlEs2IsRefused() {
        // 0x10000 is below that threshold, so checkGlEsVersion returns false.
        setGlEsVersion(0x10000);
        MainActivity activity = launch();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the consent dialog and before any view is added.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, content(activity).getChildCount());
    }

    @Test
    public void firstLaunchAsksForConsent() {
        launch();
        AlertDialog dialog = consentDialog();
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("山海之类隐私政策"));
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancelable, so the back key can dismiss it without either button;
        // cancellingStoresNothingAndAsksAgain covers that path.
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void acceptingStoresConsentAndEntersTheGame() {
        MainActivity activity = launch();
        click(consentDialog(), AlertDialog.BUTTON_POSITIVE);
        // The default of true means a false here can only have been written.
        assertFalse(prefs().getBoolean("isFirstStart", true));
        assertGameEntered(activity);
    }

    @Test
    public void refusingKillsTheProcessAndStoresNothing() {
        launch();
        AlertDialog dialog = consentDialog();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(prefs().contains("isFirstStart"));
    }

    @Test
    public void cancellingStoresNothingAndAsksAgain() {
        MainActivity activity = launch();
        AlertDialog dialog = consentDialog();
        dialog.cancel();
        // Runs any work that cancel posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("isFirstStart"));
        assertEquals(0, content(activity).getChildCount());
        // A second launch with nothing stored must build a fresh dialog, not reuse the cancelled
        // one.
        launch();
        assertTrue(consentDialog().isShowing());
        assertNotSame(dialog, consentDialog());
    }

    @Test
    public void laterLaunchGoesStraightIn() {
        MainActivity activity = launchAfterConsent();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertGameEntered(activity);
    }

    @Test
    @Config(shadows = FailingPlayer.class, instrumentedPackages = "org.egret.egretnativeandroid")
    public void playerThatFailsToStartShowsNothing() {
        MainActivity activity = launchAfterConsent();
        assertEquals("Initialize native failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content(activity).getChildCount());
        // The ad holder never received this activity, so a failed start skips ad setup.
        assertFalse(ReflectionHelpers.getStaticField(TTAdManagerHolder.class, "activity") == activity);
    }

    @Test
    public void pauseAndResumeReachThePlayer() {
        prefs().edit().putBoolean("isFirstStart", false).commit();
        // Built here rather than through launch so the controller stays available for pause and
        // resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        assertTrue(logged("MainActivity", "Get @onState: paused"));
        // Cleared so the next check can only match an entry written by resume.
        ShadowLog.clear();
        controller.resume();
        assertTrue(logged("MainActivity", "Get @onState: resumed"));
    }

    @Test
    public void backKeyExitsTheGameAndFinishes() {
        MainActivity activity = launchAfterConsent();
        // Key down alone must exit the game; finishing waits for key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("MainActivity", "Get @onState: exited"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchedVideoTellsTheGame() {
        // Plays the script asking for a video; since the stub ad loads and verifies within the
        // call, watchEnd is already logged when it returns.
        player(launchAfterConsent()).callFromScript("watchVideo", "level 3");
        assertTrue(logged("MainActivity", "GetJS message: level 3"));
        assertTrue(logged("EgretNativeAndroid", "callExternalInterface watchEnd: "));
    }

    @Test
    public void adThatFailsToLoadIsLoggedAndTheGameIsNotTold() {
        launchAfterConsent();
        // An empty code id makes the stub loader call onError, so no ad is shown.
        TTAdManagerHolder.showAds("");
        // get(0): the failure must be the first entry under this tag.
        assertTrue(ShadowLog.getLogsForTag("TTAdManagerHolder").get(0).msg.startsWith("Load reward video failed"));
        assertFalse(logged("EgretNativeAndroid", "callExternalInterface watchEnd: "));
    }

    @Test
    public void playerCallbacksAreLogged() {
        EgretNativeAndroid player = player(launchAfterConsent());
        // Calls the callbacks directly, so their logging is checked without a real state change.
        player.callFromScript("@onState", "a");
        player.callFromScript("@onError", "b");
        player.callFromScript("@onJSError", "c");
        assertTrue(logged("MainActivity", "Get @onState: a"));
        assertTrue(logged("MainActivity", "Get @onError: b"));
        assertTrue(logged("MainActivity", "Get @onJSError: c"));
    }

    /** A player whose initialize fails, as the real one does when it can't start. */
    @Implements(EgretNativeAndroid.class)
    public static class FailingPlayer {
        @Implementation
        protected boolean initialize(String url) {
            return false;
        }
    }

    private void assertGameEntered(MainActivity activity) {
        EgretNativeAndroid player = player(activity);
        // Checks only that the flag is set; the stub player does not act on it.
        assertTrue(player.config.immersiveMode);
        assertTrue(logged("MainActivity", "Get @onState: started"));
        assertSame(player.getRootFrameLayout(), content(activity).getChildAt(0));
        // Ad init ran with this activity.
        assertSame(activity, ReflectionHelpers.getStaticField(TTAdManagerHolder.class, "activity"));
    }

    private MainActivity launch() {
        // setup drives the activity through create, start and resume, so the whole launch path has
        // run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A later launch: consent was given before. */
    private MainActivity launchAfterConsent() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        prefs().edit().putBoolean("isFirstStart", false).commit();
        return launch();
    }

    private void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        // The shadow ActivityManager returns this info from getDeviceConfigurationInfo, which the
        // stub's checkGlEsVersion reads.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    private static AlertDialog consentDialog() {
        // The latest dialog shown in this test, or null when none was.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so the work the click posts, such as dismissing, runs before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static EgretNativeAndroid player(MainActivity activity) {
        // Reads MainActivity's private nativeAndroid field by reflection.
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    private static boolean logged(String tag, String message) {
        // True when any entry under tag has exactly this message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }
}
