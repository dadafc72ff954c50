/*
 * Declares a single service call that takes a LinkModel and returns a wrapped article detail
 * response.
 */
package app.api5;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import fm.l_2;
import pq.a_2;
import pq.o_2;

public interface ApiService {

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==")
    l_2<ResponseWrapper<ArticleDetailBean>> request(@a_2 LinkModel params);
}
