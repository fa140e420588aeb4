/*
 * Sends a problem report for one appliance. The ItemModel passed under "data" gives the toolbar
 * title and the spinner's problem choices. The send button builds a GET request from the stored
 * phone and address plus the chosen problem and the typed description. ProblemReprtService carries
 * the request and reports the reply to onTaskCompleted on this activity, which shows the server's
 * message and closes the screen on success.
 */
package com.spark.androids.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.model.ItemModel;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.webServices.ProblemReprtService;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemReportActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener {

    private ItemModel itemModel;
    private Spinner spinnerProblem;
    private EditText edtDescription;
    private AsyncTaskCompleteListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_report);
        init();
    }

    private void init() {
        listener = this;
        // Needs the "data" extra that ItemAdapter puts on the intent; without it itemModel is null
        // and the next lines throw.
        itemModel = (ItemModel) getIntent().getSerializableExtra("data");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set on the toolbar before it becomes the action bar.
        toolbar.setTitle(itemModel.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerProblem = findViewById(R.id.spinner_problem);
        // The spinner lists exactly the problems of this appliance, in their array order.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, itemModel.getProblems());
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProblem.setAdapter(arrayAdapter);
        edtDescription = findViewById(R.id.edt_description);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a connection no request is made, only a toast is shown.
        if (L.isNetworkConnected(this)) {
            // Each value goes through Uri.encode, so a description such as "a&b c" travels as
            // "a%26b%20c" and cannot add or split query parameters.
            String url = "https://api.example/spark/services/problemReport.php?action=problemReport&mobileNo=" + Uri.encode(UserPref.getPhone(this))
                    + "&problemType=" + Uri.encode(itemModel.getName()) + "&problem=" + Uri.encode(spinnerProblem.getSelectedItem().toString())
                    + "&description=" + Uri.encode(edtDescription.getText().toString()) + "&address=" + Uri.encode(UserPref.getUserAddress(this));
            ProblemReprtService.sendProblemReportRequest(this, url, listener);
        } else {
            L.t(this, getString(R.string.error_no_internet));
        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        try {
            // Expects a reply of the form {"data":[{"message":...,"suceess":...}]}. The message is
            // toasted whatever the outcome, and only a true "suceess" closes the screen. A missing
            // key lands in the catch, is logged, and the screen stays open.
            JSONObject jsData = response.getJSONArray("data").getJSONObject(0);
            Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
            if (jsData.getBoolean("suceess")) {
                finish();
            }
        } catch (JSONException e) {
            Log.e("error", "" + e);
        }
    }
}
