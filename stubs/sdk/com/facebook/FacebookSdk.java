package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's settings. Automatic app-event logging is on unless the manifest
 * meta-data com.facebook.sdk.AutoLogAppEventsEnabled says false; the
 * application id is the manifest meta-data com.facebook.sdk.ApplicationId. The manifest is read
 * once a context is known (sdkInitialize, or the first login).
 */
public final class FacebookSdk {
    private static Context context;

    private FacebookSdk() {
    }

    public static synchronized boolean getAutoLogAppEventsEnabled() {
        Bundle meta = metaData();
        return meta == null || meta.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", true);
    }

    /** The application id from the manifest, or null when none is set. */
    public static synchronized String getApplicationId() {
        Bundle meta = metaData();
        Object id = meta == null ? null : meta.get("com.facebook.sdk.ApplicationId");
        return id == null ? null : String.valueOf(id);
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    private static Bundle metaData() {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
