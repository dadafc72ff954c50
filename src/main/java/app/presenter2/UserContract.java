/*
 * Declares a user-page contract: the presenter loads user info, follows, and loads the relation,
 * each with its own request model. The view gets each result, with the request echoed back for
 * info and relation, or an int error code.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class UserContract {

    public interface UserView extends PresenterHost<UserPresenter> {

        void showUserInfo(ProductBean user, PayUrlRequest req);

        void showUserInfoError(int code);

        void showFollowResult(SizeBean res);

        void showFollowError(int code);

        void showUserRelation(IdPair res, ArticleModel req);

        void showLoadError(int code);
    }

    public interface UserPresenter extends Presenter {

        void loadUserInfo(PayUrlRequest req);

        void followUser(ContactModel req);

        void loadUserRelation(ArticleModel req);
    }
}
