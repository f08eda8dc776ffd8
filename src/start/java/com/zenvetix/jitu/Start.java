/*
 * Polls the main looper in short steps, sleeping real time between them so background threads can
 * post their results, until the home list fills or a deadline passes; then walks the view tree and
 * draws it into a bitmap.
 */
package com.zenvetix.jitu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetix.jitu.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the launcher activity the manifest names, as Android does, under Robolectric
 * with the shop server replacement on loopback; prints the texts of the first screen once the home
 * tab is filled and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("shop server replacement at " + ShopServer.shared().url());
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher activity, whose class is loaded and
        // narrowed to Activity, so the manifest must declare one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views exist before polling starts.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Each round advances the main looper clock 100 ms and sleeps 50 ms of real time; the loop
        // stops once home_ll holds at least three children or after 20 real seconds, and carries
        // on even if that count was never reached.
        long end = System.currentTimeMillis() + 20000;
        LinearLayout home;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            home = activity.findViewById(R.id.home_ll);
        } while ((home == null || home.getChildCount() < 3) && System.currentTimeMillis() < end);
        // Twenty more rounds give about 2 s of looper time and 1 s of real time.
        for (int i = 0; i < 20; i++) { // let the photos arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size; in NATIVE graphics mode drawing
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // GONE and INVISIBLE views are skipped with their whole subtree; TextView subclasses such
        // as buttons and edit fields print too, depth first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
