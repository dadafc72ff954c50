package app.net;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ObservableCallAdapterFactory extends CallAdapter.Factory {

    public final Scheduler scheduler;

    public ObservableCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull final Type type, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Only return types whose raw type is Flowable are adapted. Null is returned for anything else.
        if (getRawType(type) != Flowable.class) {
            return null;
        }
        // The response type comes from the delegate unchanged. Only the result of adapt is altered,
        // by applying observeOn(AndroidSchedulers.mainThread()) to what the delegate returns.
        final CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, type, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(@NonNull Call<Object> call) {
                return ((Flowable<?>) ((CallAdapter<Object, ?>) delegate).adapt(call))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
}
