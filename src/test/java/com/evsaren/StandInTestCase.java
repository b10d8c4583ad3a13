package com.evsaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evsaren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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

    /**
     * Starts the app from the manifest's launcher activity, runs the splash delay through and follows the
     * activities it starts; answers the screen the user then sees.
     */
    public static Activity startFromLauncher() {
        Activity activity = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            activity = launch(next);
            settle();
        }
        return activity;
    }

    /** Lets the answers of calls in flight land on the main thread. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity the intent names, as Android does when it is started. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
