package app.facebook;

import d7.j_2;

import h8.r_2;

/**
 * Receives each outcome forwarded by FacebookLoginCallback.
 */
public interface FacebookLoginListener {

	void onError(j_2 e);

	void onLoginSuccess(r_2 loginResult);

	void onCancel();

}
