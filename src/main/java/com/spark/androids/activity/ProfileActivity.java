/*
 * Shows the signed-in user's stored profile as read-only fields. It also lets the user switch the
 * app language, log out, or open the history list in one of three modes. onCreate runs init, which
 * binds the views, fills them from UserPref through setDefaultData, and wires the language spinner
 * and the buttons. Only after that does editProfile(false) lock the fields. UserPref is the shared
 * state here: a non-zero stored id shows the profile block, and a zero id shows a warning instead.
 * A language change and a logout both clear the task and start a fresh screen.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.spark.androids.R;
import com.spark.androids.application.MyApplication;
import com.spark.androids.sharedpreference.UserPref;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Labels come from the languageArray resource, and a spinner position doubles as the language
     * index that UserPref stores.
     */
    private String arrayLanguage[];
    Spinner spinnerLanguage;

    LinearLayout imgLogOut;
    EditText edtName, edtEmail, edtMobile, edtCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // init must run before editProfile, because editProfile uses the EditText fields that init
        // assigns.
        init();

        // Passing false makes all four fields unfocusable, so the screen only displays the stored
        // values.
        editProfile(false);
    }

    private void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout llProfile = findViewById(R.id.ll_profile);
        TextView tvLabel = findViewById(R.id.tv_label_services);
        TextView tvWarning = findViewById(R.id.tv_warning);

        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        edtMobile = findViewById(R.id.edt_mobile_number);
        edtCoupon = findViewById(R.id.edt_coupon);
        imgLogOut = findViewById(R.id.ll_logout);

        imgLogOut.setOnClickListener(this);

        // setDefaultData needs the EditText fields bound just above; calling it any earlier would
        // reach unassigned fields.
        setDefaultData();

        arrayLanguage = getResources().getStringArray(R.array.languageArray);
        spinnerLanguage = findViewById(R.id.spinner_language);
        ArrayAdapter arrayAdapterForLanguage = new ArrayAdapter<String>(this, R.layout.custom_spinner_light, arrayLanguage);
        arrayAdapterForLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLanguage.setAdapter(arrayAdapterForLanguage);
        // Selecting the saved index keeps the spinner in step with UserPref, so a selection event
        // for the current position is ignored by the check below.
        spinnerLanguage.setSelection(UserPref.getLanguage(this));
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Comparing with the stored index means that only a real change by the user
                // applies the locale, saves it and restarts; without it, simply opening the screen
                // could trigger a restart.
                if (position != UserPref.getLanguage(ProfileActivity.this)) {
                    MyApplication.setLanguage(ProfileActivity.this, position);
                    UserPref.saveLanguage(ProfileActivity.this, position);
                    restartActivity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (UserPref.getId(this) != 0) {
            llProfile.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            tvWarning.setVisibility(View.GONE);
        } else {
            llProfile.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_pending).setOnClickListener(this);
        findViewById(R.id.btn_completed).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Starts DashboardActivity, and finishAffinity closes this activity and every one below it in
     * the task. The user lands on a rebuilt dashboard instead of backing into screens inflated in
     * the old language.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finishAffinity();
    }
    private void setDefaultData() {
        edtName.setText(UserPref.getName(this));
        edtEmail.setText(UserPref.getEmail(this));
        edtMobile.setText(UserPref.getPhone(this));
        // The coupon field shows a built sentence: a stored coupon value of 3 gives "Your have 3
        // Coupons Available."
        edtCoupon.setText("Your have " + UserPref.getCoupon(this) + " Coupons Available.");
    }

    @Override
    public void onClick(View view) {
        // Each history button opens HistoryListActivity with the int extra "id": 0 for pending, 1
        // for completed and 2 for cancel.
        switch (view.getId()) {
            case R.id.ll_logout:
                logOut();
                break;
            case R.id.btn_pending: {
                Intent i = new Intent(this, HistoryListActivity.class);
                i.putExtra("id", 0);
                startActivity(i);
            }
            break;
            case R.id.btn_completed: {
                Intent i = new Intent(this, HistoryListActivity.class);
                i.putExtra("id", 1);
                startActivity(i);
            }
            break;
            case R.id.btn_cancel: {
                Intent i = new Intent(this, HistoryListActivity.class);
                i.putExtra("id", 2);
                startActivity(i);
            }
            break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // The toolbar's up arrow only finishes this screen; the result of super is still
                // returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Stored user data is cleared first, so later screens see no user. finishAffinity then empties
     * the back stack so Back cannot return to signed-in screens.
     */
    private void logOut() {
        UserPref.clearUserPref(this);
        startActivity(new Intent(this, SignInActivity.class));
        finishAffinity();
    }

    /**
     * Both focus flags are set for each field, so touch focus and key focus follow b together;
     * with false, no field can take focus and none can be edited.
     */
    private void editProfile(boolean b) {

        edtName.setFocusable(b);
        edtName.setFocusableInTouchMode(b);
        edtEmail.setFocusable(b);
        edtEmail.setFocusableInTouchMode(b);
        edtMobile.setFocusable(b);
        edtMobile.setFocusableInTouchMode(b);
        edtCoupon.setFocusable(b);
        edtCoupon.setFocusableInTouchMode(b);

    }

}
