/*
 * Declares a tag load keyed by a SizeInfo; the view receives either the OrderItem list or the
 * failure code and message.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class UserTagContract {
    public interface UserTagView extends PresenterHost<UserTagCallbacks> {
        void showTags(List<OrderItem> data);

        void showTagFailure(int code, String msg);
    }

    public interface UserTagCallbacks extends Presenter {
        void loadTags(final SizeInfo size);
    }
}
