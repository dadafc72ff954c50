/*
 * Sends the video list screen's three requests through AccountApiHolder and reports results to the
 * view. Each failure path also passes its code and message to FragmentLogHelper or
 * ChatRequestHelper, with the fixed screen tag "VideoFragment", a method name and a numeric id
 * (2000, 2001 or 2002), so the requests can be told apart. No state is kept, and each call builds
 * one subscription and hands it to addDisposable.
 */
package app.video;

import java.util.List;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.account.AccountApiHolder;
import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.video.VideoListContract.VideoListPresenter;
import app.video.VideoListContract.VideoListView;

public class VideoListPresenterImpl extends BasePresenter<VideoListView> implements VideoListPresenter {

    public VideoListPresenterImpl(VideoListView view) {
        super(view);
    }

    @Override
    public void loadVideoList(RangeModel model) {
        LoadingSubscriber<ResponseWrapper<List<OrderBean>>> disposable = AccountApiHolder.getInstance()
                .queryRelations(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderBean>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showError(code, msg);
                        // The builder starts with the code and a colon, and msg is passed
                        // separately; for example, code 404 gives a builder holding "404:" beside
                        // the message.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"), msg, "VideoFragment", "getVideoListInfo", 2000);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderBean>> ret) {
                        view.showVideoList(ret.data);
                    }

                });
        addDisposable(disposable);
    }

    @Override
    public void postNotInterested(IdModel model) {
        // The IdModel is sent through AccountApiHolder.updateProfile, and neither callback reads
        // the reply body.
        LoadingSubscriber<ResponseWrapper> disposable = AccountApiHolder.getInstance().updateProfile(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showNotInterestedSuccess();
                        // String.format turns code 500 and msg "busy" into "500:busy".
                        ChatRequestHelper.sendRequest("VideoFragment","postNotInterestedVideo",2001,String.format("%s:%s",code,msg));
                    }

                    @Override
                    public void onData(ResponseWrapper ret) {
                        view.showEmpty();
                    }
                });
        addDisposable(disposable);

    }

    @Override
    public void blockUser(ProfileModel profileModel) {
        LoadingSubscriber<ResponseWrapper> disposable = AccountApiHolder.getInstance()
                .follow(profileModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showBlockSuccess();
                        // Uses the same "code:msg" format as the not-interested report, with its
                        // own id 2002.
                        ChatRequestHelper.sendRequest("VideoFragment","blockUser",2002,String.format("%s:%s",code,msg));
                    }

                    @Override
                    public void onData(ResponseWrapper ret) {
                        view.showVideoUrl(profileModel.nickname);
                    }
                });
        addDisposable(disposable);
    }
}
