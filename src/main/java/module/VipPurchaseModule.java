package module;

import android.app.Activity;
import android.content.Context;

import router.Router;

/**
 * What the chat screens open of the host app: the VIP purchase, the diamond recharge, a user's
 * profile, the share dialog and the rating dialog. The host app gives its {@link Router} at start.
 */
public class VipPurchaseModule {

    private static final VipPurchaseModule INSTANCE = new VipPurchaseModule();

    private Router router;
    private final Purchaser purchaser = new Purchaser();
    private final RechargeDialog rechargeDialog = new RechargeDialog();

    public static VipPurchaseModule getInstance() {
        return INSTANCE;
    }

    public void setRouter(Router router) {
        this.router = router;
    }

    public Router getRouter() {
        return router;
    }

    public static class VipPurchaseManager {
        public static VipPurchaseModule getInstance() {
            return INSTANCE;
        }
    }

    public static class InstanceHolder {
        public static VipPurchaseModule getInstance() {
            return INSTANCE;
        }
    }

    public static class Companion {
        public static VipPurchaseModule getInstance() {
            return INSTANCE;
        }
    }

    public Purchaser get() {
        return purchaser;
    }

    public Purchaser getModule() {
        return purchaser;
    }

    public Purchaser getPurchaser() {
        return purchaser;
    }

    public Purchaser getPurchaseService() {
        return purchaser;
    }

    public Purchaser getPurchaseHelper() {
        return purchaser;
    }

    public Purchaser getNavigator() {
        return purchaser;
    }

    /** Shown when the diamonds do not suffice. */
    public RechargeDialog getDialog() {
        return rechargeDialog;
    }

    /** Opens the host app's screens; {@code from} tells the VIP screen where the user came from. */
    public class Purchaser {

        public void showPurchase(Context context, String from) {
            if (router != null) router.openVip(context, from);
        }

        public void showVip(Activity activity, String from) {
            if (router != null) router.openVip(activity, from);
        }

        public void showVipDialog(Activity activity, String from) {
            if (router != null) router.openVip(activity, from);
        }

        public void showRecharge(Activity activity) {
            if (router != null) router.openDiamonds(activity);
        }

        public void openRecharge(Activity activity) {
            if (router != null) router.openDiamonds(activity);
        }

        public void showUserInfo(Activity activity, String userId) {
            if (router != null) router.openPersonalInfo(activity, userId);
        }

        public void openProfile(Activity activity, String userId) {
            if (router != null) router.openPersonalInfo(activity, userId);
        }

        /** The chat's user menu: the user's profile, with its follow, block and report actions. */
        public void openUserOptions(Activity activity, String userId) {
            if (router != null) router.openPersonalInfo(activity, userId);
        }

        public void showShare(Context context) {
            if (router != null && context instanceof Activity) router.showShareDialog((Activity) context, null);
        }

        /** The rating dialog; it finishes the activity when closed. */
        public void show(Activity activity) {
            if (router != null) router.showRateUsDialog(activity);
        }
    }

    /** Leads to the diamond recharge. */
    public class RechargeDialog {
        public void show(Context context) {
            if (router != null) router.openDiamonds(context);
        }
    }
}
