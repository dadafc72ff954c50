package im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * The app's handle on the NetEase IM connection.
 */
public class ImClient {
    public static final ImClient INSTANCE = new ImClient();

    public static ImClient getInstance() {
        return INSTANCE;
    }

    /**
     * Closes the IM session of the current account.
     */
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
