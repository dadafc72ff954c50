/*
 * Declares the user-side endpoints as POST calls on fixed paths, each returning a Call2 that
 * yields a ResponseWrapper around its payload type. UserRepository is the layer that builds this
 * interface and forwards to it.
 */
package app.data.remote;

import call.Call2;

import java.util.List;

import http.Body;
import http.POST;

import popup.CountryPopup;

import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model2.SizeInfo;

import app.model3.CountryInfo;
import app.model3.OrderItem;
import app.model3.OrderSummary;
import app.model3.ProductDetail;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SectionBean;

public interface UserApi {
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=")
    Call2<ResponseWrapper<SectionBean>> fetchUserInfo();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    Call2<ResponseWrapper<List<RecordEntry>>> fetchAccountList();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=")
    Call2<ResponseWrapper<Boolean>> checkStatus();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=")
    Call2<ResponseWrapper<CountryPopup>> fetchConfig();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=")
    Call2<ResponseWrapper<List<CountryInfo>>> fetchRecords(@Body LanguageModel wrapperBean);

    /**
     * fetchOrders and fetchItems take the same SizeInfo body but use different paths and return
     * different element types, OrderItem and OrderSummary.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=")
    Call2<ResponseWrapper<List<OrderItem>>> fetchOrders(@Body SizeInfo wrapperBean);

    /**
     * The body parameter here is a GridCell, unlike the other bodies in this interface, and the
     * response is a list of ProductDetail.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=")
    Call2<ResponseWrapper<List<ProductDetail>>> fetchDetails(@Body GridCell empBean);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==")
    Call2<ResponseWrapper<List<OrderSummary>>> fetchItems(@Body SizeInfo wrapperBean);
}
