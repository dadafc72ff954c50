/*
 * Pairs a presenter that uploads a photo from a prebuilt OkHttp RequestBody and loads album photos
 * for an IntRange with a view that receives each call's success data or a bare failure callback.
 */
package app.account2;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.IntRange;
import app.model3.ItemBrief;

public class PhotoUploadContract {

  public interface PhotoUploadPresenter extends Presenter {
    void uploadPhoto(RequestBody body);

    void loadAlbumPhotos(IntRange range);
  }

  public interface PhotoUploadView extends PresenterHost<PhotoUploadPresenter> {
    void onUploadFailed();

    void onUploadSuccess(ItemBrief ib);

    void onAlbumFailed();

    void showAlbumPhotos(List<ItemBrief> photos);
  }
}
