package app.net;

import fm.j0_2;
import fm.l_2;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mq.o_2;
import mq.q_2;

public class ObservableCallAdapterFactory extends mq.c_2.a_2 {

    public final j0_2 factory;

    public ObservableCallAdapterFactory(j0_2 factory) {
        this.factory = factory;
    }

    @Override
    public mq.c_2<?, ?> a(@NonNull final Type type, @NonNull Annotation[] annotations, @NonNull o_2 retrofit) {
        // Only return types whose raw type is l_2 are adapted. Null is returned for anything else.
        if (q_2.j(type) != l_2.class) {
            return null;
        }
        // The response type comes from the delegate unchanged. Only the result of b is altered, by
        // applying n4 with im.a_2.c() to what the delegate returns.
        final mq.c_2<?, ?> delegate = retrofit.k(this, type, annotations);
        return new mq.c_2<Object, Object>() {
            @Override
            public Type a() {
                return delegate.a();
            }

            @Override
            public Object b(@NonNull mq.b_2<Object> call) {
                return ((l_2<?>) delegate.b(call))
                        .n4(im.a_2.c());
            }
        };
    }
}
