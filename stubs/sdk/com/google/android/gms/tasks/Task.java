package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task: the outcome of an asynchronous operation, a result or an
 * exception. The stand-ins only hand out finished tasks (see Tasks).
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    /** The result; a failed task throws its exception wrapped in a RuntimeExecutionException. */
    public abstract TResult getResult();

    /** The result; a failed task throws its exception if it is an X, else wrapped as getResult(). */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** Calls the listener on the main thread once finished, unless the activity is destroyed first. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
