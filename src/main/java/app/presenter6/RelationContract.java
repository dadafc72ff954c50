/*
 * Declares the relation screen's contract. It has three presenter requests (unfollow, setRemark
 * and follow), with a result and an error callback for each. The unfollow and follow results also
 * hand the original request model back to the view along with the response data.
 */
package app.presenter6;

import app.base.mvp.PresenterHost;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class RelationContract {

    public interface View extends PresenterHost<Presenter> {

        void showUserRelation(IdPair data, ArticleModel model);

        void showUnfollowError(int code);

        void showRemark(SizeBean data);

        void showFollowError(int code);

        void showRelationResult(ProductBean data, PayUrlRequest request);

        void showRelationError(int code);

    }

    public interface Presenter extends app.base.mvp.Presenter {
        void unfollow(ArticleModel model);

        void setRemark(ContactModel model);

        void follow(PayUrlRequest request);

    }
}
