/*
 * Declares the profile-edit contract. It covers profile detail updates and avatar upload, plus the
 * same album fetch and photo upload as the album screen. The view callbacks carry success flags,
 * failure codes and album data, and also include hideProgress and onUpdateFinished.
 */
package app.presenter4;

import java.util.List;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.base.mvp.PresenterHost;

import okhttp3.RequestBody;

public class EditInfoContract {
    public interface View2 extends PresenterHost<Presenter> {
        void onDetailUpdated(boolean success, int code);
        void onAvatarUpdated(boolean success);
        void showAlbumPhotos(List<ItemBrief> photos);
        void showUploadedPhoto(ItemBrief photo);
        void onAlbumLoadFailed();
        void onUploadFailed();
        void onUpdateFinished();
        void hideProgress();
    }

    public interface Presenter extends mvp.Presenter {
        void updateDetail(ProfileBean request);
        void updateAvatar(RequestBody request);
        void getAlbumPhotos(IntRange request);
        void uploadAlbumPhoto(RequestBody request);
    }
}
