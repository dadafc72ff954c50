/*
 * Declares the profile-editing pair: the presenter updates a ProfileBean, pages album photos by an
 * IntRange, and uploads album photos or an avatar as okhttp RequestBody objects, while the view
 * receives loading toggles and one result callback per request.
 */
package app.account2;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

public class EditInfoContract {

    public interface EditInfoView extends PresenterHost<EditInfoPresenterContract> {
        
        void showLoading();
        
        void hideLoading();
        
        /**
         * success is true with errorCode 0 when the call succeeds, otherwise false with the
         * server's code.
         */
        void onDetailUpdated(boolean success, int errorCode);
        
        void onAlbumPhotosLoaded(List<ItemBrief> list);
        
        void onUploadPhotoSuccess(ItemBrief imgUrlModel);
        
        void onUploadPhotoError();
        
        void onAlbumPhotosError();
        
        void onAvatarUpdated(boolean success);
    }

    public interface EditInfoPresenterContract extends Presenter {
        
        void updateDetail(ProfileBean params);

        void getAlbumPhotos(IntRange intRangeModel);

        void uploadAlbumPhoto(RequestBody body);

        void updateAvatar(RequestBody body);
    }
}
