/*
 * Declares a moments load keyed by a SizeInfo; the view receives either the OrderSummary list or
 * the failure code and message.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

public class UserMomentContract {
    public interface UserMomentView extends PresenterHost<UserMomentCallbacks> {
        void showMoments(List<OrderSummary> data);

        void showMomentFailure(int code, String msg);
    }

    public interface UserMomentCallbacks extends Presenter {
        void loadMoments(final SizeInfo size);
    }
}
