package com.norrato.simplexservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.norrato.simplexservices.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import portal.PortalServer;

/**
 * Starts the portal server replacement on this machine and points ServerUtils.BaseUrl at it, and
 * waits for background work (AsyncTask, Volley) while running the main looper.
 */
public class TestSupport {

    private static PortalServer server;
    private static int port;

    /**
     * A server with fresh seed state on the same port each time, so tests do not see each
     * other's changes. Call before ServerUtils is first used.
     */
    public static synchronized void freshServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = PortalServer.start(port);
        port = server.port();
        System.setProperty("portal.url", "http://127.0.0.1:" + port + "/");
    }

    /** The server goes away, as when the network fails. */
    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * The server answers nothing for the given time, as a slow server would: a thread holds the
     * lock its handler takes. Returns once that thread holds it.
     */
    public static void slowServer(long millis) throws Exception {
        final PortalServer held = server;
        final CountDownLatch holding = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (held) {
                holding.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        holding.await();
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a round so lists lay out their rows, until
     * the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Logs in through the login screen as a user would and returns the intent LoginTask started
     * (the role's home screen), or null when the login was refused. The test device's ANDROID_ID
     * (null under Robolectric) is set first to a fixed value: it is the device id the server pins.
     */
    public static Intent loginAs(String userId, String password) throws Exception {
        if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-0001");
        }
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_userid)).setText(userId);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // LoginTask shows its progress dialog at once and dismisses it when the answer is handled
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
