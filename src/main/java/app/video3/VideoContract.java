/*
 * Pairs the video list screen with its presenter. The presenter takes three requests: load a
 * range, mark not interested, and block a user. The view gets a result callback for each of them.
 */
package app.video3;

import java.util.List;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class VideoContract {
    public interface VideoView2 extends PresenterHost<VideoPresenter> {
        void onBlockUserError();
        void onNotInterestedError();
        /**
         * Receives the nickname read from the ProfileModel that was passed to blockUser.
         */
        void onUserBlocked(String nickname);
        void showVideoList(List<OrderBean> list);
        void showLoading();
        void hideLoading();
        void onNotInterestedSuccess();
        /**
         * Gets the raw failure code and message from the list request.
         */
        void onVideoListError(int code,String msg);
    }


    public interface VideoPresenter extends Presenter {
        void loadVideoList(RangeModel rangeModel);
        void postNotInterested(IdModel idModel);
        void blockUser(ProfileModel profileModel);
    }
}
