/*
 * Starts the launcher activity on a 360 by 800 dp screen with native graphics and waits for its
 * content before reading anything. The screen's texts are checked for the three tab names, the
 * drawn screen is saved, and the drawer is then opened to check its quick links.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, as the README runs it: resolves the launcher activity from the manifest, starts
 * it, prints the screen's texts and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartTest {

    @Test
    public void startsOnTheMainScreen() throws Exception {
        TestSupport.resetSingletons();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name is taken from the launch intent and checked to be an Activity, so the
        // test follows whichever activity the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Waiting for Introduction makes sure the screen has its content before it is read and
        // drawn.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(screen).contains("Introduction"));

        List<String> texts = TestSupport.visibleTexts(screen);
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.containsAll(Arrays.asList("Report", "Graphics", "Media")));

        // The bitmap takes its size from the decor view, whose size comes from the Config
        // qualifiers; the target folder must exist or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        TestSupport.waitFor(() -> true);
        List<String> drawer = TestSupport.visibleTexts(activity.findViewById(R.id.navigation_list));
        System.out.println("Quick links: " + drawer);
        assertTrue(drawer.containsAll(Arrays.asList("Report guide", "Full report", "Website")));
    }
}
