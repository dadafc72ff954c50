package permission;

/**
 * Holds one process-wide PermissionRequester in a singleton built by a static holder class;
 * getHandler returns null until setHandler is called, and a later setHandler replaces the earlier
 * one.
 */
public class PermissionManager {
    public static PermissionManager getInstance() {
       return InstanceHolder.getInstance();
   }

   public PermissionRequester getHandler() {
       return handler;
   }

   public void setHandler(PermissionRequester handler) {
       this.handler = handler;
   }

   public PermissionRequester handler;

   public static class InstanceHolder {
       /**
        * Created when the holder class is first used, which happens on the first getInstance call.
        */
       public static PermissionManager manager = new PermissionManager();
       public static PermissionManager getInstance(){
           return manager;
       }
   }



   public interface PermissionCallback {
       void onResult(boolean granted);
   }
}
