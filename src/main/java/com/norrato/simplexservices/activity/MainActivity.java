/*
 * Sets up the toolbar, drawer and wallet view, starts the balance and operator loads, and shows
 * the service grid in R.id.swipe. Each drawer item closes the drawer and swaps the fragment in
 * R.id.swipe through showFragment. Logout is the exception: it opens LoginActivity and finishes
 * this activity and every activity below it in the task. The static progress dialog is shared with
 * other screens and is replaced each time this activity or a subclass is created.
 */
package com.norrato.simplexservices.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.norrato.simplexservices.AsyncTask.BalanceTask;
import com.norrato.simplexservices.AsyncTask.LoadOperatorTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.fragment.BankListFragment;
import com.norrato.simplexservices.fragment.ChangePasswordFragment;
import com.norrato.simplexservices.fragment.FundReceiveFragment;
import com.norrato.simplexservices.fragment.IncomeFragment;
import com.norrato.simplexservices.fragment.OperatorStatusFragment;
import com.norrato.simplexservices.fragment.ProfileFragment;
import com.norrato.simplexservices.fragment.Swipe;
import com.norrato.simplexservices.utils.CommonUtils;

/**
 * Retailer home: the wallet balance, the service grid (Swipe) in R.id.swipe and the drawer.
 * IMPSActivity extends this and lays its own screen over R.id.content_layout.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every screen that reads it. This class only declares it.
     */
    public static String walletBalance;
    /** Shared; ImpsLoginFragment and ImpsTransferFragment use it. */
    public static ProgressDialog progressDialog;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Context context = this;

    Toolbar mainToolbar;
    TextView tvWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Read by IMPSActivity's mobile search.
        CommonUtils.internet_status = isNetworkAvailable();

        mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mainToolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        tvWallet = (TextView) findViewById(R.id.tvWallet);

        // This reassigns the static field, so screens reading MainActivity.progressDialog get the
        // dialog of the most recently created instance.
        progressDialog = new ProgressDialog(this);

        // Fills tvWallet with the balance and shows progress in the dialog just created. It is
        // started before the operator load below.
        new BalanceTask(this, tvWallet, progressDialog).execute();
        // The operator list the service screens (HardCodeOperator) read.
        new LoadOperatorTask().execute();

        // The home grid is the first screen shown.
        showFragment(new Swipe());

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer is closed before the switch so the chosen screen is visible. True is
                // returned for every item, so the tapped item shows as selected.
                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    case R.id.home:
                        showFragment(new Swipe());
                        break;
                    case R.id.operator_status:
                        showFragment(new OperatorStatusFragment());
                        break;
                    case R.id.fund_receive:
                        showFragment(new FundReceiveFragment());
                        break;
                    case R.id.income:
                        showFragment(new IncomeFragment());
                        break;
                    case R.id.bankDetails:
                        showFragment(new BankListFragment());
                        break;
                    case R.id.change_pass:
                        showFragment(new ChangePasswordFragment());
                        break;
                    case R.id.profile:
                        showFragment(new ProfileFragment());
                        break;
                    case R.id.logout:
                        // finishAffinity clears the whole task, so Back from the login screen
                        // cannot return to this home screen or to any screen opened from it.
                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(i);
                        finishAffinity();
                        break;
                }
                return true;
            }
        });

        // The toggle draws the drawer icon on the toolbar and opens or closes the drawer.
        // syncState matches the icon to the drawer's current state after setup.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mainToolbar,
                R.string.openDrawer, R.string.closeDrawer);
        // IMPSActivity's setDrawerListener later replaces this one.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Puts the fragment into R.id.swipe in place of the present one.
     */
    void showFragment(Fragment fragment) {
        // replace removes whatever fragment R.id.swipe holds. No back stack entry is added, so
        // Back leaves the activity instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.swipe, fragment)
                .commit();
    }

    /**
     * True when any active network exists; it does not check that the network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
