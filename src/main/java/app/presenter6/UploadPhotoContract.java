/*
 * Declares the photo-upload screen's contract. The presenter loads album photos for an IntRange
 * and uploads one photo as a RequestBody, and the view gets the photo list, the uploaded item or
 * an error callback for each.
 */
package app.presenter6;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;

public class UploadPhotoContract {

    public interface View extends PresenterHost<Presenter> {
        void showAlbumPhotos(List<ItemBrief> data);

        void showAlbumError();

        void showUploadSuccess(ItemBrief data);

        void showUploadError();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadAlbumPhotos(IntRange range);

        void uploadAlbumPhoto(RequestBody body);

    }
}
