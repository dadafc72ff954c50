/*
 * Edit-profile contract: the presenter loads album photos, uploads a photo, updates a ProfileBean
 * and uploads an avatar. The view gets a result for each action; detail updates report a flag plus
 * a failure code, avatar updates report only a flag, and onUploadStart is the hook called before
 * an update.
 */
package app.presenter7;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class EditInfoContract {

    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();

        void showUploadError();

        void showAlbumError();

        void showAlbumPhotos(List<ItemBrief> list);

        void onPhotoUploaded(ItemBrief itemBrief);

        void onUploadStart();

        void onDetailUpdated(boolean success, int code);

        void onAvatarUpdated(boolean success);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadAlbumPhotos(IntRange intRange);

        void uploadAlbumPhoto(RequestBody requestBody);

        void updateDetail(ProfileBean profileBean);

        void updateAvatar(RequestBody requestBody);
    }
}
