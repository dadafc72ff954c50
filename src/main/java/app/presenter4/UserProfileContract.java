/*
 * Declares the profile screen contract. The presenter loads detail from a PayUrlRequest, loads
 * info from an ArticleModel and sends a follow from a ContactModel. The detail and info callbacks
 * return both the result and the request that produced it. Each failure callback gets only the
 * server code.
 */
package app.presenter4;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;
import app.base.mvp.PresenterHost;

public class UserProfileContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showProfileDetail(ProductBean product, PayUrlRequest request);
        void onProfileDetailFailed(int code);
        void showFollowState(SizeBean state);
        void onFollowFailed(int code);
        void showProfileInfo(IdPair info, ArticleModel request);
        void onUnfollowFailed(int code);
    }

    public interface Presenter extends mvp.Presenter {
        void loadProfileDetail(PayUrlRequest request);
        void follow(ContactModel request);
        void loadProfileInfo(ArticleModel request);
    }
}
