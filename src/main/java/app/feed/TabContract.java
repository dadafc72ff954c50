/*
 * One presenter drives two separate loads: tags as a contact list, and recommended groups limited
 * by a page limit and an item limit. Each load has its own success and error method on the view.
 */
package app.feed;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.ContactInfo;

import app.recommend.RecommendItem;

public class TabContract {

    public interface TabPresenter extends Presenter{
        void loadTags();
        void loadGroups(int pageLimit, int itemLimit);
    }
    public interface TabView extends PresenterHost<TabPresenter>{
        void showTags(List<ContactInfo> list);
        void showGroups(List<RecommendItem> list);
        void showTagError(int code, String msg);
        void showGroupError(int code, String msg);
    }

}
