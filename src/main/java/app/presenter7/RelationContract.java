/*
 * Relation contract: the presenter loads relations for a ContactModel, removes one by
 * PayUrlRequest and adds one by ArticleModel. The remove and add success callbacks take both the
 * server's result and the request object, and each error callback takes the failure code.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class RelationContract {

    public interface View2 extends PresenterHost<Presenter> {

        void onRelationRemoved(ProductBean productBean, PayUrlRequest payUrlRequest);

        void showRemoveError(int code);

        void showLoadError(int code);

        void showRelations(SizeBean sizeBean);

        void showAddError(int code);

        void onRelationAdded(IdPair idPair, ArticleModel articleModel);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void removeRelation(PayUrlRequest payUrlRequest);

        void loadRelations(ContactModel contactModel);

        void addRelation(ArticleModel articleModel);
    }
}
