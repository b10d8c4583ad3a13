package com.evsaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evsaren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against a fresh stand-in server on the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.inviter_api_base_url)).getPort();
    }

    /** Runs the main looper until the condition holds; answers from the server arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
