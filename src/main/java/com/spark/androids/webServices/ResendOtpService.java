/*
 * Asks for the code to be sent again with one GET request to the given URL and passes the parsed
 * JSON body to the listener tagged Constants.RESEND_OTP. parseNetworkResponse records the HTTP
 * status in a static field before onResponse reads it, and only a 200 or 201 is forwarded.
 * L.showProgressDialog is called before queuing, and both callbacks make the matching
 * L.hideProgressDialog call.
 */
package com.spark.androids.webServices;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.spark.androids.R;
import com.spark.androids.constants.Constants;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.network.VolleySingleton;
import com.spark.androids.utils.L;

import org.json.JSONObject;

public class ResendOtpService {
    /**
     * Static, so it holds the status of the latest response parsed by any request from this class.
     */
    private static int mStatusCode;
    private static String tag = "ResendOtpService";
    private static VolleySingleton volleySingleton;
    /**
     * Set from VolleySingleton.getInstance() again on each call.
     */
    private static RequestQueue requestQueue;

    public static void resendOtp(final Context context, String requestUrl, final AsyncTaskCompleteListener listener) {
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
        L.showProgressDialog(context);
        StringRequest sr = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(tag, mStatusCode + "," + response);
                L.hideProgressDialog();
                // Any other 2xx status, such as 204, reaches here but never calls the listener.
                if (mStatusCode == 201 || mStatusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        listener.onTaskCompleted(jsonObject, Constants.RESEND_OTP);
                    } catch (Exception e) {
                        // Covers a body that is not a JSON object as well as an exception thrown
                        // by the listener.
                        L.t(context, context.getString(R.string.error_somrthing_went_wrong));
                        Log.e(tag, "onResponse" + e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.hideProgressDialog();
                try {
                    // Exceptions from L.handleVolleyError are logged only.
                    L.handleVolleyError(context, error);
                } catch (Exception e) {
                    Log.e(tag, "onErrorResponse" + e);
                }

            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200 seconds for the first attempt, given in milliseconds; the default retry count and
        // backoff multiplier apply after it.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }
}
