package com.spark.androids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.spark.androids.BackendTestCase;
import com.spark.androids.R;
import com.spark.androids.adapters.HistoryAdapter;
import com.spark.androids.model.HistoryModel;
import com.spark.androids.sharedpreference.UserPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends BackendTestCase {

    private static final String SERVICES = "https://api.example/spark/services/";
    private final Context context = RuntimeEnvironment.getApplication();

    private void signedIn(String mobile) throws Exception {
        register(mobile, "secret1", "");
        UserPref.saveUserDetails(context, 1, "Asha", "asha@mail.com", mobile, "0");
    }

    private void report(String mobile, String problem) throws Exception {
        get(SERVICES + "problemReport.php?action=problemReport&mobileNo=" + mobile + "&problemType=Fan&problem=" + problem
                + "&description=noisy&address=home");
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theDashboardShowsTheUserTheAppliancesAndFetchesTheCoupons() throws Exception {
        signedIn("9100000001");
        register("9100000002", "secret1", "9100000001");
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        assertEquals("Asha", ((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = dashboard.findViewById(R.id.gridview_items);
        assertEquals(18, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(17, null, grid);
        assertEquals("Wiring", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        await(() -> UserPref.getCoupon(context).equals("1"));
    }

    @Test
    public void aReportedProblemIsSentWithTheAddressAndShowsAsPending() throws Exception {
        signedIn("9100000003");
        UserPref.saveUserAddress(context, "12 MG Road, Surat");
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        GridView grid = dashboard.findViewById(R.id.gridview_items);
        grid.getAdapter().getView(10, null, grid).performClick();
        ProblemReportActivity report = open(ProblemReportActivity.class, shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Fridge", ((Toolbar) report.findViewById(R.id.toolbar)).getTitle());
        ((Spinner) report.findViewById(R.id.spinner_problem)).setSelection(1);
        type(report, R.id.edt_description, "Ice & frost");
        report.findViewById(R.id.btn_send).performClick();
        await(report::isFinishing);
        assertEquals("Your request has been sent. An engineer will contact you soon.", ShadowToast.getTextOfLatestToast());
        String history = get(SERVICES + "userHistory.php?action=userHistory&mobileNo=9100000003");
        assertTrue(history, history.contains("\"problemType\":\"Fridge\",\"problem\":\"Too much ice\",\"description\":\"Ice & frost\""));
        assertTrue(history.contains("\"isDeleted\":0"));
    }

    @Test
    public void aGuestsReportIsRefusedWithTheServersMessage() throws Exception {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        GridView grid = dashboard.findViewById(R.id.gridview_items);
        grid.getAdapter().getView(0, null, grid).performClick();
        ProblemReportActivity report = open(ProblemReportActivity.class, shadowOf(dashboard).getNextStartedActivity());
        report.findViewById(R.id.btn_send).performClick();
        awaitToast("Please sign in to report a problem.");
        assertFalse(report.isFinishing());
    }

    @Test
    public void historyListsOnlyTheRowsOfItsStatusAndEachRowActsByStatus() throws Exception {
        signedIn("9100000004");
        report("9100000004", "pending");
        report("9100000004", "done");
        report("9100000004", "dropped");
        String base = SERVICES + "office.php?action=";
        String[] ids = get(SERVICES + "userHistory.php?action=userHistory&mobileNo=9100000004").split("\"id\":\"");
        get(base + "complete&id=" + ids[2].split("\"")[0] + "&erName=Ravi&erId=11&startAm=10:30");
        get(base + "cancel&id=" + ids[3].split("\"")[0] + "&message=No+spare+part");
        String[] problems = {"pending", "done", "dropped"};
        ListView[] lists = new ListView[3];
        for (int status = 0; status < 3; status++) {
            HistoryListActivity history = open(HistoryListActivity.class, new Intent().putExtra("id", status));
            ListView list = lists[status] = history.findViewById(R.id.list_orders);
            await(() -> list.getAdapter().getCount() > 0);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(problems[status], ((TextView) row(list, 0).findViewById(R.id.tv_problem)).getText().toString());
        }
        assertEquals("No spare part", ((TextView) row(lists[2], 0).findViewById(R.id.tv_reason)).getText().toString());

        row(lists[0], 0).performClick();
        assertEquals("No engineer has completed this request yet.", ShadowToast.getTextOfLatestToast());
        row(lists[1], 0).performClick();
        Intent rating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Ravi", ((HistoryModel) rating.getSerializableExtra("data")).getEngineerName());
        UserPref.saveRatedEnId(context, Collections.singleton(ids[2].split("\"")[0]));
        row(lists[1], 0).performClick();
        assertEquals("You have already rated this service.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowShowsTheImageOfAnEntryThatHasOne() {
        ListView list = open(HistoryListActivity.class, new Intent()).findViewById(R.id.list_orders);
        HistoryAdapter adapter = new HistoryAdapter(list.getContext(), new ArrayList<>(Arrays.asList(
                new HistoryModel("51", "Fan", "noisy", "", "", "", "", 0, "", ""),
                new HistoryModel("52", "Fan", "slow", "", "https://api.example/fan.png", "", "", 0, "", ""))), 0);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.ll_image).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, row, list).findViewById(R.id.ll_image).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsTheWarning() throws Exception {
        signedIn("9100000005");
        HistoryListActivity history = open(HistoryListActivity.class, new Intent().putExtra("id", 1));
        await(() -> history.findViewById(R.id.tv_warning).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.list_orders).getVisibility());
    }

    @Test
    public void ratingSendsTheStarsAndKeepsTheRequestRated() throws Exception {
        signedIn("9100000006");
        HistoryModel done = new HistoryModel("41", "Fan", "Runs slowly", "", "", "Ravi", "10:30", 1, "", "11");
        RaingActivity activity = open(RaingActivity.class, new Intent().putExtra("data", done));
        assertEquals("Ravi", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        type(activity, R.id.edt_comment, "Quick & neat");
        activity.findViewById(R.id.btn_rate).performClick();
        awaitToast("Thank you for your rating.");
        assertTrue(UserPref.getRatedEnId(context).contains("41"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingIsRefusedWithoutAnEngineer() {
        HistoryModel pending = new HistoryModel("42", "Fan", "Runs slowly", "", "", "", "", 0, "", "");
        RaingActivity activity = open(RaingActivity.class, new Intent().putExtra("data", pending));
        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals("You can not give review before service completed", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPref.getRatedEnId(context).isEmpty());
    }

    @Test
    public void theProfileShowsTheUserOpensTheHistoryAndLogsOutKeepingTheLanguage() throws Exception {
        signedIn("9100000007");
        UserPref.saveCoupon(context, "3");
        UserPref.saveLanguage(context, 2);
        ProfileActivity profile = open(ProfileActivity.class, null);
        assertEquals("9100000007", ((TextView) profile.findViewById(R.id.edt_mobile_number)).getText().toString());
        assertEquals("Your have 3 Coupons Available.", ((TextView) profile.findViewById(R.id.edt_coupon)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_warning).getVisibility());
        profile.findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, shadowOf(profile).getNextStartedActivity().getIntExtra("id", -1));
        profile.findViewById(R.id.ll_logout).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, UserPref.getId(context));
        assertEquals(2, UserPref.getLanguage(context));
    }

    @Test
    public void aGuestSeesTheProfileWarning() {
        ProfileActivity profile = open(ProfileActivity.class, null);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_warning).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_profile).getVisibility());
    }
}
