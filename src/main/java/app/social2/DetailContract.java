/*
 * Declares the detail contract. The presenter loads friends or groups, each with a search-mode
 * flag that is passed back to the view, and adds a friend for a given item. The view receives
 * friend lists, group lists or friend detail, plus three error callbacks: group-load errors,
 * general errors and edit errors.
 */
package app.social2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class DetailContract {

    public interface DetailPresenter extends Presenter {
        void loadFriends(boolean isSearchMode);
        void addFriend(EventModel event, ContentBean contentData);
        void loadGroups(ProductModel model, boolean isSearchMode);
    }

    public interface DetailView extends PresenterHost<DetailPresenter> {
        void showLoading();
        void hideLoading();
        void showFriends(List<CountryInfo> friends, boolean isSearchMode);
        void showGroups(List<ContentBean> groups, boolean isSearchMode);
        void showDetail(WrapperBean detailBean, ContentBean contentData);

        void showGroupError(int i, String str);
        void showError(int code, String msg);
        void showEditError(int i, String str);
    }
}
