// Stand-in for the NetEase IM SDK: MixPushService over the extras FCM puts in the Intent of a
// notification tap: its own (google.*, gcm.*, from, collapse_key) and the data payload's keys.
package com.netease.nimlib.sdk.local;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.mixpush.MixPushService;

import org.json.JSONException;
import org.json.JSONObject;

final class MixPushServiceImpl implements MixPushService {
    @Override
    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.hasExtra("google.message_id");
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        JSONObject payload = new JSONObject();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("collapse_key")) {
                    try {
                        payload.put(key, value);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return payload.toString();
    }
}
