/*
 * Pairs a view and a presenter for two requests. loadGroups takes a type number and answers with a
 * UserInfo2 list or a code and message. submitGroup answers with success or a code and message.
 */
package group;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

public class GroupContract {
    public interface GroupView extends PresenterHost<GroupPresenter> {
        void showGroups(List<UserInfo2> myGroupList);

        void onLoadFailed(int code, String message);

        void onSubmitSucceeded();

        void onSubmitFailed(int code, String message);
    }

    public interface GroupPresenter extends Presenter {
        void loadGroups(int type);

        void submitGroup(String target, int type, String content, List<Integer> ids);
    }
}
