package com.spark.androids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.androids.R;
import com.spark.androids.constants.Constants;
import com.spark.androids.sharedpreference.UserPref;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theDashboardOpensItsScreens() {
        DashboardActivity dashboard = open(DashboardActivity.class);
        int[] views = {R.id.iv_user, R.id.iv_Coupons, R.id.btn_comming, R.id.ll_location, R.id.ll_urgent_service};
        Class<?>[] screens = {ProfileActivity.class, CouponActivity.class, CommingSoonListActivity.class, MapsActivity.class,
                UrgentServiceActivity.class};
        for (int i = 0; i < views.length; i++) {
            dashboard.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), started(dashboard));
        }
    }

    @Test
    public void couponsShowOneImageEachOrTheWarning() {
        UserPref.saveCoupon(context, "2");
        CouponActivity coupons = open(CouponActivity.class);
        assertEquals(2, ((GridView) coupons.findViewById(R.id.gridview_coupons)).getAdapter().getCount());
        assertEquals(View.GONE, coupons.findViewById(R.id.tv_warning).getVisibility());
        for (String none : new String[]{"0", "", "x"}) {
            UserPref.saveCoupon(context, none);
            CouponActivity empty = open(CouponActivity.class);
            assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_warning).getVisibility());
            assertEquals(View.GONE, empty.findViewById(R.id.gridview_coupons).getVisibility());
        }
    }

    @Test
    public void comingSoonListsTheServices() {
        ListView list = open(CommingSoonListActivity.class).findViewById(R.id.list_comming);
        assertEquals(context.getResources().getStringArray(R.array.comming_soon_services).length, list.getAdapter().getCount());
        assertEquals("Plumbing", list.getAdapter().getItem(0));
    }

    @Test
    public void theAddressIsFilledFromTheLocationAndSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(21.17);
        location.setLongitude(72.83);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Ring Road, Surat");
        MapsActivity maps = open(MapsActivity.class);
        Geocoder geocoder = ReflectionHelpers.getField(maps, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));

        maps.findViewById(R.id.btn_location).performClick();
        assertEquals("Ring Road, Surat", ((TextView) maps.findViewById(R.id.edt_address)).getText().toString());
        maps.findViewById(R.id.btn_save).performClick();
        assertEquals("Ring Road, Surat", UserPref.getUserAddress(context));
        assertTrue(maps.isFinishing());
        assertEquals("Ring Road, Surat", ((TextView) open(MapsActivity.class).findViewById(R.id.edt_address)).getText().toString());
    }

    @Test
    public void locationFailuresAndAnEmptyAddressAreShown() {
        MapsActivity maps = open(MapsActivity.class);
        maps.findViewById(R.id.btn_location).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        maps.findViewById(R.id.btn_location).performClick();
        assertEquals("Your location is not known yet.", ShadowToast.getTextOfLatestToast());

        ((TextView) maps.findViewById(R.id.edt_address)).setText("  ");
        maps.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter your address.", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPref.getUserAddress(context));
    }

    @Test
    public void referAndEarnSharesTheStoreLinkAndTheUsersMobile() {
        UserPref.saveUserDetails(context, 3, "Asha", "", "9200000001", "0");
        DashboardActivity dashboard = open(DashboardActivity.class);
        dashboard.findViewById(R.id.ll_refer_earn).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(Constants.PlayStoreUrl) && text.contains("9200000001"));
    }

    @Test
    public void urgentServiceDialsTheHelpline() {
        UrgentServiceActivity urgent = open(UrgentServiceActivity.class);
        urgent.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(urgent).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+917940001234", dial.getDataString());
    }
}
