/*
 * Contract for the album screen: the presenter uploads one photo as a RequestBody and fetches
 * photos for an IntRange, and the view gets the list, the uploaded item or an error.
 */
package app.account.mvp;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IntRange;
import app.model3.ItemBrief;

public class AlbumUploadContract {

    public interface AlbumUploadPresenter extends Presenter {
        void uploadAlbumPhoto(RequestBody file);
        void getAlbumPhotos(IntRange range);
    }

    public interface AlbumUploadView extends PresenterHost<AlbumUploadPresenter> {

        void showAlbumPhotos(List<ItemBrief> items);

        void onAlbumError();

        void onUploadError();

        void onUploadSuccess(ItemBrief data);
    }
}
