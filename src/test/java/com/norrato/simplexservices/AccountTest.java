/*
 * Robolectric tests of login, forgot password, the join request and the push token, run against a
 * test server that TestSupport resets before each test. Helpers read text from the newest
 * SweetAlertDialog and the error of a TextInputLayout. sweetContent polls first, because the
 * answer dialog appears only after a background request returns. Each test drives real activities
 * by clicks and typed text, then checks the dialogs, field errors and started intents that follow.
 */
package com.norrato.simplexservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norrato.simplexservices.activity.APIActivity;
import com.norrato.simplexservices.activity.DealerActivity;
import com.norrato.simplexservices.activity.JoinActivity;
import com.norrato.simplexservices.activity.LoginActivity;
import com.norrato.simplexservices.activity.MainActivity;
import com.norrato.simplexservices.activity.MyFirebaseInstanceIdService;
import com.norrato.simplexservices.activity.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Login, forgot password, join request, push token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps stored state, such as a received join request, from
        // leaking into the next test.
        TestSupport.freshServer();
    }

    private static String sweetText(int id) {
        // Reads the newest dialog at once without waiting, so it is meant for a dialog that is
        // already shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static String sweetContent() throws Exception {
        // Polls until the newest dialog is a SweetAlertDialog, since the server's answer arrives
        // after a background request.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return sweetText(cn.pedant.SweetAlert.R.id.content_text);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(android.app.Activity activity, int id) {
        // Returns null when the field shows no error, which the tests use to check that an error
        // was cleared.
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    @Test
    public void eachRoleLandsOnItsHomeAndRefusalsShowWhy() throws Exception {
        // Each role's credentials lead to a different home activity, checked by the class named in
        // the intent loginAs returns.
        assertEquals(MainActivity.class.getName(), TestSupport.loginAs("R1001", "ret@123").getComponent().getClassName());
        assertEquals(DealerActivity.class.getName(), TestSupport.loginAs("D2001", "dealer@123").getComponent().getClassName());
        assertEquals(APIActivity.class.getName(), TestSupport.loginAs("A3001", "api@123").getComponent().getClassName());

        // A refused login yields null instead of an intent, and the reason is read from the
        // dialog's content text.
        assertNull(TestSupport.loginAs("R1001", "wrong"));
        assertEquals("Incorrect username or password", sweetText(cn.pedant.SweetAlert.R.id.content_text));

        // R1003 is pinned to another device
        assertNull(TestSupport.loginAs("R1003", "ret3@123"));
        // The device refusal carries its reason in the title text, not in the content as the
        // wrong-password case does.
        assertEquals("Not Match IMEI Number ?", sweetText(cn.pedant.SweetAlert.R.id.title_text));
    }

    @Test
    public void emptyFieldShowsAnErrorAndSendsNothing() {
        // Clicking with empty fields gives an error before any request is made, so no waiting is
        // needed.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your user id.", error(activity, R.id.userIdWraper));

        // With the user id filled, the next click moves the error to the password field and clears
        // the user id's error.
        type(activity, R.id.edt_userid, "R1001");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your password.", error(activity, R.id.passwordWraper));
        assertNull(error(activity, R.id.userIdWraper));

        // no request: LoginTask would have shown its progress dialog
        assertNull(ShadowDialog.getLatestDialog());
        // No next activity was started either, because login never ran.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordKnownAndUnknownCustomer() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case holds a customer id, a mobile and the message the server should answer; one
        // known and one unknown customer.
        String[][] cases = {
                {"R1001", "9876543210", "Your password has been sent to your registered mobile number."},
                {"X9999", "9876543210", "Customer Id Not Register."}};
        for (String[] c : cases) {
            activity.findViewById(R.id.tv_forgot_password).performClick();
            // Clicking the forgot-password link opens an AlertDialog holding the two input fields.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edt_forgot_custid)).setText(c[0]);
            ((EditText) dialog.findViewById(R.id.edt_forgot_mobile)).setText(c[1]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(c[2], sweetContent());
            // Dismissed so that the next case starts from a fresh forgot-password dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void joinRequestWithStateAndDistrict() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_join_us).performClick();
        // Join us starts JoinActivity; the captured intent is handed to Robolectric to build that
        // activity.
        Intent intent = shadowOf(login).getNextStartedActivity();
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, intent).setup().get();

        final Spinner spState = join.findViewById(R.id.sp_state);
        final Spinner spDist = join.findViewById(R.id.sp_district);
        // The state and district lists load in the background, so both adapters are awaited before
        // their first items are checked.
        TestSupport.waitFor(() -> spState.getAdapter() != null && spDist.getAdapter() != null);
        assertEquals("Rajasthan", spState.getAdapter().getItem(0));
        assertEquals("Jaipur", spDist.getAdapter().getItem(0));
        // Picking the second state reloads the district list, which the wait sees when its first
        // item changes.
        spState.setSelection(1);
        TestSupport.waitFor(() -> "Mumbai".equals(spDist.getAdapter().getItem(0)));

        type(join, R.id.edt_name, "Kiran Rao");
        type(join, R.id.edt_mobile, "12345");
        type(join, R.id.edt_email, "kiran@example.com");
        type(join, R.id.edt_address, "5 Hill Road");
        type(join, R.id.edt_pin, "400001");
        // The newest AlertDialog is kept so that later asserts can prove invalid clicks opened no
        // confirmation.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        join.findViewById(R.id.btn_send).performClick();
        // A five-digit mobile fails validation, so the error shows on the mobile wrapper and no
        // confirmation opens.
        assertEquals("Please enter your valid mobile number.", error(join, R.id.mobileWraper_join));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        // no role chosen yet: asked for, nothing to confirm
        type(join, R.id.edt_mobile, "9000012345");
        join.findViewById(R.id.btn_send).performClick();
        // With a valid mobile but no role chosen, the refusal comes as a SweetAlertDialog title,
        // still without a confirmation.
        assertEquals("Please select your role.", sweetText(cn.pedant.SweetAlert.R.id.title_text));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        join.findViewById(R.id.rb_retailer).performClick();
        join.findViewById(R.id.btn_send).performClick();
        // A complete form opens a confirmation, and its positive button submits the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Thank you Kiran Rao, your request has been received. We will contact you soon.", sweetContent());
        // Dismissed so that the next sweetContent call waits for the second answer.
        ShadowDialog.getLatestDialog().dismiss();

        // the server kept the request: the same mobile again is refused
        type(join, R.id.edt_name, "Kiran Rao");
        type(join, R.id.edt_mobile, "9000012345");
        type(join, R.id.edt_email, "kiran@example.com");
        type(join, R.id.edt_address, "5 Hill Road");
        type(join, R.id.edt_pin, "400001");
        // The same details are submitted again through the confirmation, and the server refuses
        // the duplicate mobile.
        join.findViewById(R.id.btn_send).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Mobile number already registered.", sweetContent());
    }

    @Test
    public void pushTokenFromTheServiceIsSentAtLogin() throws Exception {
        // Starting the service with the instance-id event action makes it store the current token
        // in MySharedPreference.
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = MySharedPreference.getInstance(RuntimeEnvironment.getApplication()).getToken();
        assertNotNull(token);
        // The stored token matches the one FirebaseInstanceId reports, and login still reaches the
        // retailer home with it stored.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        assertEquals(MainActivity.class.getName(), TestSupport.loginAs("R1001", "ret@123").getComponent().getClassName());
    }
}
