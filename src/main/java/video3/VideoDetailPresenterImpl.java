/*
 * Runs three independent requests through ApiManager and maps each outcome onto one view callback.
 * Every failure also logs a record tagged VideoFragment, with a per-request label, a number (2000,
 * 2001 or 2002) and a code-and-message detail. A failed request therefore both updates the screen
 * and is reported. Each subscriber is registered through addDisposable.
 */
package video3;

import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.ResponseWrapper;
import app.model3.VideoItem;
import app.net.LoadingSubscriber;
import app.network.service.ApiManager;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

import java.util.List;

public class VideoDetailPresenterImpl extends BasePresenter<VideoDetailContract.VideoDetailView>
        implements VideoDetailContract.VideoDetailPresenter {

    public VideoDetailPresenterImpl(VideoDetailContract.VideoDetailView presenterHost) {
        super(presenterHost);
    }

    @Override
    public void getVideoList(RangeModel rangeModel) {
        addDisposable(ApiManager.getInstance().loadList(rangeModel).p6(new LoadingSubscriber<ResponseWrapper<List<VideoItem>>>() {
            // The builder starts as the code plus a colon, e.g. "404:". The message is passed
            // separately to appendAndLog rather than appended here.
            @Override
            public void onFailed(int code, String message) {
                view.showError(code, message);
                StringBuilder sb = new StringBuilder();


                sb.append(code).append(":");

                FragmentLogHelper.appendAndLog(sb, message, "VideoFragment", "getVideoListInfo", 2000);


            }

            @Override
            public void onData(ResponseWrapper<List<VideoItem>> response) {
                view.showVideoList(response.data);
            }
        }));
    }

    @Override
    public void postNotInterested(IdModel idModel) {
        addDisposable(ApiManager.getInstance().submitAction(idModel)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onNotInterestedFailed();
                        // String concatenation turns code 403 and message "denied" into
                        // "403:denied".
                        ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, code + ":" + message);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        // The response body is not read; any onData call counts as success.
                        view.onNotInterestedSuccess();
                    }
                }));
    }

    /**
     * Sent through requestFollow. On success the nickname comes from the request's ProfileModel,
     * not from the response, so it is whatever the caller supplied.
     */
    @Override
    public void blockUser(ProfileModel profileModel) {
        addDisposable(ApiManager.getInstance().requestFollow(profileModel)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onBlockFailed();

                        ChatRequestHelper.sendRequest("VideoFragment",
                                "blockUser", 2002, code + ":" + message);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onUserBlocked(profileModel.nickname);
                    }
                }));
    }
}
