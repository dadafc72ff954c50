package app.facebook;

import android.app.Activity;
import android.content.Intent;

import d7.e_2;

import h8.l_2;
import h8.p_2;

import java.util.Arrays;
import java.util.List;

/**
 * A single process-wide instance, created when InstanceHolder loads. The permissions list and
 * callbackManager are shared by all callers.
 */
public class FacebookLoginManager {

	public e_2 callbackManager;
	public List<String> permissions = Arrays.asList("public_profile","user_gender");

	public static class InstanceHolder{
		public static FacebookLoginManager instance = new FacebookLoginManager();

		public static FacebookLoginManager getInstance() {
			return instance;
		}
	}

	public static FacebookLoginManager getInstance(){
		return InstanceHolder.getInstance();
	}

	/**
	 * Each call replaces callbackManager, so onActivityResult only reaches the latest
	 * registration.
	 */
	public void registerCallback(FacebookLoginListener listener){
		callbackManager = new x7.e_2();
		p_2.k().K(callbackManager,new FacebookLoginCallback(listener));
	}

	public void login(Activity activity){
		p_2.k().W(l_2.NATIVE_WITH_FALLBACK);
		p_2.k().z(activity,permissions);
	}

	public void logOut(){
		p_2.k().D();
	}

	public void onActivityResult(int requestCode,int resultCode, Intent data){
		if(this.callbackManager != null) {
			this.callbackManager.a(requestCode, resultCode, data);
		}
	}

	public void unregisterCallback(){
		if(this.callbackManager != null){
			p_2.k().Z(callbackManager);
		}
	}

}
