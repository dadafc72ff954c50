/*
 * Runs the video list screen's three requests through ApiClient and reports each outcome to the
 * view. Every request is registered with addDisposable and handled by a LoadingSubscriber. Each
 * failure handler first informs the view and then logs the code and message with the tag
 * VideoFragment, an operation name and a fixed number: 2000 for loading, 2001 for not-interested
 * and 2002 for blocking.
 */
package app.upload.contract;

import java.util.List;

import app.api6.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class VideoListPresenterImpl extends BasePresenter<VideoListContract.VideoListView> implements VideoListContract.VideoListPresenter {

    public VideoListPresenterImpl(VideoListContract.VideoListView view) {
        super(view);
    }

    @Override
    public void loadVideoList(RangeModel rangeModel) {
        // Only the response's data list is passed on to showVideoList.
        addDisposable(ApiClient.getInstance().queryRecords(rangeModel).p6(new LoadingSubscriber<ResponseWrapper<List<OrderBean>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showError(code, msg);
                // The code followed by a colon goes in as a StringBuilder and the message as a
                // separate argument.
                FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"), msg, "VideoFragment", "getVideoListInfo", 2000);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderBean>> videoListBeanResponseWrapper) {
                view.showVideoList(videoListBeanResponseWrapper.data);
            }
        }));
    }

    @Override
    public void notInterested(IdModel idModel) {
        addDisposable(ApiClient.getInstance().submitFormRequest(idModel).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onNotInterestedError();

                // Code and message are joined into one string, so code 403 with message denied is
                // sent as 403:denied.
                ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, code + ":" + msg);

            }

            @Override
            public void onData(ResponseWrapper v) {
                view.onNotInterestedSuccess();
            }
        }));
    }

    @Override
    public void blockUser(ProfileModel profileModel) {
        addDisposable(ApiClient.getInstance().postPayloadRequest(profileModel).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onBlockError();

                // Same joined code:msg form as the not-interested failure, with 2002 as the
                // number.
                ChatRequestHelper.sendRequest("VideoFragment", "blockUser", 2002, code + ":" + msg);

            }

            @Override
            public void onData(ResponseWrapper v) {
                // The nickname comes from the ProfileModel passed in, not from the response, whose
                // content is not read.
                view.onBlockSuccess(profileModel.nickname);
            }
        }));
    }

}
