/*
 * Sends one GET request to the given URL through the queue from VolleySingleton and hands the
 * parsed JSON body to the listener. parseNetworkResponse runs before onResponse and records the
 * HTTP status in a one-slot array owned by this request; onResponse checks it, so only a 200 or
 * 201 reaches the listener, tagged Constants.SIGN_IN. L.showProgressDialog is called before
 * queuing, and both the success and the error callbacks make the matching L.hideProgressDialog
 * call.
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

public class ForgotPasswodService {
    private static String tag = "ForgotPasswodService";
    /**
     * Reassigned from VolleySingleton.getInstance() on every call, so nothing has to set these up
     * beforehand.
     */
    private static VolleySingleton volleySingleton;
    private static RequestQueue requestQueue;

    public static void sendOtpRequest(final Context context, String requestUrl, final AsyncTaskCompleteListener listener) {
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
        L.showProgressDialog(context);
        // Each request keeps its own status code, so overlapping calls don't read each other's.
        final int[] mStatusCode = new int[1];
        // Volley calls onResponse on the main thread only after parseNetworkResponse has returned,
        // so mStatusCode[0] is already set when it is read here.
        StringRequest sr = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(tag, mStatusCode[0] + "," + response);
                L.hideProgressDialog();

                // A 2xx status other than 200 or 201, such as 204, reaches this point but never
                // calls the listener.
                if (mStatusCode[0] == 201 || mStatusCode[0] == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        listener.onTaskCompleted(jsonObject, Constants.SIGN_IN);
                    } catch (Exception e) {
                        L.t(context, context.getString(R.string.error_somrthing_went_wrong));
                        Log.e(tag, "onResponse" + e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.hideProgressDialog();
                // A failure inside L.handleVolleyError is only logged.
                try {
                    L.handleVolleyError(context, error);
                } catch (Exception e) {
                    Log.e(tag, "onErrorResponse" + e);
                }

            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                mStatusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // In milliseconds: 200 seconds for the first attempt, after which the default retry count
        // and backoff multiplier apply.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }
}
