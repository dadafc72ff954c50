/*
 * Receives the resolved VIP status code (1 or 0) or a failure.
 */
package app.chat;

public interface VipListener {
    void onSuccess(int v);

    void onFailure();
}
