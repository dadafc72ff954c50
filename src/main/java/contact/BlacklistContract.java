/*
 * Declares the blacklist view and presenter. The presenter loads OrderSummary entries for a
 * SizeInfo key, and the view shows them or receives the error code and message.
 */
package contact;

import java.util.List;

import app.model2.SizeInfo;

import app.model3.OrderSummary;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class BlacklistContract {
    public interface BlacklistView extends PresenterHost<BlacklistPresenter> {
        void showBlacklist(List<OrderSummary> data);
        void onBlacklistError(int errorCode, String msg);
    }

    public interface BlacklistPresenter extends Presenter {
        void loadBlacklist(SizeInfo userId);
    }
}
