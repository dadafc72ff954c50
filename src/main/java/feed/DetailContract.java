/*
 * Declares the view and presenter callbacks for loading a list of UserInfo2 by type and for
 * submitting an action about a target. DetailPresenterImpl answers loadList with showList or
 * showListError, and answers submit with onSubmitSuccess or showError.
 */
package feed;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

/**
 * Detail 契约类
 * 定义 Detail 相关的 View 和 Presenter 接口
 */
public class DetailContract {

    public interface DetailView extends PresenterHost<DetailPresenter> {
        // 列表相关
        void showList(List<UserInfo2> list);
        void showListError(int code, String msg);

        // 提交行为相关
        void onSubmitSuccess();
        void showError(int code, String msg);
    }

    public interface DetailPresenter extends Presenter {
        // 加载列表数据
        void loadList(int type);
        
        // 提交用户行为
        void submit(String targetCode, int type, String targetEmail, List<Integer> friendIds);
    }
}
