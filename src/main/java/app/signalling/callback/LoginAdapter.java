/*
 * An empty LoginListener, so a subclass overrides the callback only when it needs it.
 */
package app.signalling.callback;

public class LoginAdapter implements LoginListener {

    @Override
    public void onUserLogined(String uid, String token) {

    }

}
