/*
 * First step of a password reset: it checks the entered mobile number and the network connection,
 * then asks the server to send an OTP. When the reply reports success, it opens
 * ForgotPasswordActivity with the number in the "mobile" extra and finishes itself, so Back does
 * not return here. Otherwise it shows the server's message.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.utils.L;
import com.spark.androids.utils.Validations;
import com.spark.androids.webServices.ForgotPasswodService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword1Activity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {

    private EditText edtMobileNumber;
    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password1);
        init();
    }

    private void init() {
        listener = this;
        edtMobileNumber = findViewById(R.id.edt_mobile_number);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Only btn_save is registered, so there is no id switch. Number validation runs before the
     * network check, and only when both pass is the request sent.
     */
    @Override
    public void onClick(View view) {
        if (!Validations.isValidMobile(edtMobileNumber)) {
            Toast.makeText(this, getString(R.string.err_plz_enter_valid_mobile), Toast.LENGTH_SHORT).show();
        } else {
            if (L.isNetworkConnected(this)) {
                sendOtpRequest();
            } else {
                L.t(this, getString(R.string.error_no_internet));
            }
        }

    }

    private void sendOtpRequest() {
        // The number is appended exactly as typed, after Validations.isValidMobile has accepted
        // it.
        String url = "https://api.example/spark/services/forgotPassword.php?action=forgotPassword&mobileNo=" + edtMobileNumber.getText().toString();
        ForgotPasswodService.sendOtpRequest(this, url, listener);
    }

    /**
     * serviceCode is ignored because this screen sends only one kind of request. The reply is read
     * as data[0].suceess, and a JSON error is only logged.
     */
    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            JSONObject jsData = jsonArray.getJSONObject(0);
            if (jsData.getString("suceess").equalsIgnoreCase("true")) {
                Intent i = new Intent(this, ForgotPasswordActivity.class);
                // The number is read again from the field when the reply arrives, so text edited
                // while the request was running is what gets passed on.
                i.putExtra("mobile", edtMobileNumber.getText().toString());
                startActivity(i);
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
