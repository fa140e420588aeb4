package com.spark.androids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend replacement on 127.0.0.1:443 for a test class; the app reaches it through the
 * hosts file that surefire gives the JVM.
 */
public abstract class BackendTestCase {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        boolean held = false;
        for (int i = 0; i < 200 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            held = condition.getAsBoolean();
            Thread.sleep(held ? 0 : 25);
        }
        assertTrue(held);
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Sends a GET straight to the backend, as another device or the back office would. */
    protected static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A verified account, made the way the sign-up and OTP screens make one. */
    protected static void register(String mobile, String password, String reference) throws IOException {
        String base = "https://service-host.example/spark/services/";
        get(base + "register.php?action=reg&name=Asha&email=asha@mail.com&password=" + password + "&confirmPassword="
                + password + "&mobileNo=" + mobile + "&referenceNo=" + reference);
        get(base + "verifyUser.php?action=verifyUser&mobileNo=" + mobile + "&otp=" + backend.otp(mobile));
    }
}
