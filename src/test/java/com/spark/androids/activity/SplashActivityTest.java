package com.spark.androids.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.spark.androids.sharedpreference.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String screenAfterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(3300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withNoSavedUserTheSplashOpensSignIn() throws Exception {
        assertEquals(SignInActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void withASavedUserTheSplashOpensTheDashboard() throws Exception {
        UserPref.saveUserDetails(RuntimeEnvironment.getApplication(), 7, "Asha", "", "9000000001", "0");
        assertEquals(DashboardActivity.class.getName(), screenAfterSplash());
    }
}
