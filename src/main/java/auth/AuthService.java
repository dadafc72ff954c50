package auth;

import app.model2.EmailModel;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;

import fm.l_2;

public class AuthService {

    public final AuthApi api;
    /**
     * Created eagerly when the class loads. The constructor stays public, so each extra instance
     * builds its own api.
     */
    public static AuthService instance=new AuthService();

    public static AuthService getInstance(){
        return instance;
    }

    public AuthService(){
        // Resolved once per instance. Every wrapper below delegates to this same proxy.
        api= ApiClientHolder.getClient().g(AuthApi.class);
    }

    public AuthApi getApi() {
        return api;
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> fetchSession(OrderModel empty) {
        return api.fetchSession(empty);
    }

    public l_2<ResponseWrapper> fetchProfile(OrderModel empty) {
        return api.fetchProfile(empty);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> loginWithGoogle(EmailModel googleModel) {
      return api.loginWithGoogle(googleModel);
    }


}
