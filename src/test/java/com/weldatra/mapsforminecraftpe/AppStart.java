/*
 * Runs the app's start as a test and leaves screenshots. The splash is created, and the looper
 * runs until the cross-promotion box shows or the splash starts another activity; then its screen
 * is saved. The box is closed if it showed, the intent the splash started is replayed into a
 * MainActivity, and the main screen is saved after the looper settles. It prints paths and makes
 * no assertions.
 */
package com.weldatra.mapsforminecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric as the host launches the splash against the server that the README starts,
 * shows what it and the main screen draw as PNGs, and taps what a user would to get from one to the
 * other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Starting SplashScreen; waiting for the maps and the panel");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        final View frameCross = splash.findViewById(R.id.frameCross);
        AppHost.idleUntil(() -> frameCross.getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null);
        // A condition that never holds makes this run the looper for the full wait, so images
        // loaded in the meantime are drawn before the shot.
        AppHost.idleUntil(() -> false);
        System.out.println("Splash screen: " + AppHost.savePng(splash.getWindow().getDecorView(), "splash"));

        if (frameCross.getVisibility() == View.VISIBLE) {
            System.out.println("The cross-promotion box shows; tapping its close link");
            splash.findViewById(R.id.closeCrossPromotion).performClick();
        }
        // Robolectric records started activities instead of launching them. The recorded intent is
        // therefore built by hand into a MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Started " + next.getComponent().getShortClassName());
        AppHost.idleUntil(() -> false);
        System.out.println("Main screen: " + AppHost.savePng(main.getWindow().getDecorView(), "main"));
    }
}
