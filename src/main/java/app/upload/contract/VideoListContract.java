/*
 * Declares a video list screen's view and presenter: the presenter loads a list by range, marks a
 * video as not interesting and blocks a user. The view gets its own success and failure callback
 * for each of these, plus loading display hooks.
 */
package app.upload.contract;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;

public class VideoListContract {
    public interface VideoListView extends PresenterHost<VideoListPresenter> {
        /**
         * 显示视频列表
         */
        void showVideoList(List<OrderBean> list);

        /**
         * 显示加载失败的原因
         */
        void showError(int code, String msg);

        void showLoading();

        void hideLoading();

        /**
         * 不感兴趣提交成功
         */
        void onNotInterestedSuccess();

        /**
         * 不感兴趣提交失败
         */
        void onNotInterestedError();

        /**
         * 拉黑成功
         */
        void onBlockSuccess(String nickname);

        /**
         * 拉黑失败
         */
        void onBlockError();
    }

    public interface VideoListPresenter extends Presenter {
        /**
         * 获取视频列表数据
         */
        void loadVideoList(RangeModel rangeModel);

        /**
         * 不感兴趣
         */
        void notInterested(IdModel idModel);

        /**
         * 拉黑用户
         */
        void blockUser(ProfileModel profileModel);
    }
}
