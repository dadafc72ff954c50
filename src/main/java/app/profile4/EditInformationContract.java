/*
 * Declares the profile-edit presenter and its view. The presenter covers profile detail, avatar
 * upload, album listing by IntRange and album upload. The view gets loading toggles, boolean
 * results for detail and avatar, the album list or one uploaded item, and a separate error signal
 * for each album call.
 */
package app.profile4;

import java.util.List;

import okhttp3.RequestBody;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class EditInformationContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void updateDetail(ProfileBean profile);

        void updateAvatar(RequestBody requestBody);

        void loadAlbumPhotos(IntRange range);

        void uploadAlbumPhoto(RequestBody requestBody);
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {
        void showLoading();

        void hideLoading();

        void showInfoResult(boolean result, int code);

        void showAvatarResult(boolean result);

        void showAlbumPhotos(List<ItemBrief> data);

        void showUploadedPhoto(ItemBrief data);

        void showAlbumError();

        void showUploadError();
    }
}
