/*
 * Tasks start finished; a listener runs in a main-thread post, skipped for a destroyed activity,
 * not dropped at onStop as in Play services.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' Tasks: finished tasks holding a result or an exception. */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Finished<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Finished<>(null, e);
    }

    private static final class Finished<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Finished(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exception != null && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isDestroyed()) {
                    listener.onComplete(this);
                }
            });
            return this;
        }
    }
}
