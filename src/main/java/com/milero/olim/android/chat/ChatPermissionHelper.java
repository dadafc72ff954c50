/*
 * Checks and requests runtime permissions through RxPermissions bound to the given activity, then
 * passes the request outcome to the caller's callback.
 */
package com.milero.olim.android.chat;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionManager;
import permission.PermissionRequester;

public class ChatPermissionHelper implements PermissionRequester {

    @Override
    public boolean hasPermission(FragmentActivity activity, String permission) {
        return new com.tbruyelle.rxpermissions2.RxPermissions(activity).isGranted(permission);
    }

    @Override
    public void request(FragmentActivity activity, PermissionManager.PermissionCallback callback, String... permissions) {
        // RxPermissions.request emits one Boolean that is true only when every listed permission
        // is granted, so the callback receives a single combined result.
        new com.tbruyelle.rxpermissions2.RxPermissions(activity).request(permissions)
                .subscribe(granted -> invokeCallback(callback ,granted));
    }


    private static void invokeCallback(PermissionManager.PermissionCallback callback ,Boolean granted ){
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
