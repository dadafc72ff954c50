/*
 * Declares an album contract: the presenter uploads a photo from a RequestBody and fetches photos
 * for an IntRange. The view receives the photo list, the uploaded ItemBrief, or one of two error
 * callbacks.
 */
package app.presenter2;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.IntRange;

import app.model3.ItemBrief;

public class AlbumContract {

    public interface AlbumView extends PresenterHost<AlbumPresenter> {

        void showAlbumPhotos(List<ItemBrief> phoneItems);

        void onAlbumError();

        void onPhotoUploaded(ItemBrief itemBrief);

        void onUploadError();
    }

    public interface AlbumPresenter extends Presenter {
        void uploadAlbumPhoto(RequestBody body);

        void getAlbumPhotos(IntRange params);
    }
}
