/*
 * Gathers the app's static helpers: a network check, toasts, a single shared progress dialog,
 * Volley error messages and the invite share. The dialog lives in one static field, so
 * showProgressDialog and hideProgressDialog work as a pair across screens, and showing a new
 * dialog first drops the old one.
 */
package com.spark.androids.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.spark.androids.R;
import com.spark.androids.constants.Constants;
import com.spark.androids.sharedpreference.UserPref;

/**
 * Small helpers shared by the screens and the web services.
 */
public class L {

    /**
     * Field names collected by Validations for a form's combined error message.
     */
    public static String errorMsg = "";

    /**
     * At most one dialog is tracked. It holds the context that showed it until it is hidden.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void t(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNotNull(String text) {
        // Null is refused here before Validations sees the text.
        return text != null && Validations.isNotNull(text);
    }

    public static void showProgressDialog(Context context) {
        // Hides any earlier dialog first, so it is not left on screen with nothing referring to
        // it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.msg_loading));
        // Not cancelable: neither back nor an outside tap closes it; only hideProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the screen that showed it is gone already
            }
        }
        // Cleared even when nothing was showing, so a second hide does nothing.
        progressDialog = null;
    }

    public static void handleVolleyError(Context context, VolleyError error) {
        int message;
        // Picks the message of the first matching error type in this order; any other VolleyError
        // gets the generic message.
        if (error instanceof TimeoutError) {
            message = R.string.error_timeout;
        } else if (error instanceof AuthFailureError) {
            message = R.string.error_auth;
        } else if (error instanceof ServerError) {
            message = R.string.error_server;
        } else if (error instanceof NetworkError) {
            message = R.string.error_network;
        } else if (error instanceof ParseError) {
            message = R.string.error_parse;
        } else {
            message = R.string.error_somrthing_went_wrong;
        }
        t(context, context.getString(message));
    }

    /**
     * Invites a friend: the Play Store link and the user's mobile, which the friend types as the
     * reference number at sign-up.
     */
    public static void appShare(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // txt_share_message is formatted with two arguments, the Play Store URL and the stored
        // phone number.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.txt_share_message, Constants.PlayStoreUrl, UserPref.getPhone(context)));
        // The chooser lets the user pick which app sends the text.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.txt_refer_earn)));
    }
}
