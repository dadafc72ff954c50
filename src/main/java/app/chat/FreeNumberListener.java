/*
 * Receives the free-message count result, or a failure without details.
 */
package app.chat;

import app.model.response.FreeNumberResult;

public interface FreeNumberListener {
    void onSuccess(FreeNumberResult freeNumberResult);
    void onFailed();
}
