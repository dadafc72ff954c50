/*
 * Declares three video-list operations: fetching a page of VideoItem, marking one as not
 * interested and blocking a user, each with a success and an error callback on the view.
 * VideoListPresenterImpl passes the blocked user's nickname to onBlockSuccess and never calls
 * showLoading or hideLoading.
 */
package video4;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.VideoItem;

public class VideoListContract {
    public interface VideoListView extends PresenterHost<VideoListPresenter> {
        void showVideoList(List<VideoItem> list);
        void showVideoError(int code, String message);
        void onNotInterestedSuccess();
        void onNotInterestedError();
        void onBlockSuccess(String nickname);
        void onBlockError();

        void showLoading();
        void hideLoading();
    }

    public interface VideoListPresenter extends Presenter {
        void getVideoList(RangeModel page);
        void notInterested(IdModel model);
        void blockUser(ProfileModel model);
    }
}
