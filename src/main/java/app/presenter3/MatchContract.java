/*
 * Declares the contract for the match screen: the presenter requests matches by two sizes, and the
 * view shows results or an error.
 */
package app.presenter3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailBean;

import java.util.List;

public class MatchContract {
    public interface MatchPresenter extends Presenter {
        /**
         * loadMore is not sent to the server; it is handed back so the view can tell appending
         * from replacing.
         */
        void requestMatch(int heigth, int weight, boolean loadMore);
    }

    public interface MatchView extends PresenterHost<MatchPresenter> {

        void showMatches(List<DetailBean> beans, boolean loadMore);

        void onError(int code, String message);
    }
}
