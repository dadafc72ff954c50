/*
 * Registers a user in two chained steps. ApiClient.getUserDetail sends the OrderModel, and on
 * success the returned ArticleDetailBean supplies the account and bodyText used to log in to
 * NetEase IM through ImLogin. The user is saved through UserManager only after the IM login
 * succeeds, and only then is the view told of success. Each failure path reports failure to the
 * view and sends a diagnostic whose rank marks where it failed: 1000 for an IM error code, 1001
 * for an IM exception and 1003 for a server failure.
 */
package register2;

import android.text.TextUtils;

import app.api3.ApiClient;
import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.im.ImLogin;
import app.model.dto.ItemRecord;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 注册模块的具体 Presenter 实现。
 * 负责处理注册逻辑。
 */
public class RegisterPresenterImpl extends BasePresenter<RegisterContract.RegisterView> implements RegisterContract.RegisterPresenter {

    public RegisterPresenterImpl(RegisterContract.RegisterView view) {
        super(view);
    }

    @Override
    public void register(OrderModel model) {
        // 1. 调用后端注册接口
        addDisposable(
                ApiClient.getInstance()
                        .getUserDetail(model)
                        .p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ArticleDetailBean> response) {

                                // 2. 注册成功后，尝试登录 IM 系统（云信）
                                ImLogin.login(response.data.author.account, response.data.bodyText, new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo loginInfo) {
                                        // 保存用户信息
                                        UserManager.getInstance().saveUser(response.data);
                                        // The view is checked for null because this callback
                                        // arrives asynchronously, after the server response has
                                        // already been handled.
                                        if (view != null) view.onRegisterSuccess();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        if (view != null) {
                                            view.hideLoading();
                                            view.onRegisterFailed();
                                        }
                                        // 记录登录失败日志
                                        ChatNoticeHelper.sendNotice("im failed response code:", code,
                                                "RegistrationActivity", "loginIM", 1000);
                                    }

                                    @Override
                                    public void onException(Throwable e) {
                                        if (view != null) {
                                            view.hideLoading();
                                            view.onRegisterFailed();
                                        }
                                        ItemRecord itemRecord = new ItemRecord();
                                        itemRecord.kind = "RegistrationActivity";
                                        itemRecord.value = "loginIM";
                                        itemRecord.rank = 1001;
                                        // detail falls back to an empty string when e or its
                                        // message is null or empty, so the record never carries a
                                        // null detail.
                                        itemRecord.detail = e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "";
                                        ChatRequestHelper.postRequest(itemRecord);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.hideLoading();
                                view.onRegisterFailed();
                                ItemRecord itemRecord = new ItemRecord();
                                itemRecord.kind = "RegistrationActivity";
                                itemRecord.value = "registerServer";
                                itemRecord.rank = 1003;
                                // detail is built from the server code, a colon and msg, and is
                                // tagged registerServer with rank 1003, which separates server
                                // failures from the IM ranks 1000 and 1001.
                                itemRecord.detail = StringConcat.concat(code, ":", msg);
                                ChatRequestHelper.postRequest(itemRecord);
                            }
                        })
        );
    }
}
