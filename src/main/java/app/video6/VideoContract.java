/*
 * Declares a video feed. The presenter loads a list for a RangeModel, marks a video as not
 * interested, and blocks a user. The view receives the list or an error, success or an error for
 * each action, and hooks to show and hide progress.
 */
package app.video6;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.VideoItem;

public class VideoContract {

    public interface VideoPresenter extends Presenter {
        void loadVideoList(RangeModel rangeModel);

        void markNotInterested(IdModel idModel);

        void blockUser(ProfileModel profileModel);
    }

    public interface VideoView2 extends PresenterHost<VideoPresenter> {
        void onVideoListError(int code, String message);

        void showVideoList(List<VideoItem> data);

        void showProgress();

        void onNotInterestedError();

        void hideProgress();

        void onNotInterestedSuccess();

        void onBlockError();

        /**
         * Receives the nickname taken from the ProfileModel that was sent.
         */
        void onUserBlocked(String nickname);
    }
}
