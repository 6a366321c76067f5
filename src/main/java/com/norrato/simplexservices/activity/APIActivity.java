/*
 * Sets the toolbar title and, on first creation only, places APIBalanceReceiveFragment in the
 * container.
 */
package com.norrato.simplexservices.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norrato.simplexservices.R;
import com.norrato.simplexservices.fragment.APIBalanceReceiveFragment;

/**
 * API user home: the balance received report.
 */
public class APIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api);

        Toolbar toolbar = (Toolbar) findViewById(R.id.api_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Balance Received");

        // Skipped when state is restored, because the fragment manager brings back the existing
        // fragment and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.api_container, new APIBalanceReceiveFragment())
                    .commit();
        }
    }
}
