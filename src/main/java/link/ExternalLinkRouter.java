/*
 * Opens a link either through the system's view intent or in the app's web view. A null or empty
 * url does nothing; when no external app accepts the intent, the link falls back to the web view.
 */
package link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milero.olim.android.base.MiloWebViewActivity;

/** Opens a link of the server's content: external ones in the browser, the others in the app. */
public class ExternalLinkRouter {

    public static void open(Context context, String url, boolean external) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (external) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because context may not be an Activity, and starting an activity from another
            // context without this flag fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MiloWebViewActivity.start(context, url, "");
            }
        } else {
            MiloWebViewActivity.start(context, url, "");
        }
    }

    /**
     * Same behaviour as open under another name.
     */
    public static void openLink(Context context, String url, boolean external) {
        open(context, url, external);
    }
}
