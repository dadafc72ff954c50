/*
 * Turns three view actions into API calls: loading a video list, marking not interested and
 * blocking a user. Each call is passed to addDisposable. Each result comes back through a
 * LoadingSubscriber that calls exactly one view method on success or one on failure. Failures are
 * also reported outside the view, tagged "VideoFragment" with their own numbers 2000, 2001 and
 * 2002. The calls do not depend on each other, so they may be made in any order.
 */
package app.video3;

import java.util.List;

import app.api11.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class VideoPresenterImpl extends BasePresenter<VideoContract.VideoView2>
        implements VideoContract.VideoPresenter {
    public VideoPresenterImpl(VideoContract.VideoView2 view) {
        super(view);
    }

    @Override
    public void loadVideoList(RangeModel rangeModel) {
        // Requests the relation list for the given range. On success, the list inside the wrapper
        // is passed to the view as it is.
        addDisposable(ApiClient.getInstance().getRelationList(rangeModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderBean>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.onVideoListError(code,msg);
                        // The message is built as code, then a colon, then msg. For example, code
                        // 404 with msg "x" gives "404:x". It is logged under "getVideoListInfo".
                        FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"),msg,"VideoFragment","getVideoListInfo",2000);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderBean>> t) {
                        view.showVideoList(t.data);
                    }
                }));
    }

    @Override
    public void postNotInterested(IdModel idModel) {
        // The not-interested action goes through modifyProfile with the IdModel. Only success or
        // failure reaches the view, because the response body is not read.
        addDisposable(ApiClient.getInstance().modifyProfile(idModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onNotInterestedError();
                        // The message is built by string concatenation, so a null msg shows up as
                        // "null", for example "500:null".
                        ChatRequestHelper.sendRequest("VideoFragment","postNotInterestedVideo",2001,code+":"+msg);
                    }

                    @Override
                    public void onData(ResponseWrapper t) {
                        view.onNotInterestedSuccess();
                    }
                }));
    }

    @Override
    public void blockUser(ProfileModel profileModel) {
        // The block action goes through follow with the ProfileModel. The same object is kept so
        // its nickname can be read when the response arrives.
        addDisposable(ApiClient.getInstance().follow(profileModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onBlockUserError();
                        ChatRequestHelper.sendRequest("VideoFragment","blockUser",2002,code+":"+msg);
                    }

                    @Override
                    public void onData(ResponseWrapper t) {
                        // The nickname is read when the callback runs, not when blockUser is
                        // called. If the caller changes profileModel in between, the view gets the
                        // new value.
                        view.onUserBlocked(profileModel.nickname);
                    }
                }));
    }
}
