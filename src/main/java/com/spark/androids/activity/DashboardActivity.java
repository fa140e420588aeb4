/*
 * Shows the home screen: a grid of 18 appliance categories and shortcuts to the profile, coupons,
 * map, sharing, urgent service and coming-soon screens. onCreate builds the category list first
 * and then wires the views, so the grid adapter gets the full list. Each onResume sends a coupon
 * request for the stored phone number. The reply comes back through onTaskCompleted, which saves a
 * non-empty coupon value to user preferences and leaves the screen unchanged. All clicks go
 * through one switch on the view id.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spark.androids.R;
import com.spark.androids.adapters.ItemAdapter;
import com.spark.androids.constants.Constants;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.model.ItemModel;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.webServices.HistoryService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {

    private ImageView ivCoupons;
    private CircleImageView ivUser;
    private TextView tvName;
    private LinearLayout llLocation, llReferEarn, llUrgentService;
    private GridView gridView;
    private ItemAdapter itemAdapter;

    /**
     * Grid entries in display order, filled once by prepareData and handed to ItemAdapter in init;
     * nothing clears or refills it afterwards.
     */
    private ArrayList<ItemModel> arrayList = new ArrayList<>();
    /**
     * Set to this in init and passed to HistoryService, so request results arrive in this
     * activity's onTaskCompleted.
     */
    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // prepareData runs before init so the list is already complete when init gives it to the
        // adapter.
        prepareData();
        init();


    }

    /**
     * Each entry pairs a label, an icon and that appliance's problem strings from a resource
     * array; the order of the add calls is the grid order. It runs only from onCreate, and a
     * second call would add every category again.
     */
    private void prepareData() {
        String[] fan = getResources().getStringArray(R.array.fan_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_fan), R.drawable.ic_fan, fan));

        String[] light = getResources().getStringArray(R.array.light_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_light), R.drawable.ic_light, light));

        String[] mixture = getResources().getStringArray(R.array.mixture_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_mixture), R.drawable.ic_mixture, mixture));

        String[] blender = getResources().getStringArray(R.array.blander_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_blander), R.drawable.ic_blender, blender));

        String[] iron = getResources().getStringArray(R.array.iron_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_iron), R.drawable.ic_iron, iron));

        String[] toaster = getResources().getStringArray(R.array.toaster_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_toaster), R.drawable.ic_toster, toaster));

        String[] sandwich = getResources().getStringArray(R.array.sandwich_maker_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_sandwich_maker), R.drawable.ic_sandwich_maker, sandwich));

        String[] oven = getResources().getStringArray(R.array.oven_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_oven), R.drawable.ic_oven, oven));

        String[] waterfilter = getResources().getStringArray(R.array.water_filter_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_water_fiter), R.drawable.ic_water_filter, waterfilter));

        String[] washingmachine = getResources().getStringArray(R.array.wshing_machine_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_washing_machin), R.drawable.ic_washing_machine, washingmachine));

        String[] fridge = getResources().getStringArray(R.array.fridge_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_fridge), R.drawable.ic_fridge, fridge));

        String[] ac = getResources().getStringArray(R.array.ac_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_a_c), R.drawable.ic_ac, ac));

        String[] cooler = getResources().getStringArray(R.array.cooler_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_cooler), R.drawable.ic_cooler, cooler));

        String[] waterheater = getResources().getStringArray(R.array.water_heater_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_water_heater), R.drawable.ic_water_hiter, waterheater));

        String[] flourmill = getResources().getStringArray(R.array.floor_mill_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_floor_mill), R.drawable.ic_flour_mill, flourmill));

        String[] ortherelectric = getResources().getStringArray(R.array.other_elctric_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_other_electic), R.drawable.ic_other_electric_items, ortherelectric));

        String[] switchboard = getResources().getStringArray(R.array.swich_board_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_switch_board), R.drawable.ic_switch_board, switchboard));

        String[] wiring = getResources().getStringArray(R.array.wiring_problem);
        arrayList.add(new ItemModel(getString(R.string.txt_wiring), R.drawable.ic_wiring, wiring));





    }

    /**
     * Assigning listener here matters because onResume, which runs after onCreate, passes it to
     * the coupon request.
     */
    public void init() {
        listener = this;
        ivUser = findViewById(R.id.iv_user);
        ivUser.setOnClickListener(this);
        ivCoupons = findViewById(R.id.iv_Coupons);
        ivCoupons.setOnClickListener(this);

        tvName = findViewById(R.id.tv_name);
        // The name is read from preferences only once per creation, so a change made on another
        // screen shows only after this activity is recreated.
        tvName.setText(UserPref.getName(this));
        llLocation = findViewById(R.id.ll_location);
        llLocation.setOnClickListener(this);

        llReferEarn = findViewById(R.id.ll_refer_earn);
        llReferEarn.setOnClickListener(this);

        llUrgentService = findViewById(R.id.ll_urgent_service);
        llUrgentService.setOnClickListener(this);

        // This button has no field and is told apart only by its id in onClick.
        findViewById(R.id.btn_comming).setOnClickListener(this);

        gridView = findViewById(R.id.gridview_items);
        itemAdapter = new ItemAdapter(this, arrayList);
        gridView.setAdapter(itemAdapter);

    }

    @Override
    protected void onResume() {
        // The coupon count is fetched on every resume, so coming back from the coupon screen or
        // any other screen fetches it again.
        getCouponCount();
        super.onResume();
    }

    /**
     * The stored phone number is appended directly as the mobileNo query value; no connectivity
     * check is made before sending.
     */
    private void getCouponCount() {
        String url = "https://api.example/spark/services/userCoupan.php?action=userCoupan&mobileNo=" + UserPref.getPhone(this);
        HistoryService.sendHistoryRequest(this, url, listener);
    }

    /**
     * One handler serves every view registered in init; an id with no case below does nothing. The
     * refer-and-earn row calls L.appShare instead of opening an activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                startActivity(new Intent(this, ProfileActivity.class));
                break;

            case R.id.iv_Coupons:
                startActivity(new Intent(this, CouponActivity.class));
                break;
            case R.id.btn_comming:
                startActivity(new Intent(this, CommingSoonListActivity.class));
                break;
            case R.id.ll_location:
                startActivity(new Intent(this, MapsActivity.class));
                break;
            case R.id.ll_refer_earn:
                L.appShare(this);
                break;
            case R.id.ll_urgent_service:
                startActivity(new Intent(this, UrgentServiceActivity.class));
                break;
        }
    }

    /**
     * Only the HISTORY_SERVICE code is handled. The expected reply is
     * {"data":[{"suceess":"true","data":{"coupan":"..."}}]}, and only the first array element is
     * read. The key spelling must match the server. An empty array or a missing key throws
     * JSONException, which is only logged, so the user sees nothing.
     */
    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {

        switch (serviceCode) {
            case Constants.HISTORY_SERVICE:
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    JSONObject jsData = jsonArray.getJSONObject(0);
                    // The comparison ignores case, so "TRUE" also counts as success; any other
                    // value skips saving without a message.
                    if (jsData.getString("suceess").equalsIgnoreCase("true")) {

                        JSONObject jsonObject = jsData.getJSONObject("data");

                        // If the key is missing or L.isNotNull rejects its value, the coupon saved
                        // earlier stays as it is.
                        if (jsonObject.has("coupan")) {

                            if (L.isNotNull(jsonObject.getString("coupan"))) {

                                String Coupon = jsonObject.getString("coupan");

                                // The coupon is only saved here; no view on this screen is
                                // updated.
                                UserPref.saveCoupon(this, Coupon);

                            }

                        }

                    }
                } catch (JSONException e) {
                    Log.e("error", e + "");
                    e.printStackTrace();
                }
                break;
        }
    }

}
