/*
 * Loads five independent pieces of data for MineContract.MineView, each through its own
 * ApiRepository request and its own LoadingSubscriber registered with addDisposable. The calls
 * share no state, so they can run in any order. Four successes pass responseWrapper.data straight
 * to a matching show method. Failures differ per call: some notify the view, some pass a
 * MineFragment label, the operation name, a fixed number and the code and message to
 * ChatRequestHelper.sendRequest, and one does both.
 */
package app.presenter2;

import java.util.List;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class MinePresenterImpl extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    public MinePresenterImpl(MineContract.MineView view) {
        super(view);
    }


    @Override
    public void loadUnreadCount() {
        // Uses the service() interface directly, while loadMineInfo, loadRelations and
        // loadUserDetail call ApiRepository methods.
        addDisposable(
                ApiRepository.getInstance().service().getUnreadCount()
                        .p6(new LoadingSubscriber<ResponseWrapper<Integer>>() {
                            @Override
                            public void onData(ResponseWrapper<Integer> responseWrapper) {

                                // The boxed Integer is passed through as is, so a null data value
                                // reaches showUnreadCount as null.
                                view.showUnreadCount(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showUnreadError();

                                // The report reads "code:<code>, msg:<msg>" with no space after
                                // the first colon; for code 7 and msg "x" it is "code:7, msg:x".
                                ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + msg);
                            }
                        })
        );
    }

    @Override
    public void loadMineInfo() {
        addDisposable(
                ApiRepository.getInstance().getUserLevel()
                        .p6(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
                            @Override
                            public void onData(ResponseWrapper<DetailListBean> res) {
                                DetailListBean levelBean = res.data;
                                // A null payload ends the callback quietly, so showMineInfo never
                                // receives null.
                                if (levelBean == null) return;
                                view.showMineInfo(levelBean);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                            }
                        })
        );
    }

    @Override
    public void loadRelations() {
        addDisposable(
                ApiRepository.getInstance().getRelations()
                        .p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<FlagRecord>> responseWrapper) {
                                view.showRelations(responseWrapper.data);
                            }

                            // Failure here only calls showRelationsError; unlike the three other
                            // failing calls that report, nothing goes to ChatRequestHelper.
                            @Override
                            public void onFailed(int code, String msg) {
                                view.showRelationsError();
                            }
                        })
        );
    }

    @Override
    public void loadUserDetail() {
        addDisposable(
                ApiRepository.getInstance().getUserDetail()
                        .p6(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ProfileBean> responseWrapper) {
                                view.showUserDetail(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // The view is told first, then the failure is reported under the
                                // operation name getUserDetail.
                                view.showUserError();

                                ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
                            }
                        })
        );
    }

    @Override
    public void loadAttentionNumber() {
        addDisposable(
                ApiRepository.getInstance().service().fetchVersion()
                        .p6(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
                            @Override
                            public void onData(ResponseWrapper<MetricsBean> responseWrapper) {
                                // The data arrives as a MetricsBean from service().fetchVersion
                                // and goes straight to showAttentionNumber.
                                view.showAttentionNumber(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure the view gets no callback; only the report is sent.
                                ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, "code:" + code + ", msg:" + msg);
                            }
                        })
        );
    }
}
