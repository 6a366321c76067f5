package com.norrato.simplexservices.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static String walletBalance;
    public static ProgressDialog progressDialog;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Context context = this;
}
