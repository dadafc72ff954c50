/*
 * Callbacks that receive the outcome of a Facebook login: error, success or cancel.
 */
package app.facebook;

import com.facebook.FacebookException;

import com.facebook.login.LoginResult;

public interface FacebookLoginListener {

	void onError(FacebookException e);

	void onLoginSuccess(LoginResult loginResult);

	void onCancel();

}
