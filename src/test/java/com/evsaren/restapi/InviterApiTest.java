package com.evsaren.restapi;

import static org.junit.Assert.assertEquals;

import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.models.SignUpRequest;

import org.junit.Test;

public class InviterApiTest extends StandInTestCase {

    @Test
    public void renderCallsCarryTheAccessTokenSavedAtSignIn() throws Exception {
        SignUpRequest request = new SignUpRequest();
        request.setAuthenticationType("0");
        request.setEmailID("ana@example.com");
        request.setName("Ana Lima");
        request.setPassword("secret1");
        InviterServices services = InviterApi.getInstance().getServiceInstance();
        String userId = services.singUp(CommonHelper.getGsonInstance().toJson(request)).execute().body().getUserID();
        String token = services.getUserData(userId).execute().body().getData().getUserAPIKeys().getAccessToken();

        Preferences.getInstance().setAccessToken(token);
        assertEquals(200, InviterApi.getInstance().getRenderServiceInstance().getMyVideos().execute().code());

        Preferences.getInstance().setAccessToken("unknown");
        assertEquals(401, InviterApi.getInstance().getRenderServiceInstance().getMyVideos().execute().code());
    }
}
