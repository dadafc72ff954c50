/*
 * Declares a profile-editing contract: the presenter updates the avatar or uploads an album photo
 * from a RequestBody, fetches album photos for an IntRange, and saves a ProfileBean. The view has
 * result callbacks for each of these calls, plus showProgress and hideProgress.
 */
package app.presenter2;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class ProfileContract {

    public interface ProfileView extends PresenterHost<ProfilePresenter> {
        void onAvatarUpdated(boolean success);

        void onUploadError();

        void showProgress();

        void hideProgress();

        void showAlbumPhotos(List<ItemBrief> photos);

        void onAlbumError();

        void onPhotoUploaded(ItemBrief item);

        void onDetailUpdated(boolean success, int code);
    }

    public interface ProfilePresenter extends Presenter {
        void updateAvatar(RequestBody body);

        void uploadAlbumPhoto(RequestBody body);

        void getAlbumPhotos(IntRange params);

        void updateDetail(ProfileBean profile);
    }
}
