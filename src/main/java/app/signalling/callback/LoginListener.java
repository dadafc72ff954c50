/*
 * A single callback that receives a user id and a token.
 */
package app.signalling.callback;

public interface LoginListener {

    public void onUserLogined(String uid, String token);

}
