/*
 * Pairs the media presenter with its view. The presenter loads a list by category and submits a
 * request built from a country code, a numeric code, text and an id list, and each outcome has its
 * own view callback.
 */
package app.media;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

public class MediaContract {

    public interface MediaPresenter extends Presenter {
        void loadMediaList(int categoryId);
        void submitMedia(String countryNum, int code, String body, List<Integer> list);
    }

    public interface MediaView extends PresenterHost<MediaPresenter> {
        void showError(int code, String msg);

        void showMediaList(List<UserInfo2> data);

        void showSubmitSuccess();

        void showSubmitError(int code, String msg);
    }
}
