/*
 * Forwards Facebook SDK login outcomes to a FacebookLoginListener and reports failures through
 * ChatRequestHelper.sendRequest: code 1010 for SDK errors and 1009 for a null success result. A
 * cancel also logs the SDK session out, but only when a listener is set.
 */
package app.facebook;

import android.text.TextUtils;

import com.milero.olim.android.chat.ChatRequestHelper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

	public FacebookLoginListener listener;

	public FacebookLoginCallback(FacebookLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(FacebookException e) {
		if(listener != null) {
			listener.onError(e);
		}
		// The error text falls back to an empty string when the exception is null or its string
		// form is empty.
		ChatRequestHelper.sendRequest("EntranceActivity", "facebookLogin",1010, (e == null || TextUtils.isEmpty(e.toString())) ? "" : e.toString());
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		if(loginResult != null){
			if(listener != null){
				listener.onLoginSuccess(loginResult);
			}
		}else {
			ChatRequestHelper.sendRequest("EntranceActivity","facebookLogin", 1009, "loginResult null");
		}
	}

	@Override
	public void onCancel() {
		if(listener != null){
			listener.onCancel();
			LoginManager.getInstance().logOut();
		}
	}
}
