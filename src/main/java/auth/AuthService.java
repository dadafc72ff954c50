/*
 * Holds a single AuthApi proxy built from the shared ApiClientHolder client and forwards calls to
 * it unchanged. Callers reach the API either through these pass-throughs or directly through
 * getApi().
 */
package auth;

import app.model2.EmailModel;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;

import io.reactivex.Flowable;

public class AuthService {

    public final AuthApi api;
    /**
     * Built eagerly when the class loads, so ApiClientHolder.getClient() must already work at
     * first use of AuthService.
     */
    public static AuthService instance=new AuthService();

    public static AuthService getInstance(){
        return instance;
    }

    /**
     * Being public, this constructor lets callers build more instances, each creating its own
     * proxy.
     */
    public AuthService(){
        api= ApiClientHolder.getClient().create(AuthApi.class);
    }

    public AuthApi getApi() {
        return api;
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> fetchSession(OrderModel empty) {
        return api.fetchSession(empty);
    }

    public Flowable<ResponseWrapper> fetchProfile(OrderModel empty) {
        return api.fetchProfile(empty);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> loginWithGoogle(EmailModel googleModel) {
      return api.loginWithGoogle(googleModel);
    }


}
