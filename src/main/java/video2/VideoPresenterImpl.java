/*
 * Runs the three video feed requests through VideoApi, each registered with addDisposable so it
 * follows the presenter's disposal. Each success goes to the matching view callback. Each failure
 * goes to the view and is also logged or reported with tag VideoFragment, an action name, and
 * codes 2000, 2001 or 2002 for list, not-interested and block. None of the three calls show or
 * hide loading here.
 */
package video2;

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

import videoapi.VideoApi;

public class VideoPresenterImpl extends BasePresenter<VideoContract.VideoView2> implements VideoContract.VideoPresenter {


    public VideoPresenterImpl(VideoContract.VideoView2 view) {
        super(view);
    }

    @Override
    public void getVideoList(RangeModel model) {
        this.addDisposable(VideoApi.getInstance().getVideoList(model).p6(new LoadingSubscriber<ResponseWrapper<List<OrderBean>>>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onVideoListFailed(errorCode, message);
                // The builder already holds the code and a colon, e.g. "404:", with the message
                // passed separately; 2000 marks a list failure.
                FragmentLogHelper.appendAndLog(new StringBuilder().append(errorCode).append(":"), message, "VideoFragment", "getVideoListInfo", 2000);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderBean>> responseWrapper) {
                // The list is passed on as received, so the view must cope with whatever data the
                // wrapper holds, including null.
                view.showVideoList(responseWrapper.data);
            }
        }));
    }

    @Override
    public void postNotInterested(IdModel model) {
        addDisposable(VideoApi.getInstance().postNotInterested(model).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onNotInterestedFailed();
                // The detail joins code and message, e.g. 500 and "busy" give "500:busy"; 2001
                // marks this action.
                ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, errorCode + ":" + message);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                view.onNotInterestedSuccess();
            }
        }));
    }

    @Override
    public void blockUser(ProfileModel model) {
        addDisposable(VideoApi.getInstance().blockUser(model).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onBlockFailed();
                // Code 2002 marks a block failure, with the same code:message detail.
                ChatRequestHelper.sendRequest("VideoFragment", "blockUser", 2002, errorCode + ":" + message);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                // The nickname comes from the request model, not the response, so the view names
                // the user that was asked for.
                view.onUserBlocked(model.nickname);
            }
        }));
    }
}
