/*
 * Holds one shared FacebookLoginManager that wraps the SDK LoginManager. registerCallback creates
 * a CallbackManager and attaches a FacebookLoginCallback, and login starts a read-permission
 * login. The host activity must pass its results to onActivityResult for the callback to fire.
 * Companion, Holder and getInstance all return the same instance from InstanceHolder.
 */
package app.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginManager {

	public static class Companion {
		public static FacebookLoginManager getInstance() {
			return InstanceHolder.getInstance();
		}
	}

	public static class Holder {
		public static FacebookLoginManager get() {
			return InstanceHolder.getInstance();
		}
	}

	public CallbackManager callbackManager;
	/**
	 * Read permissions requested by every login call.
	 */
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

	public void registerCallback(FacebookLoginListener listener){
		// Each call replaces the stored CallbackManager, so onActivityResult and
		// unregisterCallback only act on the most recent registration.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,new FacebookLoginCallback(listener));
	}

	public void login(Activity activity){
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
		LoginManager.getInstance().logInWithReadPermissions(activity,permissions);
	}

	public void logOut(){
		LoginManager.getInstance().logOut();
	}

	public void onActivityResult(int requestCode,int resultCode, Intent data){
		// Results that arrive before registerCallback has run are dropped.
		if(this.callbackManager != null) {
			this.callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void unregisterCallback(){
		if(this.callbackManager != null){
			LoginManager.getInstance().unregisterCallback(callbackManager);
		}
	}

}
