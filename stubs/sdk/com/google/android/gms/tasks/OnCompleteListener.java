package com.google.android.gms.tasks;

/** Stand-in for Play services' task listener: called once the task has finished. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
