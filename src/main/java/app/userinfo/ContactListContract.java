/*
 * Declares the contact screen's contract: three loads (the relation list, contacts for a product,
 * and one contact's detail) and the view methods that receive their results or errors. The
 * clearList flag given to a list load is handed back unchanged with that list's results.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class ContactListContract {
    public interface ContactListView extends PresenterHost<ContactListCallbacks> {
        void showProgress();

        void hideProgress();

        void showRelationFailure(int code, String msg);

        void showContactFailure(int code, String msg);

        void showRelationLoadFailure(int code, String msg);

        void showRelations(List<CountryInfo> infoList, boolean clearList);

        void showContacts(List<ContentBean> beanList, boolean clearList);

        /**
         * The ContentBean passed to loadContactDetail comes back here alongside the fetched
         * wrapper.
         */
        void showContactDetail(WrapperBean wrapper, ContentBean bean);
    }

    public interface ContactListCallbacks extends Presenter {
        void loadRelations(boolean clearList);

        void loadContacts(ProductModel productModel, boolean clearList);

        void loadContactDetail(final EventModel model, final ContentBean bean);
    }
}
