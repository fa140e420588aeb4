/*
 * Signs a user in by mobile number and password, and also offers language choice, sign-up,
 * password recovery and a skip straight to the dashboard. initControl binds the views and
 * registers this activity as both click listener and request callback. onClick validates the input
 * before doLogin sends the request through SignInService, whose reply comes back in
 * onTaskCompleted. On success, the user's details are written to UserPref, which SplashActivity
 * and ProfileActivity later read, and the dashboard opens.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.application.MyApplication;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.utils.Validations;
import com.spark.androids.webServices.SignInService;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {
    private String arrayLanguage[];
    private Button btnLogin;
    /**
     * Holds this activity so it can be passed as the callback for the sign-in request.
     */
    private AsyncTaskCompleteListener listener;
    private TextView txtSkip, txtSignUp, txtForgotPassword;
    private EditText edtMobileNumber;
    private EditText edtPassword;
    Spinner spinnerLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initControl();
    }

    private void initControl() {
        listener = this;
        btnLogin = findViewById(R.id.btn_login);
        edtMobileNumber = findViewById(R.id.edt_mobile_number);
        edtPassword = findViewById(R.id.edt_password);
        txtSignUp = findViewById(R.id.txt_sign_up);
        txtForgotPassword = findViewById(R.id.txt_forgot_password);
        txtSkip = findViewById(R.id.txt_skip);

        btnLogin.setOnClickListener(this);
        txtSkip.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        arrayLanguage = getResources().getStringArray(R.array.languageArray);
        spinnerLanguage = findViewById(R.id.spinner_language);
        ArrayAdapter arrayAdapterForLanguage = new ArrayAdapter<String>(this, R.layout.custom_spinner, arrayLanguage);
        arrayAdapterForLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLanguage.setAdapter(arrayAdapterForLanguage);
        // The saved index is pre-selected, so the listener below only acts when the user picks a
        // different language.
        spinnerLanguage.setSelection(UserPref.getLanguage(this));
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != UserPref.getLanguage(SignInActivity.this)) {
                    MyApplication.setLanguage(SignInActivity.this, position);
                    UserPref.saveLanguage(SignInActivity.this, position);
                    restartActivity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Relaunches this same screen, and finishAffinity clears the task so that only the freshly
     * inflated sign-in screen, in the new language, remains.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
        finishAffinity();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forgot_password:
                startActivity(new Intent(SignInActivity.this, ForgotPassword1Activity.class));
                break;
            case R.id.btn_login:
                // The mobile number is checked first and then the password; only the first failure
                // is shown, and doLogin runs only when both pass.
                if (!Validations.isValidMobile(edtMobileNumber)) {
                    Toast.makeText(this, getString(R.string.err_plz_enter_valid_mobile), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidPassword(edtPassword.getText().toString())) {
                    Toast.makeText(SignInActivity.this, getString(R.string.err_password_must_be_16_long), Toast.LENGTH_SHORT).show();
                } else {
                    doLogin();
                }

                break;
            case R.id.txt_sign_up:
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
                break;
            case R.id.txt_skip:
                // Skip opens the dashboard without saving any user, and this screen is not
                // finished, so Back returns here.
                startActivity(new Intent(SignInActivity.this, DashboardActivity.class));
                break;
        }
    }

    private void doLogin() {

        // Connectivity is checked before anything is built; when offline, only a toast is shown
        // and no request is sent.
        if (L.isNetworkConnected(this)) {

            // The password goes through Uri.encode so that characters such as & or = cannot split
            // the query; the mobile number, already validated, is appended as typed.
            String url = "https://service-host.example/spark/services/login.php?action=login&mobileNo=" + edtMobileNumber.getText().toString()
                    + "&password=" + Uri.encode(edtPassword.getText().toString());
            SignInService.sendSignInRequest(this, url, listener);
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity also closes the activities below in the
        // task, so leaving sign-in exits the app's stack.
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {

        try {
            JSONObject jsData = response.getJSONArray("data").getJSONObject(0);

            // Here "suceess" is read with getBoolean, which in Android's org.json accepts either a
            // JSON boolean or the string "true" or "false".
            if (jsData.getBoolean("suceess")) {
                Toast.makeText(SignInActivity.this, getString(R.string.msg_successfull_login), Toast.LENGTH_SHORT).show();
                // The user fields sit in a nested "data" object, and every key, including
                // "coupan", is required; a missing one throws before saveUserDetails, so UserPref
                // is left unchanged.
                JSONObject jsonObject = jsData.getJSONObject("data");
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String email = jsonObject.getString("email");
                String phone = jsonObject.getString("mobileNo");
                String coupon = jsonObject.getString("coupan");
                UserPref.saveUserDetails(this, id, name, email, phone, coupon);
                startActivity(new Intent(SignInActivity.this, DashboardActivity.class));
                // Finishing here means that Back from the dashboard does not return to the sign-in
                // form.
                finish();

            } else {
                Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.error_somrthing_went_wrong), Toast.LENGTH_SHORT).show();
            Log.e("error", "" + e);
            e.printStackTrace();
        }
    }
}
