/*
 * Contract for the user relation screen with three requests. The success callbacks for the
 * relation and the report also receive the request model that was sent, alongside the result.
 * Every error callback carries only the server code.
 */
package app.account.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class UserRelationContract {
    public interface UserRelationPresenter extends Presenter {
        void loadRelation(PayUrlRequest request);
        void sendRequest(ContactModel model);
        void submitReport(ArticleModel model);
    }

    public interface UserRelationView extends PresenterHost<UserRelationPresenter> {
        void showRelation(ProductBean data, PayUrlRequest request);
        void onRelationError(int code);

        void showSendRequestResult(SizeBean data);
        void onSendRequestError(int code);

        void showReport(IdPair data, ArticleModel articleModel);
        void onSubmitReportError(int code);
    }
}
