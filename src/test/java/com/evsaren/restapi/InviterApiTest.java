/*
 * Checks that render calls carry the access token stored in preferences: the signed-in user's
 * token gets 200, and an unknown token gets 401. The token is therefore read at call time.
 */
package com.evsaren.restapi;

import static org.junit.Assert.assertEquals;

import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;

import org.junit.Test;

public class InviterApiTest extends StandInTestCase {

    @Test
    public void renderCallsCarryTheAccessTokenSavedAtSignIn() throws Exception {
        signIn("ana@example.com");
        assertEquals(200, InviterApi.getInstance().getRenderServiceInstance().getMyVideos().execute().code());

        Preferences.getInstance().setAccessToken("unknown");
        assertEquals(401, InviterApi.getInstance().getRenderServiceInstance().getMyVideos().execute().code());
    }
}
