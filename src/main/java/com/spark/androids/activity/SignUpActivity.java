/*
 * Registers a new account and then hands off to OTP verification. onClick runs the input checks in
 * order, and only when they pass does doSignUp build a registration URL and call SignUpService
 * with this activity as the callback. On success, onTaskCompleted stores the mobile number as a
 * temporary number in UserPref and opens VerifyOtpActivity. The same stored number lets the
 * verify-OTP link reopen verification later without registering again.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.utils.Validations;
import com.spark.androids.webServices.SignUpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {
    private TextView txtLogin;
    private Button btnSignUp;

    private EditText edtName;
    private EditText edtEmail;
    private EditText edtMobile;
    private EditText edtPassword;
    private EditText edtConPassword;
    private EditText edtRefNumber;

    /**
     * Holds this activity so it can be passed as the callback for the registration request.
     */
    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initControl();
    }

    private void initControl() {
        listener = this;
        txtLogin = findViewById(R.id.txt_login);
        findViewById(R.id.txt_verify_otp).setOnClickListener(this);
        btnSignUp = findViewById(R.id.btn_sign_up);

        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        edtMobile = findViewById(R.id.edt_mobile_number);
        edtPassword = findViewById(R.id.edt_password);
        edtConPassword = findViewById(R.id.edt_con_password);
        edtRefNumber = findViewById(R.id.edt_ref_num);

        txtLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_sign_up:
                // Checks stop at the first failure, in this order: name, mobile, password, confirm
                // password, then that the two passwords match. Email is optional and is validated
                // only when it is non-empty: a blank email goes straight to doSignUp, while "abc"
                // shows the email error.
                if (!Validations.isNotNull(edtName.getText().toString())) {
                    Toast.makeText(this, getString(R.string.err_plz_enter_name), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidMobile(edtMobile)) {
                    Toast.makeText(this, getString(R.string.err_plz_enter_valid_mobile), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidPassword(edtPassword.getText().toString())) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.err_password_must_be_16_long), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidPassword(edtConPassword.getText().toString())) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.err_password_must_be_16_long), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isPasswordMatch(edtPassword, edtConPassword)) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.err_password_not_match), Toast.LENGTH_SHORT).show();
                } else if (L.isNotNull(edtEmail.getText().toString())) {
                    if (!Validations.isValidEmail(edtEmail.getText().toString())) {
                        Toast.makeText(SignUpActivity.this, getString(R.string.err_plz_enter_valid_email), Toast.LENGTH_SHORT).show();
                    } else {
                        doSignUp();
                    }
                }else {
                    doSignUp();
                }
                break;
            case R.id.txt_verify_otp:
                // This link only works after a successful registration has saved the temporary
                // number; otherwise the user is asked to register first.
                if (L.isNotNull(UserPref.getTempNumber(this))) {
                    Intent i = new Intent(this, VerifyOtpActivity.class);
                    i.putExtra("mobile", UserPref.getTempNumber(this));
                    startActivity(i);
                } else {
                    Toast.makeText(this, getString(R.string.txt_plz_do_registration), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_login:
                startActivity(new Intent(this, SignInActivity.class));
                break;
        }

    }

    private void doSignUp() {

        if (L.isNetworkConnected(this)) {
            String name = "";
            try {
                // The name is URL-encoded as UTF-8 because it may hold spaces; for example, "Ann
                // Lee" becomes "Ann+Lee". If encoding throws, the name is sent empty.
                name = URLEncoder.encode(edtName.getText().toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The email and both passwords go through Uri.encode, while the mobile and reference
            // numbers are appended as typed; the mobile number was validated in onClick.
            String url = "https://service-host.example/spark/services/register.php?action=reg&name=" + name
                    + "&email=" + Uri.encode(edtEmail.getText().toString()) + "&password=" + Uri.encode(edtPassword.getText().toString())
                    + "&confirmPassword=" + Uri.encode(edtConPassword.getText().toString()) + "&mobileNo=" + edtMobile.getText().toString()
                    + "&referenceNo=" + edtRefNumber.getText().toString();
            SignUpService.sendSignUpRequest(this, url, listener);
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity also closes the activities below in the
        // task.
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        try {
            JSONObject jsData = response.getJSONArray("data").getJSONObject(0);

            if (jsData.getString("suceess").equalsIgnoreCase("true")) {
                // The number is saved before navigating, so the verify-OTP link still works if the
                // user leaves verification and comes back.
                UserPref.saveTempNumber(this, edtMobile.getText().toString());
                Intent i = new Intent(this, VerifyOtpActivity.class);
                i.putExtra("mobile", edtMobile.getText().toString());
                startActivity(i);
                // Clearing the task leaves VerifyOtpActivity alone on the stack, so Back cannot
                // return to the filled-in form.
                finishAffinity();
            } else {
                Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Any parse failure shows a generic error and keeps the form as it was.
            Toast.makeText(this, getString(R.string.error_somrthing_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
