/*
 * Contract for the tag edit screen: the presenter loads tags, saves them as an AddressModel, saves
 * info as an EmailModel and submits free text. The view has tag list callbacks, text result
 * callbacks and two loading indicators.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

public class TagEditContract {

    public interface TagEditPresenter extends Presenter {
        void loadTags();
        void saveTags(AddressModel model);
        void saveInfo(EmailModel model);

        void submitText(String s);
    }

    public interface TagEditView extends PresenterHost<TagEditPresenter> {
        void showLoading();

        void showTags(List<FlagRecord> data);
        void showTagsError();
        void hideTags();

        void showLoadingHint();
        void showTextSuccess(String s);
        void showTextError(String msg);

        void hideLoading();
    }
}
