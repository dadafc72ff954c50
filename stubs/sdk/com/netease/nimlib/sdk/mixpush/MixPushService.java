// Stand-in for the NetEase IM SDK: reads the Intent an FCM notification tap starts the app with.
// FCM puts its own extras (google.message_id, google.sent_time, from, collapse_key, gcm.*) beside
// the data payload's keys.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public interface MixPushService {
    /** True when the intent carries FCM's google.message_id extra. */
    boolean isFCMIntent(Intent intent);

    /** The payload's keys and String values as one JSON object text, FCM's own extras left out. */
    String parseFCMPayload(Intent intent);
}
