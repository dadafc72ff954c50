/*
 * Runs three independent network calls for a video feed through ApiClient and reports each one
 * back to the view; every subscription is registered with addDisposable. On failure, each call
 * tells the view and also logs the code and message under the tag "VideoFragment", along with the
 * call's name and its own number: 2000, 2001 or 2002. On success the view gets the list, a plain
 * success, or the blocked user's nickname.
 */
package app.video6;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.ResponseWrapper;
import app.model3.VideoItem;
import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

import network.api.ApiClient;

public class VideoPresenterImpl extends BasePresenter<VideoContract.VideoView2> implements VideoContract.VideoPresenter {

    public VideoPresenterImpl(VideoContract.VideoView2 view) {
        super(view);
    }

    @Override
    public void loadVideoList(RangeModel rangeModel) {
        addDisposable(ApiClient.getInstance().queryList(rangeModel).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<VideoItem>>>() {
            @Override
            public void onFailed(int code, String message) {
                view.onVideoListError(code, message);
                // This call logs through FragmentLogHelper, passing "code:" in a StringBuilder and
                // the message as a separate argument. The two calls below send one joined
                // "code:message" string through ChatRequestHelper.
                FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"), message, "VideoFragment", "getVideoListInfo", 2000);
            }

            @Override
            public void onData(ResponseWrapper<List<VideoItem>> wrapper) {
                // The list is passed on unchanged, with no null or empty check.
                view.showVideoList(wrapper.data);

            }
        }));

    }

    @Override
    public void markNotInterested(IdModel idModel) {
        // Marking a video as not interested is sent through updateProfile with the IdModel as
        // given.
        addDisposable(ApiClient.getInstance().updateProfile(idModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String message) {
                view.onNotInterestedError();
                ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, code + ":" + message);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                // The response payload is not read; reaching onData counts as success.
                view.onNotInterestedSuccess();
            }
        }));
    }

    @Override
    public void blockUser(ProfileModel profileModel) {
        // Blocking is sent through ApiClient.follow with the ProfileModel as given.
        addDisposable(ApiClient.getInstance().follow(profileModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String message) {
                view.onBlockError();
                ChatRequestHelper.sendRequest("VideoFragment", "blockUser", 2002, code + ":" + message);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                // nickname is read from the ProfileModel when the callback runs, so a change to
                // that object after the call would show here.
                view.onUserBlocked(profileModel.nickname);
            }
        }));
    }
}
