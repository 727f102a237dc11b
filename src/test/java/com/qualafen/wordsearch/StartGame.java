/*
 * Launches the app's real launcher activity under Robolectric, with native graphics on a 360 by
 * 640 dp xhdpi screen, and waits for the splash to hide. It then draws the whole window into a
 * bitmap and writes it to target/screenshots/game.png. launch is shared with GamePlayActivityTest,
 * which starts the game the same way.
 */
package com.qualafen.wordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default includes skip it): starts the game as Android does and saves
 * its screen as a PNG. Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame {

    @Test
    public void startAndSaveScreen() throws Exception {
        Activity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/game.png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Game screen written to " + out);
    }

    /**
     * Starts the launcher activity of the application that Robolectric made from the manifest,
     * and runs the main looper until the splash has given way to a game.
     */
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which activity starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(launcher, intent).setup().visible();
        View splash = controller.get().findViewById(R.id.splash);
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all, so that work off
        // the main thread can post back before each idle runs what is due.
        for (int i = 0; i < 100 && splash.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs whatever hiding the splash left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
