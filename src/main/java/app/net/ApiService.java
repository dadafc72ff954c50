package app.net;

import pq.o_2;

import app.model3.ResponseWrapper;
import app.model3.TimedFlag;

import fm.l_2;

public interface ApiService {
    /**
     * The annotation path string is used exactly as written.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/pj8GDx7HuYOFYd9t_QGSdwf6JUe5CHeVQldsC1Y4CD4=")
    l_2<ResponseWrapper<TimedFlag>> fetchResult();
}
