/*
 * Declares the presenter call that loads one page of related videos, and the view callbacks for
 * the paged result or for an error that carries a string back with it.
 */
package app.video.detail;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

public class RelatedVideoContract {

    public interface RelatedVideoPresenter extends Presenter {

        void loadRelatedVideos(int page, int pageSize, String orderBy, String keyword);

    }

    public interface RelatedVideoView extends PresenterHost<RelatedVideoPresenter> {
        void showRelated(PagedListState listState);

        void onRelatedError(String keyword, int code, String message);

    }
}
