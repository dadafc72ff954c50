package app.network2;

import fm.l_2;

import java.util.List;

import pq.POST;

import pq.Body;

import q9.h_2;

import app.model2.LanguageModel;
import app.model2.SizeInfo;
import app.model2.GridCell;

import app.model3.ProductDetail;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.model3.CountryInfo;
import app.model3.OrderItem;
import app.model3.RecordEntry;
import app.model3.SectionBean;

/**
 * Declares eight POST endpoints. Four take no parameter and four send a model as the request body,
 * and each returns an l_2 around a ResponseWrapper with its own payload type, from a Boolean to
 * lists of model beans.
 */
public interface UserApi {

    /**
     * No parameter means the request is sent without a body.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=")
    l_2<ResponseWrapper<SectionBean>> fetchUserInfo();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<RecordEntry>>> fetchHomeItems();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=")
    l_2<ResponseWrapper<Boolean>> checkStatus();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=")
    l_2<ResponseWrapper<h_2>> fetchSettings();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=")
    l_2<ResponseWrapper<List<CountryInfo>>> fetchOrders(@Body LanguageModel model);

    /**
     * fetchRecords and fetchTags both take a SizeInfo body but post to different paths and return
     * different list element types, so one SizeInfo instance can be passed to either.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<List<OrderItem>>> fetchRecords(@Body SizeInfo model);

    @POST("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=")
    l_2<ResponseWrapper<List<ProductDetail>>> fetchDetails(@Body GridCell model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==")
    l_2<ResponseWrapper<List<OrderSummary>>> fetchTags(@Body SizeInfo model);
}
