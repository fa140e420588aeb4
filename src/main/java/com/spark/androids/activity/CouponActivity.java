/*
 * Shows the user's coupons as a grid, or a warning text in place of the grid when there are none.
 * The count is stored in UserPref as text and is turned into a number here before CouponAdapter
 * gets it.
 */
package com.spark.androids.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.spark.androids.R;
import com.spark.androids.adapters.CouponAdapter;
import com.spark.androids.sharedpreference.UserPref;

public class CouponActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int coupons = 0;
        try {
            // Any text that isn't a whole number, null included, leaves the count at 0. For
            // example, "3" gives 3 and the grid, while "" or "abc" gives 0.
            coupons = Integer.parseInt(UserPref.getCoupon(this));
        } catch (NumberFormatException e) {
            // not a count: no coupons to show
        }
        GridView gridView = findViewById(R.id.gridview_coupons);
        // Zero and negative counts both hide the grid and show tv_warning.
        if (coupons > 0) {
            gridView.setAdapter(new CouponAdapter(this, coupons));
        } else {
            gridView.setVisibility(View.GONE);
            findViewById(R.id.tv_warning).setVisibility(View.VISIBLE);
        }
    }
}
