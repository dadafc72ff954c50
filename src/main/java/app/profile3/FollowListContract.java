package app.profile3;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

/**
 * Pairs a view that shows OrderSummary items, or an error code and message, with a presenter that
 * loads that list for a SizeInfo.
 */
public class FollowListContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showFollowList(List<OrderSummary> items);

        void showFollowError(int code, String message);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadFollowList(SizeInfo info);
    }
}
