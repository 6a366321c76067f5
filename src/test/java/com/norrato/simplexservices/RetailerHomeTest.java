/*
 * Checks the retailer home screen against a freshly reset server: the wallet balance and service
 * tiles, the IMPS tile's permission check, prepaid operators and JIO plan lookup, the drawer
 * screens' rows, password change, and logout. home() logs in and waits until both the wallet text
 * and LoadOperatorTask.result are filled, so every test starts after those asynchronous loads.
 * Rows are built by asking the adapters directly rather than reading laid-out children, so
 * positions off screen can be checked too. drawer() fires a navigation menu item and returns
 * whatever fragment then occupies R.id.swipe.
 */
package com.norrato.simplexservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.LoadOperatorTask;
import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.activity.LoginActivity;
import com.norrato.simplexservices.activity.MainActivity;
import com.norrato.simplexservices.fragment.BankListFragment;
import com.norrato.simplexservices.fragment.FundReceiveFragment;
import com.norrato.simplexservices.fragment.IncomeFragment;
import com.norrato.simplexservices.fragment.OperatorStatusFragment;
import com.norrato.simplexservices.fragment.ProfileFragment;
import com.norrato.simplexservices.fragment.Swipe;
import com.norrato.simplexservices.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The retailer home, its service tiles, JIO plans and the drawer screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailerHomeTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same server data, so the counts and texts asserted below hold
        // in every test.
        TestSupport.freshServer();
    }

    /** Logs in and opens the home screen the login started, once its balance is shown. */
    private static MainActivity home(String user, String password) throws Exception {
        Intent intent = TestSupport.loginAs(user, password);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the operator list too, because the prepaid tile's grid reads
        // LoadOperatorTask.result, a static field.
        TestSupport.waitFor(() -> text(activity, R.id.tvWallet).length() > 0 && LoadOperatorTask.result != null);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        // Searches the window's decor view, so views anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String dialogText() {
        // Assumes the latest dialog is a SweetAlert and returns its message text, not its title.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    private static GridView tiles(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.gridView);
    }

    /** The row (or tile) the list shows at position i. */
    private static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row, detached from the list, so any
        // position can be read whether or not it is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static Fragment drawer(MainActivity activity, int item) throws Exception {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the item's selection as a tap would, with no flags.
        nav.getMenu().performIdentifierAction(item, 0);
        TestSupport.waitFor(() -> true);
        // Logout and the other callers that only need the side effect ignore the returned
        // fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.swipe);
    }

    @Test
    public void homeShowsWalletBalanceAndEightTiles() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        assertEquals("10000.00", text(activity, R.id.tvWallet));
        // The static walletBalance must hold the same text as the view.
        assertEquals("10000.00", MainActivity.walletBalance);
        GridView grid = tiles(activity);
        // Eight tiles, with PREPAID first and ELECTRICITY last.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("PREPAID", text(row(grid, 0), R.id.grid_text));
        assertEquals("ELECTRICITY", text(row(grid, 7), R.id.grid_text));
    }

    @Test
    public void impsTileOpensImpsOnlyWithPermission() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        // The IMPS tile's check depends on this profile flag, which home() does not wait for.
        TestSupport.waitFor(() -> "Y".equals(CommonUtils.userImpsStatus2));
        tiles(activity).performItemClick(null, 4, 4);
        // Robolectric records the intent instead of starting the activity; it must name
        // IMPSActivity.
        Intent imps = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMPSActivity.class.getName(), imps.getComponent().getClassName());
        // IMPSActivity lays its screen over this home screen's content
        IMPSActivity impsActivity = Robolectric.buildActivity(IMPSActivity.class, imps).setup().get();
        // The IMPS screen's first tab is labelled IMPS.
        assertEquals("IMPS", impsActivity.impsTabLayout.getTabAt(0).getText().toString());
        // its drawer shows the same screens in R.id.root_frag
        ((NavigationView) impsActivity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.income, 0);
        // The income screen must open inside IMPSActivity's root_frag and show the same three rows
        // as on the home screen.
        TestSupport.waitFor(() -> impsActivity.getSupportFragmentManager().findFragmentById(R.id.root_frag) instanceof IncomeFragment);
        final ListView income = (ListView) impsActivity.findViewById(R.id.rowListView);
        TestSupport.waitFor(() -> income.getAdapter() != null && income.getAdapter().getCount() == 3);

        // R1002's profile has ImpsStatus2 "N"
        activity = home("R1002", "ret2@123");
        // The second login replaces the static flag, so the test waits until it reads "N" before
        // tapping.
        TestSupport.waitFor(() -> "N".equals(CommonUtils.userImpsStatus2));
        tiles(activity).performItemClick(null, 4, 4);
        assertEquals("It seems you don't have permission to access IMPS service.Please contact your admin", dialogText());
        // Without permission a dialog explains why, and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void prepaidTileListsOperatorsAndJioPlans() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        // Position 0, PREPAID, opens the operator grid for that service type.
        tiles(activity).performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> activity.findViewById(R.id.operatorGridView) != null);
        GridView operators = (GridView) activity.findViewById(R.id.operatorGridView);
        assertEquals("PREPAID", text(activity, R.id.tvServiceType));
        assertEquals(6, operators.getAdapter().getCount());
        int jio = -1;
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            String label = text(row(operators, i), R.id.grid_text);
            labels.append(label).append(',');
            // JIO's position is found from the labels rather than hard-coded; with the seeded list
            // it is 4.
            if (label.equals("JIO")) jio = i;
        }
        assertEquals("Airtel,Vodafone,Idea,Bsnl,JIO,Voda Speed,", labels.toString());

        View jioLayout = activity.findViewById(R.id.jioLayout);
        assertEquals(View.GONE, jioLayout.getVisibility());
        operators.performItemClick(null, jio, jio);
        // The plan lookup area stays hidden until JIO is chosen.
        assertEquals(View.VISIBLE, jioLayout.getVisibility());

        final ListView plans = (ListView) activity.findViewById(R.id.jioPlanListView);
        ((EditText) activity.findViewById(R.id.edtJioNumber)).setText("7000000001");
        activity.findViewById(R.id.btnJioPlans).performClick();
        // A known number returns two plans once the adapter is set.
        TestSupport.waitFor(() -> plans.getAdapter() != null);
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("Jio 149", text(row(plans, 0), R.id.txt_jioplan_name));
        assertEquals("399", text(row(plans, 1), R.id.txt_jioaplan_amount));

        ((EditText) activity.findViewById(R.id.edtJioNumber)).setText("7999999999");
        activity.findViewById(R.id.btnJioPlans).performClick();
        // A number with no plans yields a single row that shows a message instead of plan fields.
        TestSupport.waitFor(() -> plans.getAdapter().getCount() == 1);
        View message = row(plans, 0);
        assertEquals(View.VISIBLE, message.findViewById(R.id.txt_jionull).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.txt_jioplan_name).getVisibility());
        assertEquals("No plans found for 7999999999", text(message, R.id.txt_jionull));

        // an operator with no logo of its own shows none, not the tile's before it
        LoadOperatorTask.result = "[{\"OperatorCode\":\"JO\",\"OperatorName\":\"JIO\",\"OperatorType\":\"PREPAID\"},"
                + "{\"OperatorCode\":\"TD\",\"OperatorName\":\"Tata Docomo\",\"OperatorType\":\"PREPAID\"}]";
        assertEquals(2, operators.getAdapter().getCount());
        // JIO shows its logo, while Tata Docomo, with no logo of its own, shows no drawable at
        // all.
        assertNotNull(((ImageView) row(operators, 0).findViewById(R.id.grid_image)).getDrawable());
        assertNull(((ImageView) row(operators, 1).findViewById(R.id.grid_image)).getDrawable());
    }

    @Test
    public void drawerItemsShowTheServersRows() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        // Each entry holds the menu item id, the expected fragment class, the row count, and the
        // exact text of the last row as the adapter's item returns it.
        Object[][] screens = {
                {R.id.operator_status, OperatorStatusFragment.class, 3, "Tata Sky (TS)  Blocked"},
                {R.id.fund_receive, FundReceiveFragment.class, 3, "2026-11-29  Rs. 1000.00\nFrom ADMIN: Cash deposit"},
                {R.id.income, IncomeFragment.class, 3, "2026-11-27  Tata Sky  Rs. 300.00\nCommission: Rs. 9.00"},
                {R.id.bankDetails, BankListFragment.class, 2, "HDFC Bank\nNorrato Recharge Portal\nA/c No: 50100123456789\nIFSC: HDFC0000456  Branch: C Scheme Jaipur"},
                {R.id.profile, ProfileFragment.class, 1, "User Id: R1001\nName: Ravi Kumar\nMobile: 9876543210\nEmail: ravi.kumar@example.com\nAddress: 12 MG Road, Jaipur\nRole: Retailer"},
        };
        for (Object[] screen : screens) {
            Fragment fragment = drawer(activity, (Integer) screen[0]);
            assertEquals(screen[1], fragment.getClass());
            final ListView list = (ListView) fragment.getView().findViewById(R.id.rowListView);
            // Each fragment loads its rows asynchronously, so the wait is for its adapter to be
            // set.
            TestSupport.waitFor(() -> list.getAdapter() != null);
            int count = (Integer) screen[2];
            assertEquals(count, list.getAdapter().getCount());
            assertEquals(screen[3], list.getAdapter().getItem(count - 1));
        }
        // The home item puts the Swipe fragment back in the container.
        assertTrue(drawer(activity, R.id.home) instanceof Swipe);
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        View form = drawer(activity, R.id.change_pass).getView();
        EditText oldPass = (EditText) form.findViewById(R.id.edtOldPassword);
        EditText newPass = (EditText) form.findViewById(R.id.edtNewPassword);
        View change = form.findViewById(R.id.btnChangePassword);

        change.performClick();
        // An empty old password sets an error on that field; with only the new password empty, the
        // error moves there. Both checks happen before any request.
        assertNotNull(oldPass.getError());
        oldPass.setText("ret@123");
        change.performClick();
        assertNotNull(newPass.getError());

        oldPass.setText("wrong");
        // The new password contains & and #; the final login shows that it reached the server
        // exactly as typed.
        newPass.setText("Ravi&#2026");
        // The earlier dialog is remembered and the test waits for a different one, since reading
        // right after the click could return the old dialog's text.
        Dialog before = ShadowDialog.getLatestDialog();
        change.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("Old password is incorrect.", dialogText());

        oldPass.setText("ret@123");
        Dialog failed = ShadowDialog.getLatestDialog();
        change.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != failed);
        assertEquals("Password changed successfully.", dialogText());

        // Logging in with the new password returns a MainActivity intent, so the server stored it.
        assertEquals(MainActivity.class.getName(), TestSupport.loginAs("R1001", "Ravi&#2026").getComponent().getClassName());
    }

    @Test
    public void logoutGoesToLogin() throws Exception {
        MainActivity activity = home("R1001", "ret@123");
        // Logout starts LoginActivity and finishes the home screen.
        drawer(activity, R.id.logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
