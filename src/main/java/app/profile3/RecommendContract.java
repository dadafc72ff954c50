package app.profile3;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

/**
 * Pairs a view that receives the whole ResponseWrapper of RecordEntry items, or a bare error, with
 * a presenter that loads the recommend list.
 */
public class RecommendContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showRecommendList(ResponseWrapper<List<RecordEntry>> wrapper);

        void showError();
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadRecommendList();
    }
}
