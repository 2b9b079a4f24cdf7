package com.kk.dict.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.kk.dict.utils.AppGlobals;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device side of these screens' tests: SD card, main looper, and a page's script. */
final class Device {
    private Device() {
    }

    /**
     * An SD card that is mounted, with 2 GB free, as LaunchApp sets it. The app keeps the card path
     * it read first (SettingStore's default row), which in a later test of the same run is an
     * earlier test's card, so that one is given the space too.
     */
    static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File card : new File[] {Environment.getExternalStorageDirectory(), new File(AppGlobals.channel).getParentFile()}) {
            ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the app's worker threads go on, until done holds (5 s at most). */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Calls a method of the object the page knows as window.kkdict, as the page's script would. */
    static void callBridge(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("kkdict");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        idle();
    }
}
