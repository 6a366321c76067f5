/*
 * Tests the launcher activity. With a network, after the main looper runs 600 ms of scheduled
 * work, it starts LoginActivity and finishes itself; without one, it shows an "Oops...No
 * Internet!!" SweetAlert whose confirm button checks the network again. The no-network test clears
 * the active network through the ConnectivityManager shadow and later restores the saved
 * NetworkInfo, so one splash activity goes through both outcomes. Time is advanced with idleFor on
 * the main looper instead of by waiting on the wall clock.
 */
package com.norrato.simplexservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrato.simplexservices.activity.LoginActivity;
import com.norrato.simplexservices.activity.SplashScreen;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: the launcher activity opens the login screen, or offers Try Again without a
 * network. Run alone (README) it starts the server replacement and brings up the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        // The login screen that the splash opens talks to this reset server.
        TestSupport.freshServer();
    }

    @Test
    public void withNetworkTheLoginScreenComesUp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs every main-looper task scheduled within the next 600 ms, which covers the splash's
        // delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // isShown requires the login button and its parents to be visible, so the login screen is
        // actually up.
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void withoutNetworkTryAgainChecksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash takes the no-internet path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Oops...No Internet!!",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // While the dialog is up, no activity has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Still no network: Try Again closes the dialog and shows a new one.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Pressing Try Again with no network dismisses the old dialog and shows a different one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        SweetAlertDialog again = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The network is back: Try Again opens the login screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The restored network lets the same Try Again path start LoginActivity.
        again.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
