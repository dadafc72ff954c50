/*
 * Declares eight remote calls whose implementation comes from passing this interface to the
 * ApiClientHolder client, as AccountRepository does. Each method carries its endpoint path as an
 * opaque string in @o_2 and returns an l_2 of a ResponseWrapper around its payload type. Four
 * calls take no argument and four send one request object marked @a_2. AccountRepository forwards
 * to each of them one to one.
 */
package app.api3;

import fm.l_2;

import java.util.List;

import pq.a_2;
import pq.o_2;

import model.CountryPopup;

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

public interface AccountApi {

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<RecordEntry>>> listAccounts();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=")
    l_2<ResponseWrapper<SectionBean>> getSessionInfo();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=")
    l_2<ResponseWrapper<List<CountryInfo>>> updateAccount(@a_2 LanguageModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=")
    l_2<ResponseWrapper<Boolean>> checkLoginStatus();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=")
    l_2<ResponseWrapper<CountryPopup>> getServerStatus();

    /**
     * queryAccountRecords and queryHistory both take a SizeInfo but use different paths and return
     * different element types, so one cannot stand in for the other.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<List<OrderItem>>>
    queryAccountRecords(@a_2 SizeInfo request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==")
    l_2<ResponseWrapper<List<OrderSummary>>>
    queryHistory(@a_2 SizeInfo request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=")
    l_2<ResponseWrapper<List<ProductDetail>>>
    queryTransactions(@a_2 GridCell request);
}
