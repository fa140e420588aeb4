/*
 * Keeps the application object in a static field for code that has no context of its own, and
 * applies the user's saved language as the app starts.
 */
package com.spark.androids.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.spark.androids.sharedpreference.UserPref;

import java.util.Locale;

public class MyApplication extends Application {

    private static final String[] LANGUAGES = {"en", "hi", "gu"};
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getAppContext is ready for VolleySingleton and other
        // callers.
        instance = this;
        setLanguage(this, UserPref.getLanguage(this));
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 0 English, 1 Hindi, 2 Gujarati; applied to the app's resources, so screens opened after this
     * call use that language.
     */
    public static void setLanguage(Context context, int language) {
        // The index picks the language code; for example, 1 gives "hi". An index outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        Locale locale = new Locale(LANGUAGES[language]);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the shared application resources as well as the JVM default locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
