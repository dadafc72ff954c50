/*
 * Declares the EditInfo screen's contract. The presenter loads album photos for an IntRange,
 * uploads a photo or an avatar as a RequestBody and saves a ProfileBean. The view gets a callback
 * for each outcome; showAvatarUpdated and showDetailUpdated carry a success flag, and the latter
 * also a code.
 */
package app.presenter6;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class EditInfoContract {

    public interface View extends PresenterHost<Presenter> {

        void showAlbumPhotos(List<ItemBrief> data);

        void showAlbumError();

        void showUploadSuccess(ItemBrief data);

        void showUploadError();

        void showAvatarUpdated(boolean isSuccess);

        void showEditLoading();

        void hideUploadLoading();

        void showDetailUpdated(boolean isSuccess, int code);

    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadAlbumPhotos(IntRange range);

        void uploadAlbumPhoto(RequestBody body);

        void updateAvatar(RequestBody body);

        void updateDetail(ProfileBean bean);

    }
}
