package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch.io SDK's session start (deep links). sessionBuilder(activity)
 * .withCallback(listener).withData(uri).init() in onStart, or .reInit() in onNewIntent, reports
 * the session to the listener on the main thread, after the call returns. The link is the uri
 * given to withData, else the activity intent's data. With a link the parameters are its query
 * parameters plus "~referring_link" (the link) and "+clicked_branch_link": true; without one
 * "+clicked_branch_link" is false. "+is_first_session" is true for the first session of the
 * process. The error is always null: the stand-in needs no server.
 */
public class Branch {
    private static boolean firstSession = true;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri uri;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void init() {
            start();
        }

        public void reInit() {
            start();
        }

        private void start() {
            Uri link = uri;
            if (link == null && activity != null && activity.getIntent() != null) {
                link = activity.getIntent().getData();
            }
            final JSONObject params = new JSONObject();
            try {
                synchronized (Branch.class) {
                    params.put("+is_first_session", firstSession);
                    firstSession = false;
                }
                params.put("+clicked_branch_link", link != null);
                if (link != null) {
                    params.put("~referring_link", link.toString());
                    if (link.isHierarchical()) {
                        for (String name : link.getQueryParameterNames()) {
                            params.put(name, link.getQueryParameter(name));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            final BranchReferralInitListener listener = callback;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
            }
        }
    }
}
