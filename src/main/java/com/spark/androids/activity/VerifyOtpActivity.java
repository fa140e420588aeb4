/*
 * Screen where the user confirms a mobile number with a one-time password or asks for a new one,
 * then reacts to the server's JSON reply. Clicks go through onClick, which builds a GET URL under
 * UrlEndPoints.parent and hands it, with this activity as listener, to a web-service helper. The
 * reply comes back through onTaskCompleted, where the service code tells which request it answers.
 * init must run before any click because it sets both the listener and the number used in every
 * URL.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.constants.Constants;
import com.spark.androids.constants.UrlEndPoints;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.utils.L;
import com.spark.androids.webServices.ForgotPasswodService;
import com.spark.androids.webServices.ResendOtpService;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtpActivity extends AppCompatActivity implements AsyncTaskCompleteListener,View.OnClickListener {
    private EditText edtOTP;
    private Button btnSave;
    private TextView tvResendOtp;
    /**
     * Replaced in init by the "mobile" intent extra; getStringExtra gives null when that extra is
     * absent.
     */
    private String str_mno="";
    /**
     * Always this activity once init runs; passed to the service helpers so their replies reach
     * onTaskCompleted.
     */
    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_varify_otp);
        init();
    }

    private void init() {
        listener=this;
        str_mno=getIntent().getStringExtra("mobile");
        edtOTP=findViewById(R.id.edt_otp);
        btnSave=findViewById(R.id.btn_save);
        tvResendOtp=findViewById(R.id.tv_resend_otp);

        tvResendOtp.setOnClickListener(this);

        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // The OTP text is checked first, so no request goes out without it; only then is
                // connectivity tested, and with no network a toast is shown instead of a request.
                if(!L.isNotNull(edtOTP.getText().toString())){
                    Toast.makeText(this, getString(R.string.err_plz_enter_otp), Toast.LENGTH_SHORT).show();
                }else {
                    if(L.isNetworkConnected(this))
                        doVarifyUser();
                    else
                        L.t(this,getString(R.string.error_no_internet));
                }
                break;

            case R.id.tv_resend_otp:
                resendOtp();
                break;

            default:
                break;
        }
    }

    private void resendOtp() {
        // Uri.encode percent-escapes the number so characters such as + or & cannot change the
        // query string.
        String url= UrlEndPoints.parent+"resendOtp.php?action=resendOTP&mobileNo="+Uri.encode(str_mno);
        ResendOtpService.resendOtp(this,url,listener);
    }

    private void doVarifyUser() {
        String url=UrlEndPoints.parent+"verifyUser.php?action=verifyUser&mobileNo="+Uri.encode(str_mno)+"&otp="+Uri.encode(edtOTP.getText().toString());
        ForgotPasswodService.sendOtpRequest(this,url,listener);
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        // Verification reply: data[0].value equal to "valid" in any letter case counts as success,
        // otherwise data[0].message is shown; for example {"data":[{"value":"VALID"}]} leads to
        // SignInActivity.
        if (serviceCode == Constants.SIGN_IN) {
            try {
                JSONObject jsData = response.getJSONArray("data").getJSONObject(0);
                if (jsData.getString("value").equalsIgnoreCase("valid")) {
                    Toast.makeText(this, getString(R.string.msg_your_successfully_register), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this,SignInActivity.class));
                    // finish removes this screen so Back from sign-in does not return to OTP
                    // entry.
                    finish();
                } else {
                    Toast.makeText(this, jsData
                            .getString("message"), Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (JSONException e) {
                // A reply missing data, value or message ends here and is only logged, so the user
                // sees no toast.
                Log.e("error", "" + e);
                e.printStackTrace();
            }
        }else if (serviceCode == Constants.RESEND_OTP) {
            try {
                JSONObject jsData = response.getJSONArray("data").getJSONObject(0);
                if (jsData.getString("value").equalsIgnoreCase("valid")) {
                    Toast.makeText(this, getString(R.string.txt_resend_otp), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, jsData
                            .getString("message"), Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (JSONException e) {
                Log.e("error", "" + e);
                e.printStackTrace();
            }
        }
    }
}
