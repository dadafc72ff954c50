/*
 * Pairs a view that receives an OrderSummary list, or an error code and message, with a presenter
 * that starts the load from a SizeInfo request.
 */
package app.contact;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

public class BlacklistContract {

    public interface BlacklistView extends PresenterHost<BlacklistPresenterApi> {
        void showBlacklist(List<OrderSummary> users);
        void onBlacklistError(int code, String message);
    }

    public interface BlacklistPresenterApi extends Presenter {
        void loadBlacklist(SizeInfo send);
    }
}
