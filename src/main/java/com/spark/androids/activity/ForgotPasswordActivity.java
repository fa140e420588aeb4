/*
 * Second step of a password reset: it takes the mobile number from the "mobile" extra, collects
 * the OTP and the new password twice, checks them locally, then sends a change-password request. A
 * successful reply shows a confirmation, opens SignInActivity and finishes this screen; a failed
 * one shows the server's message.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.utils.L;
import com.spark.androids.utils.Validations;
import com.spark.androids.webServices.ForgotPasswodService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {
    private Button btnSave;
    /**
     * Replaced in init by the "mobile" extra that ForgotPassword1Activity puts on its intent.
     */
    private String mobileNumber = "";
    private EditText edtOTP, edtNewPassword, edtConfirmPassword;

    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        init();
    }

    private void init() {
        listener = this;

        mobileNumber = getIntent().getStringExtra("mobile");

        edtOTP = findViewById(R.id.edt_otp);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);

        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:

                // Checks run in a fixed order: OTP not empty, new password valid, confirmation
                // valid, then both match. The first failure shows its toast and nothing is sent.
                // Both password fields use the same rule and the same message.
                if (!L.isNotNull(edtOTP.getText().toString())) {
                    Toast.makeText(this, getString(R.string.err_plz_enter_otp), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidPassword(edtNewPassword.getText().toString())) {
                    Toast.makeText(this, getString(R.string.err_password_must_be_16_long), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isValidPassword(edtConfirmPassword.getText().toString())) {
                    Toast.makeText(this, getString(R.string.err_password_must_be_16_long), Toast.LENGTH_SHORT).show();
                } else if (!Validations.isPasswordMatch(edtNewPassword, edtConfirmPassword)) {
                    Toast.makeText(this, getString(R.string.err_password_not_match), Toast.LENGTH_SHORT).show();
                } else {
                    if (L.isNetworkConnected(this)) {
                        doChangeRequest();
                    } else {
                        L.t(this, getString(R.string.error_no_internet));
                    }
                }
                break;
        }
    }

    private void doChangeRequest() {
        // The OTP and both passwords go through encode, so characters such as & or = cannot split
        // the query; for example, the password a&b is sent as a%26b. The mobile number is appended
        // as received.
        String url = "https://api.example/spark/services/changePassword.php?action=changePassword&mobileNo=" + mobileNumber +
                "&otp=" + encode(edtOTP.getText().toString()) + "&newPassword=" + encode(edtNewPassword.getText().toString()) +
                "&confirmPassword=" + encode(edtConfirmPassword.getText().toString());

        // The change request is sent through the same service call as the OTP request, and its
        // reply comes back to onTaskCompleted.
        ForgotPasswodService.sendOtpRequest(this, url, listener);
    }

    // Escapes user input so it stays a single query parameter value
    private static String encode(String value) {
        // UTF-8 is a charset every Java platform must support, so the fallback that returns the
        // raw value is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * serviceCode is ignored, since this screen sends only one request. The reply shape matches
     * the OTP step: data[0].suceess, with data[0].message shown on failure.
     */
    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {

        try {
            JSONArray jsonArray = response.getJSONArray("data");
            JSONObject jsData = jsonArray.getJSONObject(0);
            if (jsData.getString("suceess").equalsIgnoreCase("true")) {
                Toast.makeText(this, getString(R.string.msg_your_password_change_sucess), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, SignInActivity.class));
                finish();
            } else {
                Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.e("error", e + "");
            e.printStackTrace();
        }
    }
}
