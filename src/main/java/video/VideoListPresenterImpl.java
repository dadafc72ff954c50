/*
 * Runs three ApiHolder requests for a video list screen and maps each result to a view callback.
 * getVideoList calls getRelationList and passes the list on, notInterested calls follow, and
 * blockUser calls unfollow and returns the model's nickname on success. Each failure first tells
 * the view, then logs a line tagged with the screen name, the method name and a code from 2000 to
 * 2002, carrying code:message.
 */
package video;

import java.util.List;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import net.ellazo.ApiHolder;

public class VideoListPresenterImpl extends BasePresenter<VideoListContract.VideoListView> implements VideoListContract.VideoListPresenter {
    public VideoListPresenterImpl(VideoListContract.VideoListView view) {
        super(view);
    }

    @Override
    public void getVideoList(RangeModel action) {
        addDisposable(ApiHolder.getInstance().getRelationList(action)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderBean>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderBean>> r) {
                        view.showVideoList(r.data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onError(code, message);
                        // Code 2000 marks the list fetch. The code and colon go into a
                        // StringBuilder with the message passed separately, unlike the plain
                        // concatenation used by the other two methods.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"), message, "VideoFragment", "getVideoListInfo", 2000);
                    }
                }));
    }

    @Override
    public void notInterested(IdModel idModel) {
        // The request sent here is ApiHolder.follow with the given IdModel, whatever the presenter
        // method is called.
        addDisposable(ApiHolder.getInstance().follow(idModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper responseWrapper) {
                        view.onNotInterestedSucceeded();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onNotInterestedFailed();
                        ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, code + ":" + message);
                    }
                }));
    }

    @Override
    public void blockUser(ProfileModel action) {
        addDisposable(ApiHolder.getInstance().unfollow(action)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper responseWrapper) {
                        // action is the method parameter captured by the callback, so the nickname
                        // reported is the one from the sent model, read when the response arrives.
                        view.onBlockSucceeded(action.nickname);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onBlockFailed();
                        // Code 2002 marks the block request; the log line carries the server code
                        // and message joined by a colon.
                        ChatRequestHelper.sendRequest("VideoFragment", "blockUser", 2002, code + ":" + message);
                    }
                }));
    }
}
