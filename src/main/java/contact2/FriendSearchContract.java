/*
 * Contract for a friend search screen with three request kinds: search by name, look up one user's
 * details, and load the full friend list. Results and errors come back through separate view calls
 * for each kind, and the list-showing calls carry an isClear flag to pass along.
 */
package contact2;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class FriendSearchContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showSearchResult(List<ContentBean> wrapperBeanList, boolean isClear);

        void showSearchError(int code, String msg);

        void showFriendList(List<CountryInfo> beanList, boolean isClear);

        void showLoadError(int code, String msg);

        void showUserError(int code, String msg);

        void showUserDetail(WrapperBean wrapperBean, ContentBean contentBean);
        void showLoading();
        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void searchByName(ProductModel model, boolean isClear);

        void searchFriend(EventModel eventModel, ContentBean contentBean);

        void loadFriendList(boolean isClear);
    }
}
