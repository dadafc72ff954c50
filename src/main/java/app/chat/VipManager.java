/*
 * Singleton VIP state holder: status is 1 for VIP, 0 for not and -1 for unknown, set by the checks
 * inherited from VipStatusChecker. postEvent broadcasts a VipChangedEvent on the default EventBus
 * so other components learn that the status changed.
 */
package app.chat;

import app.model.VipChangedEvent;
import org.greenrobot.eventbus.EventBus;

public class VipManager extends VipStatusChecker {

    public static class InstanceHolder {
        public static final VipManager INSTANCE = new VipManager();

        public static VipManager getInstance() {
            return INSTANCE;
        }
    }

    public static VipManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class Holder {
        public static VipManager getInstance() {
            return InstanceHolder.getInstance();
        }
    }

    @Override
    public void setVip(boolean v) {
        status = v ? 1 : 0;
    }

    @Override
    public void markUnknown() {
        status = -1;
    }

    public int getStatus() {
        return status;
    }

    public void postEvent() {
        EventBus.getDefault().post(new VipChangedEvent());
    }

    public void refreshVip() {
        // The listener does nothing; the point is the side effect on status and lastCheckTime,
        // with this object's toString() as the request tag.
        checkVip(toString(), VipManager.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int v) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void resetStatus() {
        status = -1;
    }

}
