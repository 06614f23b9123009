/*
 * Asks the package manager for the activities in the app's own package that answer MAIN with
 * CATEGORY_LAUNCHER. Each one is built through Robolectric with the intent a launcher would send,
 * and the main looper is drained. The decor view is then drawn into a bitmap and saved as a PNG.
 * The fixed qualifiers give every screenshot the same 360 by 640 dp window at xhdpi. The NATIVE
 * graphics mode makes the canvas draw real pixels.
 */
package com.landetia.recommended.italianenglishdictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (see README): launches each launcher activity of the manifest
 * as Android would and writes its screen to target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
            // The class name comes from the resolved manifest entry, so Class.forName loads the
            // activity itself; the cast cannot be checked, hence the SuppressWarnings.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the work posted during setup, so lists and loaded data are in place before the
            // screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The decor view must already be laid out, because createBitmap throws on a zero width
            // or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + screen.getSimpleName() + ".png");
            // Creates target/screens under the working directory on the first run; the boolean
            // result is ignored, so a failure surfaces as the stream below throwing.
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                // compress returns false when encoding fails, which fails the test instead of
                // passing with a broken file.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screen written: " + out);
        }
    }
}
