/*
 * Declares the contract for editing a profile. The presenter fetches album photos, uploads an
 * avatar or album photo body and saves a ProfileBean, and the view gets loading state, the photo
 * list, upload results and a save result with an error code.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;

import okhttp3.RequestBody;

import java.util.List;

public class EditInfoContract {

    public interface Presenter extends mvp.Presenter {

        void getAlbumPhotos(IntRange intRange);

        void updateAvatar(RequestBody avatarUrl);

        void updateDetail(ProfileBean profileBean);

        /**
         * 上传相册中的图片
         */
        void uploadAlbumPhoto(RequestBody imgsList);


    }

    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();
        void hideLoading();

        void showAlbumPhotos(List<ItemBrief> datas);

        void showAlbumError();

        void setAvatarUploading(boolean operating);

        void showDetailResult(boolean success, int errorCode);

        void showUploadError();

        void showUploadSuccess(ItemBrief brief);

    }
}
