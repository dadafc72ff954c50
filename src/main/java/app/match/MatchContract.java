/*
 * Pairs a match view and presenter. requestMatch takes an age range and an append flag, and the
 * view gets the flag back with the resulting list.
 */
package app.match;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailBean;

import java.util.List;

public class MatchContract {

    public interface MatchView extends PresenterHost<MatchActions> {

        void showMatches(List<DetailBean> list, boolean append);

        void showError(int code, String message);
    }

    public interface MatchActions extends Presenter {

        void requestMatch(int minAge, int maxAge, boolean append);
    }
}
