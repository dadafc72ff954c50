/*
 * Declares the video feed pair. The presenter loads a list for a RangeModel, marks an item not
 * interested by IdModel, and blocks a user by ProfileModel. The view gets the list, or a code and
 * message on failure, a result for each other action, and loading calls.
 */
package video2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;

public class VideoContract {

    public interface VideoPresenter extends Presenter {
        void getVideoList(RangeModel model);

        void postNotInterested (IdModel model);

        void blockUser(ProfileModel model);
    }

    public interface VideoView2 extends PresenterHost<VideoPresenter> {

        void showVideoList(List<OrderBean> list);

        void onVideoListFailed(int code, String msg);

        void onNotInterestedSuccess();

        void onNotInterestedFailed();

        void onUserBlocked(String nick);

        void onBlockFailed();

        void showLoading();

        void hideLoading();

    }

}
