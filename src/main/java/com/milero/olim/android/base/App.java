package com.milero.olim.android.base;

import android.app.Application;

/**
 * The application: the process-wide context every helper reaches through {@link #getInstance()}.
 */
public class App extends Application {

    public static App instance;

    /**
     * Set by the splash screen once the start-up work has run; a screen restored after the process
     * was killed finds it false and goes back to the splash screen.
     */
    public boolean initialized = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
