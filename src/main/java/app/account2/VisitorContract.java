/*
 * Declares the visitor-list pair; fetchVisitors takes a loadMore flag that the presenter hands
 * back to onVisitorListLoaded along with the OrderDetail list.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.OrderDetail;

public class VisitorContract {

    public interface VisitorView extends PresenterHost<VisitorPresenterContract> {
        
        void onVisitorListLoaded(List<OrderDetail> list,boolean loadMore);
        void onVisitorListError();
    }

    public interface VisitorPresenterContract extends Presenter {
        
        void fetchVisitors(boolean loadMore);
    }
}
