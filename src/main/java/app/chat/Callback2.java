/*
 * Three-stage async result: start, failure with code and message, success.
 */
package app.chat;

public interface Callback2<T> {
    void onStart();
    void onFailed(int ec, final String es);
    void onSuccess(T t);
}
