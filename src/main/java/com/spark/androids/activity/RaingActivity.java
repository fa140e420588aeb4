/*
 * Lets the user rate the engineer of a HistoryModel that arrives in the "data" extra, and sends
 * the rating and comment to a feedback endpoint. init reads the model, shows the engineer's name
 * and wires the rate button. The button builds a GET URL and hands it to
 * ForgotPasswodService.sendOtpRequest with this activity as the callback. The reply arrives in
 * onTaskCompleted, which on success adds the history item's id to the set of rated ids in UserPref
 * and closes the screen.
 */
package com.spark.androids.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.model.HistoryModel;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;
import com.spark.androids.webServices.ForgotPasswodService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RaingActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    /**
     * Set once in init from the intent and read by both the click handler and onTaskCompleted, so
     * the caller must supply the "data" extra.
     */
    private HistoryModel historyModel;
    private TextView tvName;
    private RatingBar ratingBar;
    private Button btnRate;
    private EditText edtComment;
    /**
     * Holds this activity, so the anonymous click listener can pass it as the request callback.
     */
    private AsyncTaskCompleteListener listener;
    /**
     * Engineer id, parsed from the model at click time and sent as the erId parameter.
     */
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raing);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        historyModel = (HistoryModel) getIntent().getSerializableExtra("data");
        listener = this;

        tvName = findViewById(R.id.tv_name);
        tvName.setText(historyModel.getEngineerName());

        ratingBar = findViewById(R.id.ratingBar);
        edtComment = findViewById(R.id.edt_comment);
        btnRate = findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = "";
                try {
                    // The comment is URL-encoded as UTF-8 so that spaces and symbols survive in
                    // the query; for example, "good job" becomes "good+job". If encoding throws,
                    // the comment is sent empty.
                    comment = URLEncoder.encode(edtComment.getText().toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Without an engineer id, no request is made and the user is told that a review is
                // only possible after the service.
                if (L.isNotNull(historyModel.getEngineerId())){
                    id = Integer.parseInt(historyModel.getEngineerId());
                    // getRating returns a float, so the text sent looks like "4.0" or "3.5".
                    String rating = String.valueOf(ratingBar.getRating());
                    String url = "https://service-host.example/spark/services/feedback.php?action=feedback&mobileNo="+UserPref.getPhone(RaingActivity.this)+"&rating="+rating+"&message="+comment+"&erId="+id;
                    ForgotPasswodService.sendOtpRequest(RaingActivity.this, url, listener);
                }else {
                    Toast.makeText(RaingActivity.this, "You can not give review before service completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        try {
            // The reply must hold a "data" array whose first object carries "suceess" as a string
            // and, on failure, "message"; a missing key or an empty array throws and lands in the
            // catch.
            JSONObject jsData = response.getJSONArray("data").getJSONObject(0);

            if (jsData.getString("suceess").equalsIgnoreCase("true")){
                // The stored ids are copied into a new HashSet before adding, and it is the
                // history item id, not the engineer id, that is recorded as rated.
                Set<String> data = new HashSet<>();
                data.addAll(UserPref.getRatedEnId(this));
                Log.e("mye", "historyModel"+data.toString());
                data.add(historyModel.getId()+"");
                UserPref.saveRatedEnId(this, data);

                Log.e("mye", "rate "+UserPref.getRatedEnId(this).toString());
                Toast.makeText(this, getString(R.string.msg_rating_done), Toast.LENGTH_SHORT).show();
                finish();

            }else {
                Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A parse failure shows a generic error and leaves the screen open, so the user can
            // try again.
            Toast.makeText(this, getString(R.string.error_somrthing_went_wrong), Toast.LENGTH_SHORT).show();
            Log.e("error", "" + e);
            e.printStackTrace();
        }
    }
}
