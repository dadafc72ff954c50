/*
 * Contract for a video list screen: the presenter loads videos for a range model, posts a
 * not-interested action by id and sends a request for a profile. The view offers loading, error
 * and empty toggles plus result callbacks for the list, a URL string and the two actions.
 */
package app.video;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;

public class VideoListContract {
    public interface VideoListPresenter extends Presenter {
        void loadVideoList(RangeModel model);

        void postNotInterested(IdModel model);

        void blockUser(ProfileModel profileModel);
    }

    public interface VideoListView extends PresenterHost<VideoListPresenter> {
        void showLoading();

        void hideLoading();

        void showError(int code, String msg);

        void showEmpty();

        void showVideoList(List<OrderBean> list);

        void showVideoUrl(String url);

        void showNotInterestedSuccess();

        void showBlockSuccess();
    }
}
