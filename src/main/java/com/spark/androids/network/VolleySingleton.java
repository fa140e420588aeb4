/*
 * Builds the app's Volley request queue on first use and hands out that same queue on every later
 * call.
 */
package com.spark.androids.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.spark.androids.application.MyApplication;

/**
 * The one request queue of the app, made on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        // Needs MyApplication.onCreate to have run, since the queue is built on the context that
        // method stores.
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    /**
     * Synchronized, so two threads asking at the same time cannot build two queues.
     */
    public static synchronized VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
