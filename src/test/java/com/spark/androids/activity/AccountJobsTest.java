/*
 * Drives the sign-in, sign-up, OTP, forgot-password and language screens against the running
 * backend as a user would: it types into fields, clicks buttons, then waits for the started screen
 * or the toast. Results are checked three ways: by the next intent, by what UserPref saved, and by
 * what the backend answers to direct GET requests. Each test uses its own mobile number because
 * the backend and its accounts last for the whole class.
 */
package com.spark.androids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import com.spark.androids.BackendTestCase;
import com.spark.androids.R;
import com.spark.androids.application.MyApplication;
import com.spark.androids.sharedpreference.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTestCase {

    /**
     * Opens a fresh sign-in screen, fills both fields and clicks login; callers then wait on the
     * returned activity.
     */
    private SignInActivity signIn(String mobile, String password) {
        SignInActivity activity = open(SignInActivity.class, null);
        type(activity, R.id.edt_mobile_number, mobile);
        type(activity, R.id.edt_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signInSavesTheUserAndOpensTheDashboard() throws Exception {
        register("9000000001", "secret1", "");
        // Waits for the intent the sign-in screen starts once the login reply arrives.
        Intent next = awaitStarted(signIn("9000000001", "secret1"));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha", UserPref.getName(RuntimeEnvironment.getApplication()));
        assertEquals("9000000001", UserPref.getPhone(RuntimeEnvironment.getApplication()));
        // An id of 0 means none was saved, which is what the wrong-password test checks for.
        assertNotEquals(0, UserPref.getId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        register("9000000002", "secret1", "");
        signIn("9000000002", "wrong12");
        // The toast text is the message from the server's reply.
        awaitToast("Invalid mobile number or password.");
        assertEquals(0, UserPref.getId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void formMistakesAreShownBeforeAnyRequest() {
        // Nothing is awaited because both mistakes are caught on the click itself, before any
        // request. "12" is refused as a mobile number and "abc" as a password.
        signIn("12", "secret1");
        assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
        signIn("9000000003", "abc");
        assertEquals("Password must be 6 to 16 characters long.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackendDownShowsTheNetworkError() throws Exception {
        // Stopped, so the sign-in request fails at the network level.
        backend.stop();
        try {
            signIn("9000000004", "secret1");
            awaitToast("Could not reach the server.");
        } finally {
            // Restarted in finally, so later tests in the class find a backend even when this one
            // fails; startBackend stores a new Backend in the shared field.
            startBackend();
        }
    }

    @Test
    public void theLinksOpenTheirScreens() {
        SignInActivity activity = open(SignInActivity.class, null);
        int[] links = {R.id.txt_sign_up, R.id.txt_forgot_password, R.id.txt_skip};
        Class<?>[] screens = {SignUpActivity.class, ForgotPassword1Activity.class, DashboardActivity.class};
        // Each click starts one activity, and getNextStartedActivity takes them off in order, so
        // links[i] is matched with screens[i].
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void choosingHindiRestartsTheScreenInHindiAndTheChoiceHolds() {
        SignInActivity activity = open(SignInActivity.class, null);
        ((Spinner) activity.findViewById(R.id.spinner_language)).setSelection(1);
        // Idling lets the spinner's selection listener run and store the choice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UserPref.getLanguage(activity));
        // The screen restarts itself; opening the intent it started gives the screen again, now in
        // Hindi.
        SignInActivity restarted = open(SignInActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("साइन इन", ((Button) restarted.findViewById(R.id.btn_login)).getText().toString());

        // Switches the resources back to English, then reruns the application's onCreate, which
        // reapplies the stored language 1; a Hindi dashboard shows that the saved choice is what
        // counts at start.
        MyApplication.setLanguage(activity, 0);
        RuntimeEnvironment.getApplication().onCreate();
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        assertEquals("जल्द आ रहा है", ((Button) dashboard.findViewById(R.id.btn_comming)).getText().toString());
    }

    @Test
    public void signUpKeepsTheNumberAndOpensItsOtpScreen() throws Exception {
        SignUpActivity activity = open(SignUpActivity.class, null);
        type(activity, R.id.edt_name, "Ravi Patel");
        type(activity, R.id.edt_mobile_number, "9000000005");
        type(activity, R.id.edt_email, "Ravi.P@mail.co.in");
        // A password containing &, + and # tests the form's encoding; the direct login below sends
        // the same password as a%26b%2Bc%231.
        type(activity, R.id.edt_password, "a&b+c#1");
        type(activity, R.id.edt_con_password, "a&b+c#1");
        type(activity, R.id.edt_ref_num, "9000000001");
        activity.findViewById(R.id.btn_sign_up).performClick();
        Intent next = awaitStarted(activity);
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000005", next.getStringExtra("mobile"));
        String base = "https://service-host.example/spark/services/";
        get(base + "verifyUser.php?action=verifyUser&mobileNo=9000000005&otp=" + backend.otp("9000000005"));
        String login = get(base + "login.php?action=login&mobileNo=9000000005&password=a%26b%2Bc%231");
        // The email comes back with its case exactly as typed.
        assertTrue(login, login.contains("\"email\":\"Ravi.P@mail.co.in\""));

        // A fresh sign-up screen's verify link still carries the number from the last sign-up, so
        // it outlives that screen.
        SignUpActivity again = open(SignUpActivity.class, null);
        again.findViewById(R.id.txt_verify_otp).performClick();
        assertEquals("9000000005", shadowOf(again).getNextStartedActivity().getStringExtra("mobile"));
    }

    @Test
    public void verifyOtpRefusesAWrongOneResendsAndVerifies() throws Exception {
        get("https://service-host.example/spark/services/register.php?action=reg&name=Ravi&password=secret1"
                + "&confirmPassword=secret1&mobileNo=9000000006&referenceNo=");
        // The account is registered without an email straight on the backend, then the OTP screen
        // is opened with its number.
        VerifyOtpActivity activity = open(VerifyOtpActivity.class, new Intent().putExtra("mobile", "9000000006"));
        // A code that is not the one the backend issued.
        type(activity, R.id.edt_otp, "99999");
        activity.findViewById(R.id.btn_save).performClick();
        awaitToast("The OTP is not valid.");

        activity.findViewById(R.id.tv_resend_otp).performClick();
        awaitToast("Resend OTP");
        // After the resend, backend.otp gives the current code.
        type(activity, R.id.edt_otp, backend.otp("9000000006"));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(SignInActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // The success toast has already been shown by the time the sign-in screen starts.
        assertEquals("You have registered successfully.", ShadowToast.getTextOfLatestToast());
        // A direct login showing "suceess" true proves the account is verified now.
        assertTrue(get("https://service-host.example/spark/services/login.php?action=login&mobileNo=9000000006&password=secret1")
                .contains("\"suceess\":true"));
    }

    @Test
    public void forgotPasswordSendsAnOtpThenChangesThePassword() throws Exception {
        register("9000000007", "secret1", "");
        ForgotPassword1Activity first = open(ForgotPassword1Activity.class, null);
        type(first, R.id.edt_mobile_number, "9000000007");
        first.findViewById(R.id.btn_save).performClick();
        Intent next = awaitStarted(first);

        // Opening the intent that the first screen started hands the second screen whatever extras
        // the first one put there.
        ForgotPasswordActivity second = open(ForgotPasswordActivity.class, next);
        type(second, R.id.edt_otp, backend.otp("9000000007"));
        type(second, R.id.edt_new_password, "newpass1");
        type(second, R.id.edt_confirm_password, "newpass1");
        second.findViewById(R.id.btn_save).performClick();
        assertEquals(SignInActivity.class.getName(), awaitStarted(second).getComponent().getClassName());
        // Signing in with the new password reaches the point where another screen is started.
        awaitStarted(signIn("9000000007", "newpass1"));
    }
}
