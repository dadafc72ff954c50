/*
 * Declares the main service's remote endpoints as a typed interface, mapping each method to one
 * POST path and one response type. MainApiClient turns the interface into a live instance and
 * forwards calls to it. The paths are opaque strings that must match the server exactly, so they
 * stay verbatim. Every result comes back as a Call2 of a ResponseWrapper around the payload type.
 */
package app.api7;

import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model2.SizeInfo;
import app.model3.CountryInfo;
import app.model3.ProductDetail;
import app.model3.OrderItem;
import app.model3.OrderSummary;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SectionBean;

import call.Call2;

import java.util.List;

import http.Body;
import http.POST;

import popup.CountryPopup;

import settings.UserSettings;

public interface MainApi {

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=")
    Call2<ResponseWrapper<SectionBean>> fetchConfig();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=")
    Call2<ResponseWrapper<List<CountryInfo>>> queryRecords(@Body LanguageModel dataObj);

    /**
     * Takes the same SizeInfo body as queryItemsDetail, but returns OrderItem entries rather than
     * OrderSummary entries.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=")
    Call2<ResponseWrapper<List<OrderItem>>> queryItems(@Body SizeInfo dataObj);

    @POST("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=")
    Call2<ResponseWrapper<List<ProductDetail>>> queryCharges(@Body GridCell dataObj);

    /**
     * Sends no body, unlike the query methods around it, so the server decides the result from the
     * path alone.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    Call2<ResponseWrapper<List<RecordEntry>>> fetchCategories();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==")
    Call2<ResponseWrapper<List<OrderSummary>>> queryItemsDetail(@Body SizeInfo dataObj);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/kW9Kk9w__SzfBaPJccNxQGyQJ776p2LfRGFPQa_d3Y0=")
    Call2<ResponseWrapper<UserSettings>> fetchBanner();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=")
    Call2<ResponseWrapper<CountryPopup>> fetchUserInfo();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=")
    Call2<ResponseWrapper<Boolean>> checkStatus();
}
