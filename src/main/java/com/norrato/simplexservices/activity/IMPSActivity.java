/*
 * Builds a tabbed screen inside the inherited drawer layout. It inflates activity_imps into the
 * parent content area, sets a toolbar and shows a two-page pager: a root page and a history page.
 * A search icon opens a dialog that runs SearchMobileTask for a typed number. Drawer items swap
 * fragments into root_frag, move the pager back to page 0 and rename the first tab, and logout
 * returns to LoginActivity. Static fields hold the visibility flag and the Volley queue for other
 * classes. The drawer listener reads impsPagerAdapter, which setupviewpager assigns earlier in
 * onCreate.
 */
package com.norrato.simplexservices.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.norrato.simplexservices.AsyncTask.SearchMobileTask;
import com.norrato.simplexservices.R;
import com.norrato.simplexservices.adapter.DealerExpandableListAdapter;
import com.norrato.simplexservices.adapter.VolleySingleton;
import com.norrato.simplexservices.fragment.BankListFragment;
import com.norrato.simplexservices.fragment.ChangePasswordFragment;
import com.norrato.simplexservices.fragment.FundReceiveFragment;
import com.norrato.simplexservices.fragment.ImpsHistory;
import com.norrato.simplexservices.fragment.IncomeFragment;
import com.norrato.simplexservices.fragment.OperatorStatusFragment;
import com.norrato.simplexservices.fragment.ProfileFragment;
import com.norrato.simplexservices.fragment.RootFragment;
import com.norrato.simplexservices.model.BeneficiaryHolder;
import com.norrato.simplexservices.utils.CommonUtils;

import java.util.ArrayList;

import net.steamcrafted.loadtoast.LoadToast;

public class IMPSActivity extends MainActivity{

    public LoadToast loadToast;

    Toolbar toolbar;
    ViewPager viewPager;
    public TabLayout impsTabLayout;
    DrawerLayout currentdrawerLayout;

    ImageView imgwallet, imgsearch;

    /**
     * True only between onResume and onPause; being static, it is shared by every instance and can
     * be read without a reference to the activity.
     */
    public static boolean isVisible = false;
    private VolleySingleton volleySingleton;
    /**
     * Static so other classes can queue requests without holding this activity; it is assigned in
     * onCreate, so it is null before the first onCreate runs.
     */
    public static RequestQueue requestQueue;
    public static ArrayList<BeneficiaryHolder> beneficiaryList;
    public static ArrayList<String> beneficiaryCodeList;
    public static String userMob;

