package app.net;

import common.ApiConfig;

import mq.o_2;

public class ApiClientHolder {
    public static final o_2 client;

    static {
        // This runs once when the class loads; every caller shares this single client.
        client = new ClientBuilder().build();
    }

    public static o_2 getClient() {
        return client;
    }

    public static class ClientBuilder {
        public o_2 build() {
            // The base URL comes from ApiConfig at class-load time, so later changes to it are not
            // picked up.
            return new o_2.b_2()
                    .c(ApiConfig.getBaseUrl())
                    .a(new ObservableCallAdapterFactory(im.a_2.c()))
                    .a(nq.h_2.f(in.b_2.d()))
                    .h(HttpClientFactory.Holder.getClient())
                    .b(oq.a_2.f())
                    .e();
        }
    }
}
