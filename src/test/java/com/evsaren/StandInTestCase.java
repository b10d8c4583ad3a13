package com.evsaren;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.models.SignUpRequest;
import com.evsaren.models.UserDetails;
import com.evsaren.restapi.InviterApi;
import com.evsaren.restapi.InviterServices;
import com.evsaren.standin.StandInServer;
import com.paytm.billing.PaytmBilling;

import butterknife.internal.DebouncingOnClickListener;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against a fresh stand-in server on the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    protected StandInServer server;

    @Before
    public void startServer() {
        // Statics are reset before the server starts, so each test begins like a new process.
        freshProcess();
        server = StandInServer.start(port());
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so the port is freed for the next test.
        server.stop();
    }

    /**
     * Each test is a new app process, but Robolectric keeps static fields between tests: reset those that carry
     * state (ButterKnife's click debouncing, re-enabled by a message the previous test may not have run; Crouton's
     * queue; CommonHelper's cached country; the billing stand-in's answer; the Facebook SDK's executor, by default
     * the AsyncTask pool, which the SDK's background work of earlier tests fills up).
     */
    private static void freshProcess() {
        Crouton.cancelAllCroutons();
        FacebookSdk.setExecutor(Executors.newCachedThreadPool());
        PaytmBilling.setAnswerPaid(false);
        try {
            Field countryCode = CommonHelper.class.getDeclaredField("countryCode");
            countryCode.setAccessible(true);
            countryCode.set(null, null);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // Fails loudly if either static field is renamed, rather than leaking state between
            // tests.
            throw new AssertionError(e);
        }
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
        // Calls started during launch get to land before the looper clock jumps.
        settle();
        // Advances the main looper's clock by 4 s, running delayed messages posted for up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Follows each activity started in turn until none is pending; the last one launched is
        // the one returned.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            activity = launch(next);
            settle();
        }
        return activity;
    }

    /** Lets the answers of calls in flight land on the main thread. */
    public static void settle() {
        // Waits 500 ms of wall-clock time rather than looper time, because server answers come
        // from other threads.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * A user the stand-in knows, signed in as SignInActivity leaves him (id, email, name, access token saved),
     * for screens that need one; the accounts tests sign in through the screens themselves.
     */
    public static String signIn(String email) {
        try {
            SignUpRequest request = new SignUpRequest();
            request.setAuthenticationType("0");
            request.setEmailID(email);
            request.setName("Ana Lima");
            request.setPassword("secret1");
            InviterServices services = InviterApi.getInstance().getServiceInstance();
            String userId = services.singUp(CommonHelper.getGsonInstance().toJson(request)).execute().body().getUserID();
            UserDetails details = services.getUserData(userId).execute().body();
            Preferences.getInstance().setUserId(userId);
            Preferences.getInstance().setUserEmail(email);
            Preferences.getInstance().setUserName("Ana Lima");
            Preferences.getInstance().setLoginMethod("Inviter");
            Preferences.getInstance().setAccessToken(details.getData().getUserAPIKeys().getAccessToken());
            return userId;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the activity the app started last, as Android would. */
    public static Activity launchNextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return launch(next);
    }

    /** Answers the activity the screen started for a result, the way Android delivers the result; returns its intent. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        // Takes only the oldest pending for-result start, so each call answers one screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", started);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** Starts the activity the intent names, as Android does when it is started. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // setup() drives create, start and resume, so the returned activity is visible and
            // laid out.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, then the main looper runs on (ButterKnife takes the next tap only once it has). */
    public static void click(View view) {
        view.performClick();
        // Idling runs ButterKnife's re-enable message. Without it, the next click on any view is
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the activity's window shows the text (snackbars and croutons are views in it). */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        // Matches the whole text exactly, not a substring, and only in views that are shown.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the main looper until the condition holds; answers from the server arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Gives up after 10 s. The condition is checked before every idle, and the 10 ms sleep
            // lets other threads deliver.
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
