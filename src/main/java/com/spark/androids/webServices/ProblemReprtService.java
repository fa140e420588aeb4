/*
 * Sends one GET request to the given URL and passes the parsed JSON body to the listener tagged
 * Constants.SIGN_IN, the same tag SignInService uses. The HTTP status is kept in a static field
 * that parseNetworkResponse writes and onResponse reads, and only a 200 or 201 reaches the
 * listener. L.showProgressDialog is called before queuing, and each callback makes the matching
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

public class ProblemReprtService {
    /**
     * Shared by every request this class sends: it holds the status of whichever response was
     * parsed most recently.
     */
    private static int mStatusCode;
    private static String tag = "ProblemReprtService";
    private static VolleySingleton volleySingleton;
    /**
     * Reassigned from VolleySingleton.getInstance() on every call.
     */
    private static RequestQueue requestQueue;

    public static void sendProblemReportRequest(final Context context, String requestUrl, final AsyncTaskCompleteListener listener) {
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
        L.showProgressDialog(context);
        StringRequest sr = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(tag, mStatusCode + "," + response);
                L.hideProgressDialog();

                // Other 2xx codes such as 204 reach this point but call neither the listener nor
                // an error message.
                if (mStatusCode == 201 || mStatusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        listener.onTaskCompleted(jsonObject, Constants.SIGN_IN);
                    } catch (Exception e) {
                        // Reached on a malformed body and also on any exception thrown by the
                        // listener.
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
                    // A failure in L.handleVolleyError is logged and not rethrown.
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

        // Milliseconds, so 200 seconds for the first attempt, with the default retry count and
        // backoff multiplier after it.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }
}
