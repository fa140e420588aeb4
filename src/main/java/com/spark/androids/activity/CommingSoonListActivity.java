/*
 * Shows a toolbar screen with an up arrow and a plain one-line list built from the
 * comming_soon_services string array; taps on the list do nothing.
 */
package com.spark.androids.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.spark.androids.R;

public class CommingSoonListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = findViewById(R.id.list_comming);
        // The array is read from resources when the screen is created, so it comes out in
        // whichever language MyApplication.setLanguage last applied.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.comming_soon_services)));
    }
}
