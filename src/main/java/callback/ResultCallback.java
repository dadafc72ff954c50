/*
 * Generic callback that delivers either a typed result or an error code with a message.
 */
package callback;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);

}
