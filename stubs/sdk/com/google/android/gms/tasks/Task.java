package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task: the outcome of an asynchronous operation, a result or an
 * exception. The stand-ins only hand out finished tasks (see Tasks).
 */
public abstract class Task<TResult> {

    /**
     * The result; a failed task throws its exception if it is an X, else wrapped in a
     * RuntimeExecutionException.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** Calls the listener on the main thread once finished, unless the activity is destroyed first. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
