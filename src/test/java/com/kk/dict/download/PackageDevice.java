package com.kk.dict.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.studys.provider.StudysDatabase;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.voice.VoiceDatabase;

import example.updates.PackageServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

/**
 * The device the package tests run on: a mounted SD card, a network, the shipped dictionaries in
 * place, and the update host pointed at the package server stand-in through the JVM's HTTP proxy
 * setting.
 */
public class PackageDevice {
    public static final File PACKAGES = new File("stubs/example/updates");
    public final Application context = RuntimeEnvironment.getApplication();
    public final PackageServer server;

    public PackageDevice(File root) throws Exception {
        // The provider keeps its database in a static field, which outlives a test: each test gets
        // a new one, and the data root that DictApplication reads from it.
        ReflectionHelpers.setStaticField(DictProvider.class, "sDatabase", new StudysDatabase(context, "Studys.db", 2));
        AppGlobals.channel = SettingStore.getSdcardPath(context) + "/kkdict_studys/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's SD card root (SettingStore's default, fixed when that class loads), 2 GB free.
        ShadowStatFs.registerStats(new File(AppGlobals.channel).getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VoiceDatabase.getInstance().close();
        MovieCache.getInstance().close();
        // The SD card folder outlives a test, so each starts from an empty data root.
        ScreenUtils.deleteDirectory(new File(AppGlobals.channel));
        File dict = new File(AppGlobals.channel + Constants.DICT_DIR);
        dict.mkdirs();
        for (String name : new String[] { "vocabulary", "ciku_studys", "xiangjie_studys", "zidian_studys" }) {
            copy(context.getAssets().open(name + ".db"), new File(dict, name + ".db"));
        }
        server = new PackageServer(root);
        server.start();
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void close() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Puts a package's database in place as an installed download would. */
    public File install(String name) throws Exception {
        ZipFile zip = new ZipFile(new File(PACKAGES, "client/" + name + ".zip"));
        File target = new File(AppGlobals.channel + Constants.DICT_DIR + name + ".db");
        copy(zip.getInputStream(zip.entries().nextElement()), target);
        zip.close();
        return target;
    }

    /** Runs the main looper with the clock moving until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Waits until the app has sent a broadcast of the action; the last one sent. */
    public Intent awaitBroadcast(final String action) throws Exception {
        await(() -> last(action) != null);
        return last(action);
    }

    private Intent last(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (intent.getAction().equals("com.kk.dict.studys.action." + action)) {
                found = intent;
            }
        }
        return found;
    }

    /** Waits until the voice player has played all it was given. */
    public static void awaitSilence() throws Exception {
        await(() -> {
            Thread thread = ReflectionHelpers.getStaticField(AudioPlayer.class, "playerThread");
            MediaPlayer player = ReflectionHelpers.getStaticField(AudioPlayer.class, "player");
            return thread == null || !thread.isAlive() && !player.isPlaying();
        });
    }

    /** Lets the app's worker threads and the main looper run for about a second. */
    public static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The confirm dialog on screen, answered with its yes (ok) or no button; its message. */
    public static String answer(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        String message = ((android.widget.TextView) dialog.findViewById(R.id.text_content)).getText().toString();
        dialog.findViewById(yes ? R.id.button_ok : R.id.button_cancel).performClick();
        return message;
    }

    static void copy(InputStream in, File target) throws Exception {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
