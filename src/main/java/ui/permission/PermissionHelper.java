/*
 * Requests Android runtime permissions through RxPermissions, from either a Fragment or a
 * FragmentActivity. Both entry points build an RxPermissions for their host and share one request
 * path. That path subscribes to the Boolean result and turns it into a call to onGranted or
 * onDenied on the callback.
 */
package ui.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionHelper {

    public PermissionHelper() {
    }

    public static void requestPermissions(final PermissionCallback callback, RxPermissions permissionRequest, String[] list) {
        // Each Boolean that request emits is forwarded to dispatchResult.
        permissionRequest.request(list).subscribe((permissionGranted) -> {
            dispatchResult(callback, permissionGranted);
        });
    }

    public static void requestPermissionsFromFragment(Fragment fragment, final PermissionCallback callback, String... list) {
        RxPermissions permissionRequest = new RxPermissions(fragment);

        requestPermissions(callback, permissionRequest, list);
    }

    public static void requestPermissionsFromActivity(FragmentActivity activity, final PermissionCallback callback, String... list) {
        RxPermissions permissionRequest = new RxPermissions(activity);

        requestPermissions(callback, permissionRequest, list);
    }

    /**
     * A null callback means the result is dropped. Otherwise true calls onGranted and false calls
     * onDenied.
     */
    private static void dispatchResult(final PermissionCallback callback, Boolean granted) {
        if (granted == true) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            if (callback != null) {
                callback.onDenied();
            }
        }
    }

    /**
     * Receives the outcome of a permission request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

}
