package permission;

import androidx.fragment.app.FragmentActivity;

/**
 * Installed into PermissionManager. requestPermissions reports the outcome through the callback,
 * not through a return value.
 */
public interface PermissionRequester {
      /**
       * request whether has permission
       *
       * @param activity     activity
       * @param permission   permission to request
       * @return boolean
       */
      boolean hasPermission(FragmentActivity activity, String permission);
      /**
       * request permission
       *  @param activity   activity
       * @param callback   callback for proxy request
       * @param permission permission to request
       */
      void request(FragmentActivity activity, PermissionManager.PermissionCallback callback, String... permission);
   }
