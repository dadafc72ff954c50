package auth;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import fm.l_2;

import pq.o_2;

/**
 * Endpoints for session, profile and social login. All four share the same leading path segment,
 * so changing it means editing every annotation here.
 */
public interface AuthApi {

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/LGuVnzLKi3ioF8neUQSsKg==")
    l_2<ResponseWrapper<ArticleDetailBean>> fetchSession(@pq.a_2 OrderModel empty);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/qQMhEPPn5Ct5XrWXLjvypw==")
    l_2<ResponseWrapper> fetchProfile(@pq.a_2 OrderModel empty);


    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/I7o2IwNbEKx4tjp_gkDplK3aGBGFI5Tm5Q5TzoLoqi0=")
    l_2<ResponseWrapper<ArticleDetailBean>> loginWithGoogle(@pq.a_2 EmailModel m);

    /**
     * Facebook login takes an AddressModel, while Google login takes an EmailModel.
     */
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/Oc2jhrxhDDSHwsa7wd2xioLwrnFt4oJmYVCH3kCTkbM=")
    l_2<ResponseWrapper<ArticleDetailBean>> loginWithFacebook(@pq.a_2 AddressModel m);


}
