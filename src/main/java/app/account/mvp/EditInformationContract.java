/*
 * Contract for the profile edit screen, which combines saving profile details, replacing the
 * avatar, and the album upload and list calls. The view gets separate callbacks per action. Detail
 * updates carry a success flag plus a code, while avatar updates carry only the flag.
 */
package app.account.mvp;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class EditInformationContract {

    public interface EditInformationPresenter extends Presenter {
        void updateDetail(ProfileBean profile);

        void uploadAlbumPhoto(RequestBody body);

        void getAlbumPhotos(IntRange range);

        void updateAvatar(RequestBody body);
    }

    public interface EditInformationView extends PresenterHost<EditInformationPresenter> {
        void showLoading();

        void onDetailUpdated(boolean success, int code);

        void onAvatarUpdated(boolean success);

        void dismissLoading();

        void showAlbumPhotos(List<ItemBrief> data);

        void onAlbumError();

        void onPhotoUploadError();

        void onPhotoUploaded(ItemBrief data);

    }
}
