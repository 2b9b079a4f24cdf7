package com.kk.dict.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import com.kk.dict.AppDevice;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.Constants;

import example.updates.PackageServer;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * The device the package tests run on: a fresh install on a mounted SD card, a network, the
 * shipped dictionaries in place, and the update host pointed at the package server stand-in
 * through the JVM's HTTP proxy setting.
 */
public class PackageDevice extends ExternalResource {
    public static final File PACKAGES = new File("stubs/example/updates");
    /**
     * The same application object for every test of the class.
     */
    public final Application context = AppDevice.app();
    private final File root;
    private PackageServer server;

    /** A rule that sets the device up before each test with the packages under root, or with none. */
    public PackageDevice(File root) {
        this.root = root;
    }

    @Override
    protected void before() throws Exception {
        // With no root the test calls start itself, once its packages exist.
        if (root != null) {
            start(root);
        }
    }

    /** Sets the device up with the packages under root, for a test that makes them first. */
    public void start(File root) throws Exception {
        // A fresh install first, then the network and the shipped dictionaries, before the package
        // server starts and the proxy points at it.
        AppDevice.freshInstall();
        AppDevice.setNetwork(ConnectivityManager.TYPE_WIFI);
        AppDevice.copyDictionaries();
        server = new PackageServer(root);
        server.start();
        AppDevice.proxyTo(server.getHost(), server.getPort());
    }

    @Override
    protected void after() {
        // Only a started device has a server or a proxy to undo.
        if (server != null) {
            server.stop();
            AppDevice.clearProxy();
        }
    }

    /** Puts a package's database in place as an installed download would. */
    public File install(String name) throws Exception {
        ZipFile zip = new ZipFile(new File(PACKAGES, "client/" + name + ".zip"));
        File target = new File(AppGlobals.dataRoot + Constants.DICT_DIR + name + ".db");
        // Copies only the archive's first entry.
        AppDevice.copy(zip.getInputStream(zip.entries().nextElement()), target);
        zip.close();
        return target;
    }

    /** Waits until the app has sent a broadcast of the action; the last one sent. */
    public Intent awaitBroadcast(final String action) {
        // Read again after the wait; an action may be sent more than once, and the last one is
        // returned.
        AppDevice.waitFor(() -> last(action) != null);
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
    public static void awaitSilence() {
        AppDevice.waitFor(() -> {
            Thread thread = ReflectionHelpers.getStaticField(AudioPlayer.class, "playerThread");
            MediaPlayer player = ReflectionHelpers.getStaticField(AudioPlayer.class, "player");
            // No player thread means nothing was played; otherwise the thread must have ended and
            // the player stopped.
            return thread == null || !thread.isAlive() && !player.isPlaying();
        });
    }

    public static void tap(View view) {
        // A down and an up at the origin with zero times, enough for a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
