/*
 * Drives the IMPS screen end to end under Robolectric against a freshly reset test server, with
 * one scenario per test: sender lookup and registration, beneficiary verify, delete and add,
 * transfer with a PIN, reinitiating a pending transfer, and history with the mobile search. setUp
 * resets the server, copies everything printed to System.out into an in-memory buffer so that
 * otp() can scrape the codes the server prints, logs in, and opens IMPSActivity from the home
 * grid's fifth tile. tearDown puts the real System.out back. The small helpers wrap view lookup,
 * typing and clicking, and each asynchronous step is awaited by polling a condition with waitFor
 * rather than sleeping for a fixed time.
 */
package com.norrato.simplexservices;

import static com.norrato.simplexservices.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrato.simplexservices.activity.IMPSActivity;
import com.norrato.simplexservices.activity.MainActivity;
import com.norrato.simplexservices.adapter.StatusModel1;
import com.norrato.simplexservices.fragment.ImpsAddRecipientFragment;
import com.norrato.simplexservices.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * IMPS money transfer as a retailer uses it: sender, beneficiaries, transfer, reinitiate, history
 * and the mobile search. OTPs are read from the server's console, as the SMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpsTest {

    /**
     * Resource ids inside the SweetAlert library's dialog layout, used to read a
     * SweetAlertDialog's title and message and to press its confirm button.
     */
    private static final int TITLE = cn.pedant.SweetAlert.R.id.title_text, CONTENT = cn.pedant.SweetAlert.R.id.content_text,
            CONFIRM = cn.pedant.SweetAlert.R.id.confirm_button;
    /**
     * The IMPS activity under test, built anew in each setUp; every view helper below looks up its
     * ids here.
     */
    private IMPSActivity a;
    /**
     * The real System.out, saved so that the tee installed in setUp can still print to it and
     * tearDown can restore it.
     */
    private PrintStream stdout;
    /**
     * Gathers every byte printed during a test. Both the tee's writes and otp()'s read lock on it,
     * so a read never sees a buffer in the middle of an update.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Resets the server so that every test starts from the same data, which the tests rely on:
        // a known sender, three beneficiaries, and a 25000.00 limit.
        TestSupport.freshServer();
        stdout = System.out;
        // Each byte goes first to the original stream and then to console. The autoflush flag
        // pushes println output through the tee at once, so an OTP can be found as soon as its
        // line ends.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) { stdout.write(b); synchronized (console) { console.write(b); } }
        }, true));
        // log in, open the home screen, tap the IMPS tile
        Intent home = TestSupport.loginAs("R1001", "ret@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The IMPS tile opens the activity only when the profile flag is "Y", and that flag loads
        // on its own schedule, so the test waits for it as well as for the grid.
        waitFor(() -> "Y".equals(CommonUtils.userImpsStatus2) && main.findViewById(R.id.gridView) != null);
        GridView grid = main.findViewById(R.id.gridView);
        // Position 4 is the IMPS tile. Robolectric records the started IMPSActivity intent instead
        // of launching it, and shadowOf(main) hands that intent back on the next line.
        grid.performItemClick(null, 4, 4);
        a = Robolectric.buildActivity(IMPSActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // go_btn exists only once the activity's first screen has been laid out; helpers used
        // before then would find null views.
        waitFor(() -> a.findViewById(R.id.go_btn) != null);
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /**
     * The return type is inferred from the caller, so a wrong view type fails with a
     * ClassCastException where the value is used.
     */
    private <T extends View> T v(int id) { return a.findViewById(id); }
    private String text(int id) { return ((TextView) v(id)).getText().toString(); }
    private void type(int id, String s) { ((EditText) v(id)).setText(s); }
    private void click(int id) { v(id).performClick(); }
    /**
     * String.valueOf turns a field with no error into the text "null" instead of throwing, so such
     * a field simply fails the equality check.
     */
    private String error(int id) { return String.valueOf(((TextInputLayout) v(id)).getError()); }

    /** The OTP the server printed last. */
    private String otp() {
        String out;
        synchronized (console) { out = console.toString(); }
        // Scans the whole console, not just new output, and keeps the last match, so after several
        // OTPs in one test it returns the newest. It returns null if no OTP was printed. For
        // example, the line "OTP for 9000011111 (request 7): 482913" yields "482913".
        Matcher m = Pattern.compile("OTP for \\d+ \\(request \\d+\\): (\\d{6})").matcher(out);
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    /** Waits for a SweetAlert dialog whose title or content shows the text. */
    private SweetAlertDialog sweet(String shown) throws Exception {
        // Calls latest() again on every poll, because a newer dialog can replace the one seen on
        // the previous check. The title or the content must equal the text exactly.
        waitFor(() -> latest() instanceof SweetAlertDialog && latest().isShowing()
                && (label(latest(), TITLE).equals(shown) || label(latest(), CONTENT).equals(shown)));
        return (SweetAlertDialog) latest();
    }

    /**
     * Robolectric's record of the most recently created dialog, whether or not that dialog is
     * still showing.
     */
    private static Dialog latest() { return ShadowDialog.getLatestDialog(); }

    /**
     * Assumes the id is a TextView inside that dialog; a missing id fails with a
     * NullPointerException.
     */
    private static String label(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    /** Submits the OTP the server printed last, or a wrong one, in the dialog that shows edt_otp. */
    private Dialog submitOtp(boolean right) throws Exception {
        // The first showing dialog that contains edt_otp is taken as the OTP dialog, whichever
        // flow opened it.
        waitFor(() -> latest().isShowing() && latest().findViewById(R.id.edt_otp) != null);
        Dialog d = latest();
        // The wrong code keeps the same length and changes only the first digit: a leading 1
        // becomes 2 and any other digit becomes 1, so "482913" becomes "182913". An OTP must
        // already have been printed, because a null otp makes the next line throw.
        String otp = otp();
        ((EditText) d.findViewById(R.id.edt_otp)).setText(right ? otp : (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        // Returns the dialog so callers can keep watching it after submitting, for example for an
        // error shown inside it.
        d.findViewById(R.id.btn_submit).performClick();
        return d;
    }

    private void go(String mobile) throws Exception {
        type(R.id.sender_mobile, mobile);
        // What go_btn does depends on its current label ("Go", "Send OTP" or "Go To
        // Beneficiaries"), so callers wait for the label before pressing it again.
        click(R.id.go_btn);
    }

    private void openList() throws Exception {
        // The seeded server knows this sender, so the button moves on to the beneficiaries instead
        // of asking for registration.
        go("9123456780");
        waitFor(() -> text(R.id.go_btn).equals("Go To Beneficiaries"));
        click(R.id.go_btn);
        // Every test built on openList depends on exactly three seeded beneficiaries; the card
        // positions used below assume that order.
        waitFor(() -> beneficiaries() == 3);
    }

    /** -1: no list on screen */
    private int beneficiaries() {
        RecyclerView list = v(R.id.beneficiarylistView);
        // Returns -1 while the list is not yet inflated, so a wait for any count cannot pass
        // before the screen exists.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private View card(int position) throws Exception {
        RecyclerView list = v(R.id.beneficiarylistView);
        // A RecyclerView has view holders only for rows on screen, so the list is scrolled first
        // and the test waits until the holder for that position is bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) throws Exception {
        return ((TextView) card(position).findViewById(R.id.txt_benef_name)).getText().toString();
    }

    private void openTransfer() throws Exception {
        openList();
        card(0).performClick(); // Sunil Verma, SBI
        // btn_pay acts on the card selected just before; the transfer form is recognised by its
        // send button.
        click(R.id.btn_pay);
        waitFor(() -> v(R.id.btn_sendimps) != null);
    }

    private void confirmAlert() throws Exception {
        // The transfer confirmation is a platform AlertDialog rather than a SweetAlert, so it is
        // read through ShadowAlertDialog. Its positive button is what actually sends the request.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void senderLoginRegistrationAndChangeNumber() throws Exception {
        // An empty number and a five-digit number are rejected with different messages on the
        // field wrapper, and neither reaches the server.
        go("");
        assertEquals("Please enter your mobile no.", error(R.id.numberWarper));
        go("12345");
        assertEquals("Please enter valid mobile number!!", error(R.id.numberWarper));

        go("9123456780");
        waitFor(() -> text(R.id.go_btn).equals("Go To Beneficiaries"));
        assertEquals(View.VISIBLE, v(R.id.balance_parent).getVisibility());
        // The seeded remaining limit for this sender; transferWithPin expects 24000.00 after a
        // transfer of 1000.
        assertEquals("25000.00", text(R.id.txt_Remain_balance));
        // change_tv returns the screen to lookup: the label goes back to Go, the number is cleared
        // and the balance is hidden.
        click(R.id.change_tv);
        assertEquals("Go", text(R.id.go_btn));
        assertEquals("", text(R.id.sender_mobile));
        assertEquals(View.GONE, v(R.id.balance_parent).getVisibility());

        go("9000011111");
        // An unknown number switches the button to Send OTP and shows a name field for
        // registration.
        waitFor(() -> text(R.id.go_btn).equals("Send OTP"));
        assertEquals(View.VISIBLE, v(R.id.name_linear).getVisibility());
        type(R.id.sender_name, "Kamal Singh");
        click(R.id.go_btn);
        // A wrong code gives a SweetAlert titled "OTP Mismatch". enterotp reopens the OTP dialog,
        // so the right code can then be sent for the same registration.
        submitOtp(false);
        sweet("OTP Mismatch");
        click(R.id.enterotp);
        submitOtp(true);
        // After registration the name field is hidden and the sender is treated like a known one.
        waitFor(() -> text(R.id.go_btn).equals("Go To Beneficiaries"));
        assertEquals(View.GONE, v(R.id.name_linear).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.balance_parent).getVisibility());
    }

    @Test
    public void beneficiariesVerifyAndDelete() throws Exception {
        openList();
        // Verifying with no card selected only shows a toast and sends nothing.
        click(R.id.btn_verify);
        assertEquals("Please select the account first", ShadowToast.getTextOfLatestToast());
        card(0).performClick();
        click(R.id.btn_verify);
        // After confirming, the verification result comes back in its own dialog, detected by
        // txt_bankName.
        sweet("Confirm!!").findViewById(CONFIRM).performClick();
        waitFor(() -> latest().findViewById(R.id.txt_bankName) != null);
        Dialog verified = latest();
        assertEquals("State Bank of India", label(verified, R.id.txt_bankName));
        assertEquals("Account verified", label(verified, R.id.txt_remarks));
        assertEquals("Sunil Verma", label(verified, R.id.txt_beneficiary));
        verified.findViewById(R.id.btnok).performClick();

        // Ticking a card's checkbox starts the delete flow for that beneficiary: a confirmation,
        // then an OTP.
        card(1).findViewById(R.id.checkbox).performClick(); // Neha Gupta
        sweet("Are you sure?").findViewById(CONFIRM).performClick();
        Dialog otpDialog = submitOtp(false);
        // A wrong OTP keeps the same dialog open and shows the error on its otpWraper field,
        // rather than opening a new dialog.
        waitFor(() -> otpDialog.isShowing()
                && "OTP mismatch.".equals(String.valueOf(((TextInputLayout) otpDialog.findViewById(R.id.otpWraper)).getError())));
        // a server slower than Volley's default timeout: the OTP is still posted only once
        TestSupport.slowServer(3500);
        // With the server delayed by 3500 ms, the right code must still complete the delete once.
        submitOtp(true);
        sweet("Request completed successfully!!");
        waitFor(() -> beneficiaries() == 2);
        // The list reloads with two entries; the entry that came after the removed one moves up to
        // position 1.
        assertEquals("Raj Patel", name(1));

        // the deleted beneficiary is no longer the selection
        click(R.id.btn_pay);
        // The condition is always true; it only lets waitFor run pending work before the check
        // that no transfer form opened for the removed selection.
        waitFor(() -> true);
        assertNull(v(R.id.btn_sendimps));
    }

    @Test
    public void addBeneficiaryAndMasterIfsc() throws Exception {
        openList();
        click(R.id.btn_addRecipient);
        waitFor(() -> v(R.id.add_btn) != null);
        // master_ifsc opens a dialog that lists four banks. Each item is a StatusModel1 whose
        // operatorCode holds the IFSC; the third one is used for the add below.
        click(R.id.master_ifsc);
        waitFor(() -> latest().findViewById(R.id.ifscListView) != null
                && ((ListView) latest().findViewById(R.id.ifscListView)).getCount() == 4);
        ListView banks = latest().findViewById(R.id.ifscListView);
        assertEquals("ICIC0000789", ((StatusModel1) banks.getItemAtPosition(2)).operatorCode);
        latest().dismiss();

        click(R.id.add_btn);
        // An empty account number is reported first. Once the other fields are filled, the
        // three-digit mobile number is the next to fail.
        assertEquals("Please enter account number", error(R.id.accounNumbertWraper));
        type(R.id.account_number_recipient, "111122223333");
        type(R.id.ifsc_code_recipient, "XXXX0000000");
        type(R.id.name_recipient, "Kiran Rao");
        type(R.id.mobile_number_recipient, "123");
        click(R.id.add_btn);
        assertEquals("Please enter valid mobile number", error(R.id.mobileNumberWraper));
        type(R.id.mobile_number_recipient, "9000000009");
        click(R.id.add_btn);
        sweet("Oops..."); // unknown IFSC
        type(R.id.ifsc_code_recipient, "ICIC0000789");
        click(R.id.add_btn);
        // A known IFSC moves on to an OTP. The right code adds the recipient, and the reloaded
        // list shows it last at position 3.
        submitOtp(true);
        sweet("Your Beneficiary List is Updated");
        waitFor(() -> beneficiaries() == 4);
        assertEquals("Kiran Rao", name(3));
    }

    @Test
    public void addBeneficiaryReloadFailsOrReadsTenOrMoreTagsOfOneElement() throws Exception {
        openList();
        click(R.id.btn_addRecipient);
        waitFor(() -> v(R.id.add_btn) != null);
        // Held as Object because it is only used through reflection below.
        Object fragment = a.getSupportFragmentManager().findFragmentById(R.id.root_frag);

        // the reload after an accepted OTP meets no network: its progress dialog closes
        TestSupport.stopServer();
        // SendMobileNo is private, so it is invoked by reflection to start the reload directly.
        // With the server stopped, its progress dialog must open and then close when the
        // network-error toast appears.
        Method reload = ImpsAddRecipientFragment.class.getDeclaredMethod("SendMobileNo");
        reload.setAccessible(true);
        reload.invoke(fragment);
        Dialog updating = latest();
        assertTrue(updating.isShowing());
        waitFor(() -> "Something went wrong: Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(updating.isShowing());

        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Builds twelve keys, TAG0 to TAG11, inside a single array element, with a comma
            // before every key except the first. For i = 1 this appends
            // ,"TAG1":{"BeneficiaryCode":"B1","BeneficiaryName":"Name
            // 1","AccountNumber":"1001","IFSC":"SBIN0001234"}.
            tags.append(String.format("%s\"TAG%d\":{\"BeneficiaryCode\":\"B%d\",\"BeneficiaryName\":\"Name %d\","
                    + "\"AccountNumber\":\"%d\",\"IFSC\":\"SBIN0001234\"}", i == 0 ? "" : ",", i, i, i, 1000 + i));
        }
        Method goToFrag = ImpsAddRecipientFragment.class.getDeclaredMethod("goToFrag", String.class);
        goToFrag.setAccessible(true);
        // goToFrag is given the response text directly, with RESULT "0" and CardDetail values
        // filled, so only the parsing is tested.
        goToFrag.invoke(fragment, "{\"RESULT\":\"0\",\"ADDINFO\":{\"CardDetail\":{\"Balance\":\"1\",\"RemitLimitAvailable\":\"1\"},"
                + "\"Beneficiary\":[{" + tags + "}]}}");
        // beneficiaryList and beneficiaryCodeList are static fields of IMPSActivity. Entry i of
        // each must come from TAG i, so TAG10 and TAG11 have to follow TAG9 in numeric order.
        assertEquals(12, IMPSActivity.beneficiaryList.size());
        for (int i = 0; i < 12; i++) {
            assertEquals("Name " + i, IMPSActivity.beneficiaryList.get(i).beneficiaryName);
            assertEquals("B" + i, IMPSActivity.beneficiaryCodeList.get(i));
        }
        // The parsed entries must also reach the on-screen list, including the twelfth row.
        waitFor(() -> beneficiaries() == 12);
        assertEquals("Name 11", name(11));
    }

    @Test
    public void transferWithPin() throws Exception {
        openTransfer();
        // An empty amount is caught on the client before any confirmation appears.
        click(R.id.btn_sendimps);
        assertEquals("Please enter the amount", error(R.id.amountWraper));
        type(R.id.edt_amount, "1000");
        type(R.id.edt_pin, "1111");
        // PIN 1111 goes through the confirmation and is rejected by the server, which also clears
        // the PIN field.
        click(R.id.btn_sendimps);
        confirmAlert();
        sweet("Invalid PIN.");
        assertEquals("", text(R.id.edt_pin));

        type(R.id.edt_pin, "1234");
        click(R.id.btn_sendimps);
        confirmAlert();
        SweetAlertDialog done = sweet("Success!!");
        assertTrue(label(done, CONTENT).startsWith("Transaction successful. Txn Id: T"));
        // The remaining limit drops from 25000.00 to 24000.00 after the 1000 transfer and is
        // already shown when the success dialog appears.
        assertEquals("24000.00", text(R.id.txt_Remain_balance));
        // impstvBalance, the wallet shown as 10000.00 on the home screen, updates later to
        // 10000.00 - 1000 = 9000.00, hence the wait.
        waitFor(() -> text(R.id.impstvBalance).equals("9000.00"));
        // Confirming the success dialog returns to the lookup screen with the number cleared.
        done.findViewById(CONFIRM).performClick();
        waitFor(() -> v(R.id.go_btn) != null && v(R.id.btn_sendimps) == null);
        assertEquals("Go", text(R.id.go_btn));
        assertEquals("", text(R.id.sender_mobile));
    }

    @Test
    public void reinitiatePendingTransfer() throws Exception {
        openTransfer();
        click(R.id.btn_reinitiate);
        // getChildCount counts laid-out rows; the seed has one pending transfer, T0001.
        waitFor(() -> v(R.id.reinitiateListview) != null && ((ListView) v(R.id.reinitiateListview)).getChildCount() == 1);
        ListView pending = v(R.id.reinitiateListview);
        assertEquals("T0001", ((TextView) pending.getChildAt(0).findViewById(R.id.txt_re_transaction)).getText().toString());
        // Choosing it and pressing OK fills the form: the amount 500.00 is locked, the send button
        // is hidden and this button reads Reinitiate.
        pending.performItemClick(pending.getChildAt(0), 0, 0);
        click(R.id.btn_ok);
        waitFor(() -> v(R.id.btn_reinitiate) != null && text(R.id.btn_reinitiate).equals("Reinitiate"));
        assertEquals("500.00", text(R.id.edt_amount));
        assertFalse(v(R.id.edt_amount).isEnabled());
        assertEquals(View.GONE, v(R.id.btn_sendimps).getVisibility());
        type(R.id.edt_pin, "1234");
        // The same button, once a PIN is entered, sends the reinitiate request, which is confirmed
        // through the same AlertDialog as a transfer.
        click(R.id.btn_reinitiate);
        confirmAlert();
        sweet("Transaction T0001 reinitiated successfully.");
    }

    @Test
    public void historyAndMobileSearchWithDispute() throws Exception {
        ((android.support.design.widget.TabLayout) v(R.id.impstabs)).getTabAt(1).select();
        // The second tab is the history, whose single row mentions T0001.
        waitFor(() -> v(R.id.rowListView) != null && ((ListView) v(R.id.rowListView)).getCount() == 1);
        assertTrue(((ListView) v(R.id.rowListView)).getItemAtPosition(0).toString().contains("T0001"));

        click(R.id.impsivSearch);
        // impsivSearch opens the search in a new dialog, which is taken as the latest one straight
        // after the click.
        Dialog search = latest();
        ((EditText) search.findViewById(R.id.edtMobile)).setText("9876543210");
        search.findViewById(R.id.btnSend).performClick();
        ExpandableListView results = search.findViewById(R.id.listviewnew);
        // The results arrive asynchronously as two groups, and the header row searchtablerow
        // becomes visible.
        waitFor(() -> results.getExpandableListAdapter() != null && results.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchtablerow).getVisibility());
        results.expandGroup(0);
        // Flat positions count group 0's header as 0 and its expanded child lines after it.
        results.setSelection(6); // the first recharge's last line
        waitFor(() -> results.getFirstVisiblePosition() <= 6 && results.getLastVisiblePosition() >= 6);
        // getChildAt indexes only laid-out rows, so the first visible position is subtracted from
        // the flat position.
        View dispute = results.getChildAt(6 - results.getFirstVisiblePosition()).findViewById(R.id.btn_dispute);
        assertEquals(View.VISIBLE, dispute.getVisibility());
        dispute.performClick();
        sweet("Dispute registered for RC1001.");
    }
}
