/*
 * Declares a presenter with three lookups, detail by PayUrlRequest, status by ArticleModel and
 * info by ContactModel, and a view that receives each result or that call's error code. The detail
 * and status results come back to the view together with the request object that produced them.
 */
package app.profile4;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;

public class ItemDetailContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadDetail(PayUrlRequest request, String name, int type);

        void loadStatus(ArticleModel data, String name);

        void loadInfo(ContactModel id);
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showDetail(ProductBean data, PayUrlRequest request, int type);

        void showDetailError(int code);

        void showStatus(IdPair data, ArticleModel id);

        void showLoadStatusError(int code);

        void showInfo(SizeBean data);

        void showLoadInfoError(int code);
    }
}
