package s9;

import android.content.Context;

import com.milero.olim.android.base.App;

/** The application context, for the analytics code. */
public class AppHost {

    public static class Holder {
        private static final AppHost INSTANCE = new AppHost();

        public static AppHost getInstance() {
            return INSTANCE;
        }
    }

    public Context getContext() {
        return App.getInstance();
    }
}
