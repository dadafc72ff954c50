/*
 * Declares the personal card screen's contract. It covers card info paired with the item it was
 * requested for, a friend list and a follow list, each with its own error callback, plus loading
 * toggles.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class PersonalCardContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoading();

        void hideLoading();

        void showCardInfo(WrapperBean data, ContentBean item);

        void showCardError(int code, String message);

        /**
         * The boolean comes straight from the clean or clear argument of the matching load call on
         * the presenter.
         */
        void showFriendList(List<ContentBean> list, boolean clear);

        void showFriendError(int code, String message);

        void showFollowList(List<CountryInfo> items, boolean clear);

        void showFollowError(int code, String message);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadCardInfo(EventModel id, ContentBean item);

        void loadFriendList(ProductModel category, boolean clean);

        void loadFollowList(boolean clear);
    }
}
