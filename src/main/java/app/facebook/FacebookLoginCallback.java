package app.facebook;

import android.text.TextUtils;

import com.milero.olim.android.chat.ChatRequestHelper;

import d7.g_2;
import d7.j_2;

import h8.p_2;
import h8.r_2;

public class FacebookLoginCallback implements g_2<r_2> {

	public FacebookLoginListener listener;

	public FacebookLoginCallback(FacebookLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(j_2 e) {
		if(listener != null) {
			listener.onError(e);
		}
		// The error is reported even with no listener. A null error or empty text is sent as an
		// empty detail.
		ChatRequestHelper.sendRequest("EntranceActivity", "facebookLogin",1010, (e == null || TextUtils.isEmpty(e.toString())) ? "" : e.toString());
	}

	@Override
	public void onSuccess(r_2 loginResult) {
		// A null result is reported with code 1009, and the listener is not told.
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
			p_2.k().D();
		}
	}
}
