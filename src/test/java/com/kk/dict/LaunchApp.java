package com.kk.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.dict.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the launcher activity under Robolectric as a device would, prints what its
 * screen shows and where it hands over, and saves a picture of the screen to target/launch.png.
 * Run with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The device's part: an SD card that is mounted, with 2 GB free.
        AppDevice.mountSdCard();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 100 idles in all: about 5 s of real time for worker threads and 10 s on the main
        // looper's clock before the screen is read.
        for (int i = 0; i < 5; i++) {
            AppDevice.settle();
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(activity.getWindow().getDecorView());
        // Null when the launcher has started nothing by now; the intent is taken off the list, so
        // it is printed once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Hands over to: " + (next == null ? "nothing yet" : next.getComponent().getClassName()));
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out, which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder has to exist, or opening the stream
        // fails.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with all its children, so only texts the screen shows
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
