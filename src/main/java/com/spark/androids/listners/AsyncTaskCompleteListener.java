/*
 * Callback a web-service helper calls with the JSON reply and the code of the request it answers.
 */
package com.spark.androids.listners;

import org.json.JSONObject;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(JSONObject response, int serviceCode);
}
