/*
 * Declares a contract for three requests: product loading, contact submission and article
 * submission. Each is answered by a success method carrying the response data or an error method
 * carrying only the code.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class UserProfileContract {

    public interface Presenter extends mvp.Presenter {
        void loadProduct(PayUrlRequest request);
        void submitContact(ContactModel model);
        void submitArticle(ArticleModel model);
    }

    public interface View2 extends PresenterHost<Presenter> {
        /**
         * Along with the product, the view receives the request that asked for it.
         */
        void showProduct(ProductBean productBean, PayUrlRequest request);
        void showProductError(int code);
        void showContactSuccess(SizeBean sizeBean);
        void showContactError(int code);
        /**
         * Along with the IdPair, the view receives the article model that was submitted.
         */
        void showArticle(IdPair idPair, ArticleModel articleModel);
        void showArticleError(int code);
    }
}