    public ProgressDialog progressDialog;
    public LinearLayout balance_parent;
    public TextView tvbalance;

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content_layout is looked up after super.onCreate, so the inherited layout must already
        // be set by then; inflate with a root attaches activity_imps to it and returns that root,
        // not the inflated view.
        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.content_layout);
        View view = getLayoutInflater().inflate(
                R.layout.activity_imps,
                frameLayout
        );

        toolbar = (Toolbar) findViewById(R.id.impstoolbar);
        setSupportActionBar(toolbar);

        // view is frameLayout, so this lookup searches everything now attached under it.
        imgsearch = (ImageView) view.findViewById(R.id.impsivSearch);

        balance_parent = (LinearLayout)findViewById(R.id.balance_parent);
        // Hidden on entry; getBalanceLayout hands it to other code that may show it again.
        balance_parent.setVisibility(View.GONE);

        imgwallet = (ImageView) findViewById(R.id.img_wallet);
        tvbalance = (TextView) findViewById(R.id.impstvBalance);
        viewPager = (ViewPager) findViewById(R.id.impsviewpager);

        impsTabLayout = (TabLayout) findViewById(R.id.impstabs);
        // Tab titles come from the adapter's getPageTitle, so page 0 would read "Login" and page 1
        // "History".
        impsTabLayout.setupWithViewPager(viewPager);

        setupviewpager(viewPager);
        progressDialog = new ProgressDialog(IMPSActivity.this);

        // Shows MainActivity.walletBalance as it stands when this activity is created; nothing
        // here refreshes it later.
        tvbalance.setText(MainActivity.walletBalance);

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        // Replaces the adapter title "Login" on the first tab; drawer items rename it again to
        // match the fragment they load.
        impsTabLayout.getTabAt(0).setText("IMPS");

        imgsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap of the search icon, using the context field
                // inherited from the parent class.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_search_mobile);
                dialog.setTitle("Search Number");

                final EditText edtMobile = (EditText) dialog.findViewById(R.id.edtMobile);
                final ExpandableListView lvSearchMobile = (ExpandableListView) dialog.findViewById(R.id.listviewnew);
                final TableRow searchTableRow = (TableRow) dialog.findViewById(R.id.searchtablerow);

                final Button dialogButton = (Button) dialog.findViewById(R.id.btnSend);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mobileNo = edtMobile.getText().toString();
                        // The search runs only while CommonUtils.internet_status is true, and the
                        // number is passed exactly as typed with no format check; otherwise a
                        // toast is shown and nothing is sent.
                        if (CommonUtils.internet_status) {
                            try {
                                SearchMobileTask searchMobileTask = new SearchMobileTask(IMPSActivity.this, mobileNo, "", searchAdapter, lvSearchMobile, progressDialog, searchTableRow);
                                searchMobileTask.execute();
                            } catch (Exception e) {
                                // Any failure while building or starting the task is only printed,
                                // so the dialog stays open and the user sees no message.
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "Please check internet connection.",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
                });
                dialog.show();
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Flips the tapped item's checked state, so tapping the same item twice leaves it
                // unchecked.
                if (menuItem.isChecked()){
                    menuItem.setChecked(false);
                }else {
                    menuItem.setChecked(true);
                }

                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()){
                    case R.id.home:
                        // Home closes this activity, returning to whatever activity is beneath it
                        // in the task.
                        finish();
                        break;
                    case R.id.operator_status:

                        OperatorStatusFragment operatorStatusFragment = new OperatorStatusFragment();
                        FragmentTransaction fragmentTransactionFund = getSupportFragmentManager()
                                .beginTransaction();

                        // Leave the history tab so the replaced fragment is visible
                        int currentToggle = viewPager.getCurrentItem();

                        // FragmentPagerAdapter's default getItemId returns the position, so this
                        // compares against 1, the history page; if that page is showing, the pager
                        // scrolls smoothly back to page 0.
                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }

                        // replace removes whatever root_frag holds, and no addToBackStack is
                        // called, so onBackPressed has no entry to pop for this change.
                        fragmentTransactionFund.replace(R.id.root_frag,operatorStatusFragment);
                        fragmentTransactionFund.commit();

                        impsTabLayout.getTabAt(0).setText("Operator Status");
                        break;
                    case R.id.fund_receive:

                        FundReceiveFragment fundReceiveFragment = new FundReceiveFragment();
                        fragmentTransactionFund = getSupportFragmentManager()
                                .beginTransaction();

                        currentToggle = viewPager.getCurrentItem();

                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }

                        fragmentTransactionFund.replace(R.id.root_frag,fundReceiveFragment);
                        fragmentTransactionFund.commit();

                        impsTabLayout.getTabAt(0).setText("Fund Receive");
                        break;
                    case R.id.income:

                        IncomeFragment incomeFragment = new IncomeFragment();
                        fragmentTransactionFund = getSupportFragmentManager()
                                .beginTransaction();

                        currentToggle = viewPager.getCurrentItem();

                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }

                        fragmentTransactionFund.replace(R.id.root_frag,incomeFragment);
                        fragmentTransactionFund.commit();

                        impsTabLayout.getTabAt(0).setText("Income");
                        break;
                    case R.id.bankDetails:

                        BankListFragment bankDetailsFragment = new BankListFragment();
                        FragmentTransaction fragmentTransactionChange = getSupportFragmentManager().beginTransaction();
                        fragmentTransactionChange.replace(R.id.root_frag,bankDetailsFragment);
                        fragmentTransactionChange.commit();

                        impsTabLayout.getTabAt(0).setText("Bank Details");

                        currentToggle = viewPager.getCurrentItem();

                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }
                        break;
                    case R.id.change_pass:

                        ChangePasswordFragment changeFragment = new ChangePasswordFragment();
                        fragmentTransactionChange = getSupportFragmentManager().beginTransaction();
                        fragmentTransactionChange.replace(R.id.root_frag,changeFragment);
                        fragmentTransactionChange.commit();

                        currentToggle = viewPager.getCurrentItem();

                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }

                        impsTabLayout.getTabAt(0).setText("Change Password");
                        break;
                    case R.id.profile:

                        fragmentTransactionChange = getSupportFragmentManager().beginTransaction();
                        ProfileFragment profileFragment = new ProfileFragment();
                        Log.d("focus HERE","NOT FOCUSED");
                        // Profile uses add rather than replace, so the profile fragment sits on
                        // top of whatever root_frag already shows, and each tap adds another
                        // instance.
                        fragmentTransactionChange.add(R.id.root_frag,profileFragment);
                        fragmentTransactionChange.commit();

                        currentToggle = viewPager.getCurrentItem();

                        if (currentToggle == (impsPagerAdapter.getItemId(1))){
                            viewPager.setCurrentItem(0, true);
                        }

                        impsTabLayout.getTabAt(0).setText("Profile");
                        break;
                    case R.id.logout:

                        // Logout acts only on API 16 and up, where finishAffinity exists: it opens
                        // LoginActivity, then finishes this activity and those below it in the
                        // task. On older versions the tap only closes the drawer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Intent i = new Intent(IMPSActivity.this, LoginActivity.class);
                            startActivity(i);
                            finishAffinity();
                        }
                        break;
                }
                // Returning true marks every selection as handled, including ids that no case
                // matches.
                return true;
            }
        });

        // Links the toolbar's drawer button to drawerLayout; both overrides only call super.
        ActionBarDrawerToggle currentactionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.setDrawerListener(currentactionBarDrawerToggle);
        // Called after registering, it sets the button icon to match the drawer's current open or
        // closed state.
        currentactionBarDrawerToggle.syncState();
    }

    /**
     * Assigned in setupviewpager during onCreate; the drawer listener reads it to find the history
     * page.
     */
    ImpsPagerAdapter impsPagerAdapter;

    private void setupviewpager(ViewPager viewPager) {
        impsPagerAdapter = new ImpsPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the page indices: RootFragment is page 0 and ImpsHistory page 1.
        impsPagerAdapter.addFrag(new RootFragment(), "Login");
        impsPagerAdapter.addFrag(new ImpsHistory(), "History");
        viewPager.setAdapter(impsPagerAdapter);
    }

    /**
     * Gives other code the balance row hidden in onCreate so it can change its visibility.
     */
    public LinearLayout getBalanceLayout(){
        return balance_parent;
    }

    @Override
    public void onBackPressed() {
        // Each Back press pops one fragment back-stack entry; only when the stack is empty does
        // Back close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    DealerExpandableListAdapter searchAdapter;

    /**
     * Pages live in two parallel lists indexed by position, FragList for fragments and TitleList
     * for titles, which addFrag fills in the same order.
     */
    class ImpsPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> FragList = new ArrayList<>();
        private final ArrayList<String> TitleList = new ArrayList<>();

        public ImpsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment fragment, String Title) {
            FragList.add(fragment);
            TitleList.add(Title);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter calls this only when the fragment
            // for that position is not already in the manager.
            return FragList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2, so it must match the number of addFrag calls: with fewer, getItem and
            // getPageTitle throw IndexOutOfBoundsException; with more, the extra pages never show.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TitleList.get(position);
        }
    }

    public IMPSActivity(DrawerLayout drawerLayout) {
        currentdrawerLayout = drawerLayout;
    }

    /**
     * The system creates activities through this no-argument constructor.
     */
    public IMPSActivity() {
    }
}
