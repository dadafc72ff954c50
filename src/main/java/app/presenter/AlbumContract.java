/*
 * Declares the album contract. The presenter uploads a photo body and fetches photos for an
 * IntRange, and the view receives the list, the uploaded ItemBrief or an error.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.IntRange;
import app.model3.ItemBrief;

import okhttp3.RequestBody;

import java.util.List;

public class AlbumContract {

    public interface Presenter extends mvp.Presenter {

        void uploadAlbumPhoto(RequestBody imgsList);

        void getAlbumPhotos(IntRange intRange);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showAlbumPhotos(List<ItemBrief> datas);
        void showAlbumError();

        void showUploadError();

        void showUploadSuccess(ItemBrief brief);

    }
}
