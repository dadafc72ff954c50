package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

/**
 * Stand-in for EasyFloat's overlay-permission helper. checkPermission is Settings.canDrawOverlays
 * (Robolectric: ShadowSettings.setCanDrawOverlays). requestPermission answers true at once when
 * the permission is held; otherwise a headless fragment opens the system "display over other
 * apps" screen for this package and answers with checkPermission when the user comes back.
 */
public final class PermissionUtils {
    private static final String FRAGMENT_TAG = "com.lzf.easyfloat.permission";
    private static final int REQUEST_CODE = 199;

    private PermissionUtils() {
    }

    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (checkPermission(activity)) {
            result.permissionResult(true);
            return;
        }
        PermissionFragment.pending = result;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(new PermissionFragment(), FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /** Opens the permission screen and reports what the user chose; the platform needs it public. */
    public static class PermissionFragment extends Fragment {
        static OnPermissionResult pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            final Activity activity = getActivity();
            final OnPermissionResult result = pending;
            pending = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // the setting can lag behind the screen closing, so it is read a moment later
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (result != null) {
                    result.permissionResult(checkPermission(activity));
                }
            }, 500);
        }
    }
}
