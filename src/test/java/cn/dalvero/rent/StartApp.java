package cn.dalvero.rent;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does (README: mvn -q -B test -Dtest=StartApp): the launcher
 * activity that the manifest names, through the real Application, with the rent server
 * replacement on loopback; saves a picture of the first screen to target/start.png. Not part
 * of the test suite (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // a device's status bar, over which the app draws its tint
        AppTestRule.showStatusBar(true);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The first answers of the server arrive on the main looper, and Picasso fades the banner
        // in over its clock: run it on for 6 s of that clock, in small steps.
        for (int step = 0; step < 60; step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
