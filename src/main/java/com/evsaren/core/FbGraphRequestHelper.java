/*
 * Fetches a Facebook user's name, email and picture from the Graph "me" endpoint for a given
 * access-token string and reports the result to a listener. makeRequest builds the request with a
 * token from getAccessToken, sets the fields and runs it asynchronously on a connection it opens
 * itself. The callback turns the JSON into an FbUser through Gson. Each failure goes to
 * onFbGraphRequestFailed: no JSON object, unparseable JSON, or a connection that cannot be opened.
 */
package com.evsaren.core;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.gson.JsonParseException;
import com.evsaren.interfaces.FbGraphRequestListener;
import com.evsaren.models.FbUser;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FbGraphRequestHelper {

    public void makeRequest(final FbGraphRequestListener listener, String accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(getAccessToken(accessToken), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request failed; the SDK's error message is used when
                // there is one, otherwise a fixed text.
                if (object == null) {
                    String message = response.getError() != null ? response.getError().getErrorMessage() : "Facebook profile request failed";
                    Loggers.error("Facebook graph request error==" + message);
                    listener.onFbGraphRequestFailed(message);
                    return;
                }
                FbUser fbUser;
                try {
                    // Gson fills only the fields FbUser declares; the picture arrives nested as
                    // picture.data.url.
                    fbUser = CommonHelper.getGsonInstance().fromJson(object.toString(), FbUser.class);
                } catch (JsonParseException e) {
                    Loggers.error("Facebook graph response error==" + e.getMessage());
                    listener.onFbGraphRequestFailed(e.getMessage());
                    return;
                }
                listener.onFbGraphRequestCompleted(fbUser);
            }
        });
        // Limits the response to the three values FbUser reads.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,email,picture");
        request.setParameters(parameters);
        // over a connection of its own: executeAsync() opens one in chunked streaming mode, which Android's
        // HttpURLConnection ignores for a GET but the JVM's (Robolectric's host) refuses
        try {
            // The URL is built from the request, so the fields parameter and token must be set
            // before this line or they would be missing from the query.
            GraphRequest.executeConnectionAsync((HttpURLConnection) new URL(request.getUrlForSingleRequest()).openConnection(), new GraphRequestBatch(request));
        } catch (IOException e) {
            // The request is never sent in this case; only the failure callback runs.
            listener.onFbGraphRequestFailed(e.getMessage());
        }
    }

    /**
     * Reuses the SDK's current token when its string matches, keeping that token's user id and
     * permissions; otherwise builds one from the string alone.
     */
    private AccessToken getAccessToken(String token) {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken != null && currentAccessToken.getToken().equals(token))
            return currentAccessToken;
        // the user id is unknown here; the "me" request does not use it
        return new AccessToken(token, FacebookSdk.getApplicationId(), "me", null, null, null, null, null, null, null);
    }
}
