/*
 * Lets the user set the service address kept in UserPref. The field opens with the saved address,
 * the location button fills it from the device's last known fix, and the save button stores the
 * trimmed text and closes the screen. The location button first checks fine-location permission;
 * if it is missing, it asks for it, and onRequestPermissionsResult continues into the same
 * fillFromLocation once the permission is granted. fillFromLocation turns a position into an
 * address line through the Geocoder made in onCreate, and each way it can fail ends in a toast
 * with the field left as it was.
 */
package com.spark.androids.activity;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.spark.androids.R;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.utils.Validations;

import java.io.IOException;
import java.util.List;

/**
 * The user's service address: typed, or filled from the device's last known location.
 */
public class MapsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The one permission that is checked, requested and answered here; the result handler reads
     * its answer from grantResults[0].
     */
    private static final String PERMISSION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private EditText edtAddress;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Made once per screen and reused by every location fill.
        geocoder = new Geocoder(this);
        edtAddress = findViewById(R.id.edt_address);
        edtAddress.setText(UserPref.getUserAddress(this));
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                    fillFromLocation();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
                }
                break;
            case R.id.btn_save:
                // Trimmed, so leading and trailing spaces are neither checked nor saved.
                String address = edtAddress.getText().toString().trim();
                // Validations gets both the typed text and the hint text. When it refuses them, a
                // toast asks for an address and the screen stays open.
                if (!Validations.isAddressValid(address, getString(R.string.hint_address))) {
                    L.t(this, getString(R.string.err_plz_enter_address));
                } else {
                    UserPref.saveUserAddress(this, address);
                    L.t(this, getString(R.string.msg_address_saved));
                    // The screen closes only after a successful save.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request is interrupted, and a denial leaves the
        // field untouched; only a grant fills it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fillFromLocation();
        }
    }

    /**
     * Both callers reach this method only after the permission is known to be granted: onClick
     * checks it first, and the result handler checks the grant.
     */
    @SuppressWarnings("MissingPermission")
    private void fillFromLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS last fix is tried first, then the network last fix. No fresh fix is requested,
        // so a device that has never located itself gets the no-location toast.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            L.t(this, getString(R.string.err_no_location));
            return;
        }
        try {
            // Asks for at most one result, and only its first address line goes into the field.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                edtAddress.setText(addresses.get(0).getAddressLine(0));
                return;
            }
        } catch (IOException e) {
            // no geocoder service: same as no address
        }
        // Reached both when the geocoder finds no address and when it throws IOException.
        L.t(this, getString(R.string.err_no_address));
    }
}
