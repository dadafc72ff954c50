/*
 * Implements DetailPresenter by turning each call into one request through ApiRepository's service
 * and reporting the outcome to the view. loadList wraps the type in a TypeModel for
 * fetchCommentTags. submit packs its four arguments into an ActionRequest for commentUser and only
 * signals success or the error. Each subscription is registered with addDisposable.
 */
package feed;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;

/**
 * Detail Presenter 实现类
 * 负责处理 Detail 相关的业务逻辑
 */
public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> 
        implements DetailContract.DetailPresenter {

    public DetailPresenterImpl(DetailContract.DetailView view) {
        super(view);
    }

    @Override
    public void loadList(int type) {
        addDisposable(ApiRepository.getInstance().getService().fetchCommentTags(new TypeModel(type))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<UserInfo2>> response) {
                        // response.data is handed over as is, so an empty or null list reaches
                        // showList unchanged.
                        view.showList(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showListError(code, msg);
                    }
                })
        );
    }

    @Override
    public void submit(String targetCode, int type, String targetEmail, List<Integer> friendIds) {
        ActionRequest request = new ActionRequest(targetCode, type, targetEmail, friendIds);
        addDisposable(ApiRepository.getInstance().getService().commentUser(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        // The response body is ignored; reaching onData is the only success
                        // signal.
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showError(code, msg);
                    }
                }));
    }
}
