/*
 * Runs each video-list action as one ApiClient request with a LoadingSubscriber, registered with
 * addDisposable, and maps onData and onFailed to the view's paired callbacks. getVideoList uses
 * getRelationList, notInterested uses modifyProfile and blockUser uses follow. Each failure is
 * also sent as a diagnostic tagged VideoFragment with its own rank: 2000 for the list, 2001 for
 * not interested and 2002 for blocking.
 */
package video4;

import java.util.List;

import app.api11.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.ResponseWrapper;
import app.model3.VideoItem;
import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class VideoListPresenterImpl extends BasePresenter<VideoListContract.VideoListView> implements VideoListContract.VideoListPresenter {

    public VideoListPresenterImpl(VideoListContract.VideoListView view) {
        super(view);
    }

    @Override
    public void getVideoList(RangeModel page) {
        addDisposable(ApiClient.getInstance().getRelationList(page)
                .p6(new LoadingSubscriber<ResponseWrapper<List<VideoItem>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<VideoItem>> response) {
                        // response.data goes to showVideoList unchanged, so an empty or null list
                        // is passed through as is.
                        view.showVideoList(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showVideoError(code, msg);
                        // device is only a tag for the log entry. The StringBuilder holds the code
                        // followed by a colon, so 404 becomes "404:", and msg is passed to
                        // appendAndLog as a separate argument.
                        String device = "VideoFragment";
                        FragmentLogHelper.appendAndLog(new StringBuilder().append(code).append(":"), msg, device, "getVideoListInfo", 2000);
                    }
                }));
    }

    @Override
    public void notInterested(IdModel model) {
        addDisposable(ApiClient.getInstance()
                        .modifyProfile(model)
                        .p6(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                view.onNotInterestedSuccess();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.onNotInterestedError();
                                // The detail string is the code, a colon and msg, so 403 and
                                // "denied" give "403:denied".
                                ChatRequestHelper.sendRequest("VideoFragment", "postNotInterestedVideo", 2001, code + ":" + msg);
                            }
                        })
        );
    }

    @Override
    public void blockUser(ProfileModel model) {
        addDisposable(ApiClient.getInstance()
                .follow(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        // The nickname comes from the request model captured by this anonymous
                        // subscriber, not from the response, so the view names the user it asked
                        // to block.
                        view.onBlockSuccess(model.nickname);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onBlockError();
                        // The detail string uses the same code, colon and msg form as
                        // notInterested, with rank 2002 marking a block failure.
                        ChatRequestHelper.sendRequest("VideoFragment", "blockUser", 2002, code + ":" + msg);
                    }
                }));
    }
}
