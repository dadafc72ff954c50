package com.milero.olim.android;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test, run by name: see README): the backend stand-in runs, the launcher
 * activity starts through the real App, and each screen it opens is started in turn; the screen
 * reached and the texts it shows are printed.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = launch();
        // each screen gets a moment for its network answers before the next one it opened starts
        while (true) {
            long settled = System.currentTimeMillis() + 1500;
            Intent nextScreen = null;
            while (nextScreen == null && System.currentTimeMillis() < settled) {
                waitFor("the screen's data", () -> true);
                nextScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (nextScreen == null) {
                break;
            }
            screen = start(nextScreen);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
