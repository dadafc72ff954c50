/*
 * Declares account-related POST endpoints as a Retrofit service; AccountRepository gets an
 * implementation from the shared client and forwards to it. Methods with a @Body parameter send
 * that model as the request body, and the others post with no body. Each endpoint's result type is
 * set by the generic argument of ResponseWrapper, which the client's converter fills in.
 */
package app.network.api2;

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

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.popup.CountryPopup;

import model.UserSettings;

/**
 * Retrofit service in which every endpoint is a POST returning a Flowable around a ResponseWrapper.
 * Paths are used exactly as written, so changing any character targets a different endpoint.
 */
public interface AccountApi {

    @POST("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=")
    Flowable<ResponseWrapper<List<ProductDetail>>> submitFeedback(@Body GridCell body);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=")
    Flowable<ResponseWrapper<List<CountryInfo>>> updateAccount(@Body LanguageModel body);

    /**
     * Sends no request body, and the payload is a single SectionBean rather than a list.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=")
    Flowable<ResponseWrapper<SectionBean>> fetchUserInfo();

    /**
     * queryRecords and queryHistory take the same SizeInfo body but post to different paths and
     * return different list element types.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<List<OrderItem>>> queryRecords(@Body SizeInfo body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    Flowable<ResponseWrapper<List<RecordEntry>>> fetchAccountList();

    /**
     * The payload is deserialized directly into CountryPopup from the popup package.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=")
    Flowable<ResponseWrapper<CountryPopup>> fetchSettings();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==")
    Flowable<ResponseWrapper<List<OrderSummary>>> queryHistory(@Body SizeInfo body);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=")
    Flowable<ResponseWrapper<Boolean>> fetchVerifyStatus();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/kW9Kk9w__SzfBaPJccNxQGyQJ776p2LfRGFPQa_d3Y0=")
    Flowable<ResponseWrapper<UserSettings>> fetchBanner();


}
