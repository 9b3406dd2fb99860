/*
 * Walks the app's first-start path in a single run: the welcome guide, the privacy dialog, the
 * main screen, then two of its tabs. It prints the view tree after each step and, when a
 * screenshot folder is given, also saves a PNG. Each step waits for the view or dialog that the
 * next step taps. Fixed 3 s waits give the main screen's network loads time to arrive. The host is
 * stopped in finally, so background work ends even when a step throws.
 */
package com.dfsspe.event.host;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dfsspe.event.R;
import com.tornetec.event.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity, as a user would, against the stand-in backend and
 * broker with the shipped seed, and prints what the screen shows after each step. Not a test:
 * the README's start command runs it. With -Dhost.screenshots=DIR (and
 * -Drobolectric.graphicsMode=NATIVE) it also saves each screen as a PNG there.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLauncher {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(AppHost.shippedSeed());
        try {
            AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
            // The welcome screen's delayed tasks run only when the clock moves; 2.5 s lets those
            // due by then run before the guide view is looked for.
            AppHost.advance(2500);
            AppHost.waitFor(() -> AppHost.shown(welcome, R.id.view) != null);
            show("1 welcome: guide pages", welcome.getWindow().getDecorView());
            // performClick calls the click handler directly, without the seen() check that
            // AppHost.touch would make.
            AppHost.shown(welcome, R.id.view).performClick();

            AppHost.waitFor(() -> AppHost.latestDialog() != null);
            Dialog privacy = AppHost.latestDialog();
            show("2 privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tvYes).performClick();
            // Accepting the terms finishes the welcome screen, and follow builds the activity it
            // started.
            AppHost.waitFor(welcome::isFinishing);

            // follow returns null when nothing was started, and main.getClass() below would then
            // throw.
            Activity main = AppHost.follow(welcome);
            // The condition never holds, so this is a plain 3 s of looper and network work for the
            // main screen's loads.
            AppHost.waitFor(() -> false, 3000);
            show("3 main: " + main.getClass().getSimpleName(), main.getWindow().getDecorView());
            // the matches tab (the seed's sports) and the user centre (its quick row and personal rows)
            AppHost.shown(main, R.id.rb_tab_three).performClick();
            AppHost.waitFor(() -> false, 3000);
            show("4 main: matches", main.getWindow().getDecorView());
            AppHost.shown(main, R.id.rb_tab_five).performClick();
            AppHost.waitFor(() -> false, 3000);
            show("5 main: user centre", main.getWindow().getDecorView());
        } finally {
            host.stop();
        }
    }

    private static void show(String step, View screen) throws Exception {
        System.out.println("==== " + step + " ====");
        System.out.println(AppHost.tree(screen));
        String folder = System.getProperty("host.screenshots");
        // A screen with no size is printed but not saved, because a bitmap needs positive sizes.
        if (folder != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            new File(folder).mkdirs();
            // Files are named by the first character of the step, so single-digit step numbers
            // give 1.png to 5.png; a tenth step would overwrite 1.png.
            try (FileOutputStream out = new FileOutputStream(new File(folder, step.substring(0, 1) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
