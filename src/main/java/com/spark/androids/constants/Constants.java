/*
 * Service codes that tell onTaskCompleted which request a reply answers, plus a key and the store
 * page URL.
 */
package com.spark.androids.constants;

public interface Constants {

    int SIGN_IN = 1;
    int RESEND_OTP = 2;
    int HISTORY_SERVICE=3;
    String PIC_URI = "picUri";

    String PlayStoreUrl= "https://play.google.com/store/apps/details?id=com.spark.androids&hl=en";

}
