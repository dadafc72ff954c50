/*
 * Declares the album screen contract. The presenter fetches photos for an IntRange and uploads one
 * photo from a RequestBody. The view receives the list, the uploaded photo, or a failure or finish
 * signal.
 */
package app.presenter4;

import java.util.List;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.base.mvp.PresenterHost;

import okhttp3.RequestBody;

public class AlbumContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showAlbumPhotos(List<ItemBrief> photos);
        void showUploadedPhoto(ItemBrief photo);
        void onAlbumLoadFailed();
        void onUploadFinished();
    }

    public interface Presenter extends mvp.Presenter {
        void getAlbumPhotos(IntRange request);
        void uploadAlbumPhoto(RequestBody request);
    }
}
