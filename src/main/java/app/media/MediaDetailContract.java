/*
 * Contract for a paged detail screen: the view receives either the page wrapped with its type
 * label or an error carrying that same label.
 */
package app.media;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

public class MediaDetailContract {
    public interface MediaDetailPresenter extends Presenter {
        void loadDetail(int typeId, int pageIndex, String userId, String type);
    }

    public interface MediaDetailView extends PresenterHost<MediaDetailPresenter> {

        void showDetailError(String type, int code, String msg);

        void showDetail(PagedListState response);
    }
}
