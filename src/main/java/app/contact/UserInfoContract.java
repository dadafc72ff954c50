/*
 * Declares the user info screen. The view has paired success and error callbacks for the user
 * details, a CountryInfo friend list and a ContentBean list, plus loading toggles, and the
 * presenter's three fetches feed them.
 */
package app.contact;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class UserInfoContract {

    public interface UserInfoView extends PresenterHost<UserInfoPresenterApi> {
        void showUserInfo(WrapperBean base, ContentBean send);
        void onInfoError(int code, String message);

        void showFriends(List<CountryInfo> friends, boolean reset);
        void onFriendError(int code, String message);

        /**
         * Fed by fetchFriends, which passes its reset flag through.
         */
        void showBlackList(List<ContentBean> users, boolean reset);
        void onRecommendError(int code, String message);

        void showLoading();
        void hideLoading();
    }

    public interface UserInfoPresenterApi extends Presenter {
        void fetchUserInfo(EventModel user, ContentBean send);

        void fetchFriends(ProductModel productModel, boolean reset);

        void fetchRecommended(boolean reset);
    }
}
