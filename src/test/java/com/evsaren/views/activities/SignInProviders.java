package com.evsaren.views.activities;

import android.content.Intent;
import android.os.Bundle;

import com.evsaren.standin.StandInServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The answers of the sign-in providers, which can't be reached here, given the way Android and their SDKs deliver
 * them; from there on the app's own code runs.
 */
final class SignInProviders {

    private static final SSLSocketFactory DEFAULT_SSL = HttpsURLConnection.getDefaultSSLSocketFactory();

    private SignInProviders() {
    }

    /**
     * What Google Play services' sign-in screen gives back (GoogleSignIn.getSignedInAccountFromIntent reads the
     * "googleSignInAccount" and "googleSignInStatus" extras, play-services-auth 20.7.0). The account is made by the
     * factory Play services itself uses: zaa(id, idToken, email, displayName, givenName, familyName, photoUrl,
     * expirationTimeSecs, obfuscatedIdentifier, grantedScopes).
     */
    static Intent googleSignInResult(String id, String email, String displayName) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, displayName, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, id, Collections.emptySet());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /**
     * What FacebookActivity gives back when the user logs in: the login client's token result for the request
     * LoginManager started it with, granting the permissions asked for.
     */
    static Intent facebookLoginResult(Intent facebookActivity, String accessToken, String userId) {
        LoginClient.Request request = facebookActivity.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), userId, request.getPermissions(),
                null, null, AccessTokenSource.CHROME_CUSTOM_TAB, null, null, null);
        Bundle result = new Bundle();
        result.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        return new Intent().putExtras(result);
    }

    /**
     * Points the Facebook SDK at the stand-in's Graph API. The SDK asks "https://graph." + its Facebook domain, and
     * no graph.* name resolves here, so the domain puts the stand-in's host and port after a user-info part
     * ("https://graph.facebook.com@localhost:PORT/..."); the stand-in's certificate is trusted for HTTPS.
     */
    static void answerGraphRequestsFrom(StandInServer server) {
        HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.graphSslContext().getSocketFactory());
        FacebookSdk.setFacebookDomain("facebook.com@localhost:" + server.startGraphApi());
    }

    /** Logs out of Facebook and gives the SDK back its Graph domain (its state outlives a test). */
    static void resetFacebook() {
        LoginManager.getInstance().logOut();
        FacebookSdk.setFacebookDomain("facebook.com");
        HttpsURLConnection.setDefaultSSLSocketFactory(DEFAULT_SSL);
    }
}
