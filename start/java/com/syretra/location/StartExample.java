package com.syretra.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretra.location.api.ApiClient;
import com.syretra.location.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part, as Android would. Starts the stand-in server on a free port of
 * this machine, points the app's server setting at it, boots the application from the manifest,
 * launches the manifest's MAIN/LAUNCHER activity as a launcher would, lets the main looper run
 * (bringing up the activities that the app starts), then prints the texts on the screen and writes a screenshot to target/start/launcher.png.
 * Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl carries the one chosen.
        StubServer server = StubServer.start(0);
        try {
            // Must run before any activity is built so the app's calls reach this server.
            ApiClient.createApiClient(server.baseUrl(), true);

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the manifest, so this follows whichever activity is declared
            // there.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs posted work so any activity the launcher starts is queued before the loop below
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();
            // Activities that the app starts in turn come to the front, as on a device.
            Intent next;
            // Each activity built may start another, so this loops until none is pending. The last
            // one built is printed and drawn.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }

            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decor);

            // Needs a laid-out decor view, because a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/launcher.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // The server stops even when a step above throws.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so a hidden view's children are
        // skipped too.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
