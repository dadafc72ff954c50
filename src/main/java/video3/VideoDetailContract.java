/*
 * Declares the video detail presenter's three requests: loading a range of videos, marking one as
 * not interested, and blocking a user. It also declares the view callbacks each request resolves
 * to. A successful list load carries the items and a block carries the nickname, while
 * not-interested results carry nothing.
 */
package video3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.VideoItem;

import java.util.List;

public class VideoDetailContract {
    public interface VideoDetailPresenter extends Presenter {
        void getVideoList(RangeModel rangeModel);

        void postNotInterested(IdModel idModel);

        void blockUser(ProfileModel profileModel);
    }

    public interface VideoDetailView extends PresenterHost<VideoDetailPresenter> {
        void showVideoList(List<VideoItem> list);

        void showError(int code, String message);

        void showLoading();

        void hideLoading();

        void onNotInterestedSuccess();

        void onNotInterestedFailed();

        void onUserBlocked(String nickname);

        void onBlockFailed();
    }
}
