/*
 * Pairs the blacklist presenter with its view: the presenter loads items for a SizeInfo, and the
 * view receives either the OrderSummary list or an error code and message.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import java.util.List;

public class BlacklistContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void loadBlacklist(SizeInfo info);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showBlacklistError(int code, String message);

        void showBlacklist(List<OrderSummary> items);
    }
}
