package router;

import android.app.Activity;
import android.content.Context;

/**
 * The screens of the host app that the chat module opens. The app supplies the implementation
 * ({@code ChatRouter}) through {@code VipPurchaseModule.setRouter} at start.
 */
public interface Router {

    void openPersonalInfo(Context context, String id);

    void openVip(Context context, String id);

    void showShareDialog(Activity activity, String sharePic);

    void showRateUsDialog(Activity activity);

    void openTeam(Context context);

    void openComment(Context context, String id, int comType);

    void openDiamonds(Context context);

    void postLoginEvent();
}
