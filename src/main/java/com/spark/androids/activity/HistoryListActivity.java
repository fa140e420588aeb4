/*
 * Lists the user's past service requests, filtered by a status number passed in the "id" int
 * extra. init sets up the toolbar and adapter, then fetches the history once for the stored phone
 * number. onTaskCompleted turns each record into a HistoryModel and keeps only those whose
 * isDeleted value equals that number. It then refreshes the adapter and shows either the list or a
 * warning text.
 */
package com.spark.androids.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.androids.R;
import com.spark.androids.adapters.HistoryAdapter;
import com.spark.androids.constants.Constants;
import com.spark.androids.listners.AsyncTaskCompleteListener;
import com.spark.androids.model.HistoryModel;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.webServices.HistoryService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    /**
     * Passed to HistoryAdapter in init and added to in onTaskCompleted; it is never cleared, and
     * the request is sent once per creation.
     */
    private ArrayList<HistoryModel> arrayList = new ArrayList<>();
    private ListView listView;
    private HistoryAdapter historyAdapter;
    private TextView tvWarning;
    private AsyncTaskCompleteListener listener;
    /**
     * Status filter from the intent, defaulting to 0 when the extra is absent; it is also given to
     * the adapter.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        init();
    }

    private void init() {
        listener = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here; the
        // up button is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvWarning = findViewById(R.id.tv_warning);
        listView = findViewById(R.id.list_orders);
        // The filter is read before the adapter is built and before the request is sent, so it is
        // set by the time the reply is parsed.
        id = getIntent().getIntExtra("id", 0);
        historyAdapter = new HistoryAdapter(this, arrayList, id);
        listView.setAdapter(historyAdapter);
        getHistoryData();
    }

    private void getHistoryData() {
        String url = "https://api.example/spark/services/userHistory.php?action=userHistory&mobileNo=" + UserPref.getPhone(this);
        HistoryService.sendHistoryRequest(this, url, listener);
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        // Only HISTORY_SERVICE replies are handled. The expected shape is
        // {"data":[{"suceess":"true","data":[records...]}]}, and only the first outer element is
        // read.
        switch (serviceCode) {
            case Constants.HISTORY_SERVICE:
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    JSONObject jsData = jsonArray.getJSONObject(0);
                    if (jsData.getString("suceess").equalsIgnoreCase("true")) {

                        JSONArray jsArray = jsData.getJSONArray("data");
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject jsonObject = jsArray.getJSONObject(i);

                            // These five fields are required. If one is missing, JSONException
                            // ends the whole loop: records added so far stay in the list, but the
                            // refresh and visibility steps are skipped and the generic error toast
                            // is shown.
                            String Id = jsonObject.getString("id");
                            String problemType = jsonObject.getString("problemType");
                            String problem = jsonObject.getString("problem");
                            String Description = jsonObject.getString("description");
                            String ProblemImge = jsonObject.getString("problemImage");

                            Log.e("problemeimage", "" + ProblemImge);

                            // Date, engineer name, reason and engineer id are optional and default
                            // to "" when missing, so such records still appear.
                            String Date = "";
                            if (jsonObject.has("startAm")) {
                                Date = jsonObject.getString("startAm");
                            }
                            String Engineer = "";
                            String reason = "";
                            String engineerId = "";
                            if (jsonObject.has("erName")) {
                                Engineer = jsonObject.getString("erName");
                            }
                            if (jsonObject.has("message")) {
                                reason = jsonObject.getString("message");
                            }
                            if (jsonObject.has("erId")) {
                                engineerId = jsonObject.getString("erId");
                            }
                            // Example: with id 1, only records whose isDeleted is 1 are kept;
                            // opened without the extra, only records with 0 are kept. getInt also
                            // accepts a numeric string such as "1".
                            int status = jsonObject.getInt("isDeleted");
                            if (status == id) {
                                arrayList.add(new HistoryModel(Id, problemType, problem, Description, ProblemImge, Engineer, Date, status, reason, engineerId));
                            }
                        }
                        historyAdapter.notifyDataSetChanged();

                        // An empty result after filtering hides the list and shows the warning
                        // text.
                        if (arrayList != null && arrayList.size() > 0) {
                            tvWarning.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            tvWarning.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    } else {
                        // When the server reports failure, its message is shown and the visibility
                        // of the list and warning stays unchanged.
                        Toast.makeText(this, jsData.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure shows a generic error toast as well as logging the
                    // exception.
                    Toast.makeText(this, getString(R.string.error_somrthing_went_wrong), Toast.LENGTH_SHORT).show();
                    Log.e("error", e + "");
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id, not the status filter field. Home, the up arrow,
        // finishes the activity before the superclass handles the item.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
