/*
 * Starts the shortcut activity the way a launcher would: it queries the package manager for this
 * package's launcher entries and takes the one labelled with the shortcut name. The test then
 * checks both branches. Without the companion package, the activity finishes and later starts an
 * installer intent for an apk under the data root. With the companion installed and resolvable,
 * the companion's main activity is started exactly once.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.utils.AppGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The second launcher icon, started as the launcher finds it in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {
    /**
     * Package name of the companion app that one test installs and resolves in the shadow package
     * manager.
     */
    private static final String COMPANION = "com.kk.kkyuwen";

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule install = AppDevice.install();

    @Test
    public void withoutTheCompanionItsBundledApkGoesToTheInstaller() throws Exception {
        Activity shortcut = startFromLauncher();
        assertTrue(shortcut.isFinishing());

        // The installer intent arrives after the shortcut has finished, so the test waits for it
        // before taking it.
        AppDevice.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The apk is written to apk/kkyuwen.apk under AppGlobals.dataRoot.
        assertEquals(new File(AppGlobals.dataRoot + "apk/kkyuwen.apk"), apk);
        // The written file begins with the text of the bundled apk asset, which shows it was
        // copied from there.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder for the companion app"));
    }

    @Test
    public void anInstalledCompanionIsLaunched() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION;
        // Registers the package and then a launcher activity for MAIN/LAUNCHER limited to that
        // package, so a launch intent for it resolves to MainActivity.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = COMPANION;
        main.activityInfo.name = COMPANION + ".MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(COMPANION), main);

        startFromLauncher();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(COMPANION, COMPANION + ".MainActivity"), launch.getComponent());
        // Waits briefly and checks that no second start follows the launch.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Finds this app's launcher entry with the shortcut's label and icon, and starts it. */
    private Activity startFromLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Entries are matched by their loaded label against the shortcut name string.
            if (app.getString(R.string.app_shortcut_name).equals(entry.loadLabel(app.getPackageManager()).toString())) {
                // The matching entry must also carry the companion's launcher icon.
                assertEquals(R.drawable.kkyuwen_ic_launcher, entry.getIconResource());
                // Builds the activity class given by the found entry, carrying the launcher's
                // action and category.
                return Robolectric.buildActivity(ShortCutActivity.class,
                        new Intent(launcher).setClassName(app, entry.activityInfo.name)).setup().get();
            }
        }
        // Reached when no launcher entry carries the shortcut's label.
        throw new AssertionError("no launcher entry for the shortcut");
    }
}
