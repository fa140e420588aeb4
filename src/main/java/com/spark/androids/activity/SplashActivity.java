/*
 * Shows the splash layout for about three seconds on a background thread. It then routes to the
 * dashboard if UserPref holds a non-zero user id, or to sign-in otherwise, and finishes itself
 * either way.
 */
package com.spark.androids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.spark.androids.R;
import com.spark.androids.sharedpreference.UserPref;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        callNextActivity();
    }

    private void callNextActivity() {
        Thread timerThread = new Thread(){
            @Override
            public void run(){
                try{
                    // The wait runs on a separate thread, so the UI thread stays free to draw the
                    // splash layout.
                    sleep(3000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    if (isFinishing()) return; // left with back during the delay
                    // This runs in finally, so an interrupted sleep routes early instead of
                    // stalling; a stored id of 0 means no one is signed in.
                    if (UserPref.getId(SplashActivity.this) != 0){
                        Intent intent = new Intent(SplashActivity.this,DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(SplashActivity.this,SignInActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        };
        timerThread.start();
    }
}
