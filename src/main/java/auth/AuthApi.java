/*
 * Retrofit interface whose POST endpoints each return an RxJava Flowable of ResponseWrapper, so
 * nothing is sent until a caller subscribes. AuthService and LoginPresenter call these methods to
 * load sign-in options and to exchange Google or Facebook credentials for an ArticleDetailBean.
 */
package auth;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.model3.SwitchSettings;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/LGuVnzLKi3ioF8neUQSsKg==")
    Flowable<ResponseWrapper<ArticleDetailBean>> fetchSession(@Body OrderModel empty);

    /**
     * Uses the same path as the no-argument overload but sends a body; the raw ResponseWrapper
     * leaves the payload type unchecked.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/qQMhEPPn5Ct5XrWXLjvypw==")
    Flowable<ResponseWrapper> fetchProfile(@Body OrderModel empty);

    /** The same endpoint without age and gender: answers the sign-in options (SwitchSettings). */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/qQMhEPPn5Ct5XrWXLjvypw==")
    Flowable<ResponseWrapper<SwitchSettings>> fetchProfile();


    /**
     * The Google and Facebook sign-ins take different body models but parse the same
     * ArticleDetailBean reply.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/I7o2IwNbEKx4tjp_gkDplK3aGBGFI5Tm5Q5TzoLoqi0=")
    Flowable<ResponseWrapper<ArticleDetailBean>> loginWithGoogle(@Body EmailModel m);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/Oc2jhrxhDDSHwsa7wd2xioLwrnFt4oJmYVCH3kCTkbM=")
    Flowable<ResponseWrapper<ArticleDetailBean>> loginWithFacebook(@Body AddressModel m);


}
