/*
 * Robolectric tests for the dealer and API-user home screens, run against a test server reset
 * before each test. dealerHome logs in as a dealer and waits for the seeded balance. transfer
 * fills the form, clicks Transfer, and returns the title of the shown SweetAlertDialog after
 * dismissing it. The tests check that a transfer lowers the shown balance, that refusals leave it
 * unchanged, that empty fields send nothing, that logout clears the task, and that the API report
 * filters by days and operator.
 */
package com.norrato.simplexservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.norrato.simplexservices.activity.APIActivity;
import com.norrato.simplexservices.activity.DealerActivity;
import com.norrato.simplexservices.activity.LoginActivity;
import com.norrato.simplexservices.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The dealer's fund transfer and the API user's balance received report.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerApiTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    private DealerActivity dealerHome() throws Exception {
        Intent intent = TestSupport.loginAs("D2001", "dealer@123");
        DealerActivity activity = Robolectric.buildActivity(DealerActivity.class, intent).setup().get();
        final TextView balance = activity.findViewById(R.id.txt_balance);
        // The balance is loaded by a background request, so the tests wait until it shows the
        // seeded 50000.00 before acting.
        TestSupport.waitFor(() -> balance.getText().toString().equals("50000.00"));
        return activity;
    }

    /** Types the form, clicks Transfer and returns the server's answer shown in the dialog. */
    private static String transfer(final DealerActivity activity, String retailer, String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_retailer_number)).setText(retailer);
        ((EditText) activity.findViewById(R.id.edt_amount)).setText(amount);
        activity.findViewById(R.id.btn_transfer).performClick();
        // The answer comes from a background request, so the wait needs a SweetAlertDialog that is
        // showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
        // Dismissed so that the next call's isShowing check cannot be met by this dialog.
        dialog.dismiss();
        return text;
    }

    @Test
    public void dealerTransfersToARetailerAndSeesTheNewBalance() throws Exception {
        ShadowBuild.setModel("Redmi Note 8 Pro"); // sent at login as ModelNo, before the session key
        DealerActivity activity = dealerHome();
        // A success title starts with fixed text and a transaction id beginning with F; the rest
        // of the id varies.
        assertTrue(transfer(activity, "9876543210", "1000").startsWith("Fund transferred successfully. Txn Id: F"));
        final TextView balance = activity.findViewById(R.id.txt_balance);
        // After the transfer the shown balance is reloaded: 50000.00 - 1000 = 49000.00.
        TestSupport.waitFor(() -> balance.getText().toString().equals("49000.00"));

        activity.findViewById(R.id.btn_logout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout starts LoginActivity with CLEAR_TASK and finishes this activity, so Back cannot
        // return to the dealer screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transferRefusalsAndEmptyFields() throws Exception {
        DealerActivity activity = dealerHome();
        // An unknown retailer and an amount above the balance (60000 against 50000) are both
        // refused by the server.
        assertEquals("Retailer not found.", transfer(activity, "9000000000", "100"));
        assertEquals("Insufficient balance.", transfer(activity, "9876543210", "60000"));
        TextView balance = activity.findViewById(R.id.txt_balance);
        // Neither refusal moved money, so the balance still reads the seeded value.
        assertEquals("50000.00", balance.getText().toString());

        // The newest dialog is remembered; the empty-field clicks must not replace it.
        Object last = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.edt_retailer_number)).setText("");
        activity.findViewById(R.id.btn_transfer).performClick();
        // An empty retailer number is caught on the form and shown on its wrapper.
        assertEquals("Please enter the retailer's mobile number.",
                ((TextInputLayout) activity.findViewById(R.id.retailerNumberWraper)).getError());
        ((EditText) activity.findViewById(R.id.edt_retailer_number)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.edt_amount)).setText("");
        activity.findViewById(R.id.btn_transfer).performClick();
        // With the number filled again, an empty amount is the next field reported.
        assertEquals("Please enter the amount.", ((TextInputLayout) activity.findViewById(R.id.amountWraper)).getError());
        // nothing was sent: no progress dialog came up
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void apiUserSeesBalanceReceivedByDayAndOperator() throws Exception {
        Intent intent = TestSupport.loginAs("A3001", "api@123");
        APIActivity activity = Robolectric.buildActivity(APIActivity.class, intent).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.listFundReceive);
        final View errorView = activity.findViewById(R.id.apibalacnceError_view);

        // today: two rows of the seed
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2);
        // With rows present, the error view stays hidden.
        assertEquals(View.GONE, errorView.getVisibility());

        Spinner operators = activity.findViewById(R.id.sp_operator);
        SpinnerAdapter names = operators.getAdapter();
        // Index 0 reads ALL OPT instead of the shared placeholder, while every later entry equals
        // all_spinnername at the same index and the counts match.
        assertEquals("ALL OPT", names.getItem(0));
        assertEquals(CommonUtils.all_spinnername.length, names.getCount());
        for (int i = 1; i < names.getCount(); i++) {
            assertEquals(CommonUtils.all_spinnername[i], names.getItem(i));
        }

        // last 3 days: one more row
        ((Spinner) activity.findViewById(R.id.spDays)).setSelection(2);
        // Index 2 of the days spinner widens the range, so a third seeded row appears.
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        // an operator with no rows
        int jio = java.util.Arrays.asList(CommonUtils.all_spinnername).indexOf("JIO");
        // The index is looked up in all_spinnername, so the test still holds if the list order
        // changes.
        operators.setSelection(jio);
        // An operator with no rows shows the error view and leaves the adapter with zero groups.
        TestSupport.waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
