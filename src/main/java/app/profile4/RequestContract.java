/*
 * Declares a presenter that sends one Triple request, and a view that receives an ArticleListBean
 * result or the error code and message.
 */
package app.profile4;

import app.model.dto.Triple;
import app.model3.ArticleListBean;

public class RequestContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void sendRequest(Triple request);
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {
        void showRequestResult(ArticleListBean info);

        void showRequestError(int code, String msg);
    }
}
