/*
 * Album screen contract: the presenter loads photos for an IntRange and uploads one photo body,
 * and the view gets the photo list, the uploaded item, or a separate error for each action.
 */
package app.presenter7;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;

public class AlbumContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showAlbumError();

        void showAlbumPhotos(List<ItemBrief> list);

        void showUploadError();

        void onPhotoUploaded(ItemBrief itemBrief);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadAlbumPhotos(IntRange intRange);

        void uploadAlbumPhoto(RequestBody requestBody);
    }
}
