/*
 * Declares the registration contract. RegisterPresenterImpl.register calls onRegisterSuccess once
 * both the server call and the IM login succeed. If either step fails, it calls hideLoading and
 * then onRegisterFailed. That presenter never calls showLoading.
 */
package register2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

/**
 * 注册模块 MVP 契约类。
 * 定义 View 和 Presenter 之间的交互接口。
 */
public class RegisterContract {

    public interface RegisterPresenter extends Presenter {
        /**
         * 执行注册操作
         */
        void register(OrderModel model);
    }

    public interface RegisterView extends PresenterHost<RegisterPresenter> {
        /**
         * 注册成功的回调
         */
        void onRegisterSuccess();
        /**
         * 注册失败的回调
         */
        void onRegisterFailed();
        /**
         * 显示加载中状态
         */
        void showLoading();
        /**
         * 隐藏加载中状态
         */
        void hideLoading();
    }
}
