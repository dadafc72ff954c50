/*
 * Declares the pair for three requests: fetching a relation by ArticleModel, submitting a
 * ContactModel, and querying a record by PayUrlRequest. Every error callback on the view receives
 * the numeric code only.
 */
package app.account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class UserDetailContract {

    public interface UserDetailView extends PresenterHost<UserDetailPresenterContract> {
        
        /**
         * Receives the response together with the request object that produced it.
         */
        void onRelationLoaded(IdPair response,ArticleModel requestParams);
        
        void onRelationError(int code);
        
        void onSubmitSuccess(SizeBean response);
        
        void onFollowError(int code);
        
        void onRecordLoaded(ProductBean response, PayUrlRequest requestParams);
        
        void onRecordError(int code);
    }

    public interface UserDetailPresenterContract extends Presenter {

        void fetchRelation(ArticleModel params);

        void submitRecord(ContactModel params);

        void queryRecord(PayUrlRequest params);
    }
}
