package com.selvoro.soundboard.stein.SwearingandInsultSoundBoard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, the app's Android host here, starts Main as a launcher would, lets the
 * sound loader finish and saves what the window shows to target/screen.png. Surefire's default
 * test run leaves it out; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        View window = started().get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Starts Main and waits, ten seconds at most, until its loader thread has revealed the last tab
    static ActivityController<Main> started() throws InterruptedException {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        View lastTab = view(controller.get(), "ImageViewCategory4");
        // 1000 rounds of 10 ms give the ten seconds. If the tab never shows, the controller is
        // still returned and the callers' checks fail.
        for (int wait = 0; wait < 1000 && lastTab.getVisibility() != View.VISIBLE; wait++) {
            Thread.sleep(10);
            // Runs what has been posted to the main looper meanwhile, so changes posted from
            // another thread take effect.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    // Only the ids that Main reads through R keep R.java's values, so views are found by name
    static View view(Activity main, String name) {
        return main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }
}
