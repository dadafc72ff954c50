/*
 * Declares the contact search view and presenter. The presenter loads user info for an EventModel,
 * group members for a ProductModel, or the friend list. The view gets each result or an error code
 * and message. isNext is passed through with the list results, and the caller's ContentBean comes
 * back with the user info.
 */
package contact;

import java.util.List;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class ContactSearchContract {
    public interface ContactSearchView extends PresenterHost<ContactSearchPresenter> {
        void showProgress();
        void hideProgress();

        void showUserInfo(WrapperBean data, ContentBean info);
        void onUserInfoError(int errorCode, String msg);

        void showGroupMembers(List<ContentBean> data, boolean isNext);
        void onGroupInfoError(int errorCode, String msg);

        void showFriendList(List<CountryInfo> data, boolean isNext);
        void onFriendListError(int errorCode, String msg);
    }

    public interface ContactSearchPresenter extends Presenter {
        void loadUserInfo(EventModel userId, ContentBean info);
        void loadGroupInfo(ProductModel productId, boolean isNext);
        void loadFriendList(boolean isNext);
    }
}
