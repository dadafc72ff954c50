package app.account4;

import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

/**
 * Pairs a login view that toggles loading and hears success or error with a presenter that submits
 * a LinkModel for server login.
 */
public class LoginContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoading();

        void hideLoading();

        void onLoginError();

        void onLoginSuccess();
    }

    public interface Presenter extends app.base.mvp.Presenter {

        /**
         * 请求服务端处理登陆信息的API
         */
        void login(LinkModel info);
    }
}
