/*
 * Opens the app as a user sees it start. The splash screen runs for three seconds of virtual time,
 * and the home screen is then built from the intent the splash queued. Once the package list has
 * rows, the screen is laid out at 480 by 800, printed as text and drawn to a PNG.
 */
package com.fenlelio.buyteenpattichips;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: opens the app from SplashActivity to the home screen against the replacement
 * shop server, prints what the screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused under Robolectric, so delayed work the splash posted runs only
        // when time is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The list fills from a server answer after setup returns, so capturing earlier would show
        // no rows.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View screen = home.getWindow().getDecorView();
        // Measuring and laying out at exactly the bitmap's size makes the drawing fill the whole
        // bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("Home screen shows:\n" + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
