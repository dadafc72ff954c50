package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play services' sign-in client: the sign-in screen's intent, and sign-out. */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The intent of the sign-in screen, carrying the options; see GoogleSignIn for the result. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .setClassName(context, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId())
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN_REQUESTED, options.isIdTokenRequested());
    }

    /** Signs out; the stand-in keeps no account between sign-ins, so it finishes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
