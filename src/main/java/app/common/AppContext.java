package app.common;

import android.content.Context;

import com.milero.olim.android.base.App;

/** The application context, for the chat module's helpers that live outside any screen. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static class Holder {
        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public static class Companion {
        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public Context getContext() {
        return App.getInstance();
    }
}
