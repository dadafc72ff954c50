/*
 * Pairs a video list view and a presenter for three requests: fetching a list with a RangeModel,
 * marking an item not interested with an IdModel, and blocking with a ProfileModel. Each request
 * has its own success and failure callbacks, and block success carries a username.
 */
package video;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;

public class VideoListContract {
    public interface VideoListView extends PresenterHost<VideoListPresenter> {
        void showVideoList(List<OrderBean> data);

        void showLoading();

        void hideLoading();

        void onError(int code, String message);

        void onNotInterestedSucceeded();

        void onNotInterestedFailed();

        void onBlockSucceeded(String username);

        void onBlockFailed();

    }

    public interface VideoListPresenter extends Presenter {
        void getVideoList(RangeModel action);

        void notInterested(IdModel idModel);

        void blockUser(ProfileModel action);
    }
}
