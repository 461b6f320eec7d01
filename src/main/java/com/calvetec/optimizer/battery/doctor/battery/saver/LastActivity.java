/*
 * Shows a results screen that displays an optimization figure passed in by the previous screen,
 * loads two native ads and plays a looping rocket animation. The animation runs on the shared
 * handler and the countalk counter. Each tick moves countalk from 1 to 24, shows the matching
 * frame, wraps back to 0 after frame 24 and posts the next tick. onDestroy empties the handler's
 * queue, which ends that loop. The three feature tiles only show a toast, while the back button
 * and the system back key both start MainActivity.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class LastActivity extends AppCompatActivity {
    TextView batteryOptimization;
    ImageView backbtn;
    ListView lv;
    ImageView rocket;
    RelativeLayout phoneBoost,memory,antiVirus;
    /**
     * Frame counter for the rocket loop. Between ticks it holds 0 to 23, and each tick adds one
     * before choosing a frame, so 0 leads to r1 and 23 leads to r24.
     */
    int countalk = 0;
    /**
     * This one instance is both posted to by animateRocket and cleared in onDestroy, so the
     * clearing call reaches every pending rocket tick.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastagain);

        // Each ad view gets its own default request with no targeting added.
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        NativeExpressAdView adView2 = (NativeExpressAdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        Bundle bundle =getIntent().getExtras();
        // Reads the number the launching intent stored under this exact key. getInt returns 0 when
        // the key is absent, so a missing extra shows as 0 rather than failing here.
        int optBatt = bundle.getInt("optmizeMints");
        backbtn =(ImageView) findViewById(R.id.backbtn);
        batteryOptimization = (TextView)findViewById(R.id.batteryOptimization1);
        // Appending an empty string turns the int into text. TextView.setText(int) would instead
        // treat the number as a string resource id.
        batteryOptimization.setText(optBatt+"");

        rocket = (ImageView) findViewById(R.id.rocket);
        // The first frame appears only after the first 130 ms delay, because animateRocket posts
        // its tick rather than running it at once.
        animateRocket();

        phoneBoost =(RelativeLayout)findViewById(R.id.phoneboost);
        antiVirus =(RelativeLayout)findViewById(R.id.antivirus);
        memory =(RelativeLayout)findViewById(R.id.memory);

        // The three tiles share identical toast-only handlers, so none of them opens another
        // screen.
        phoneBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LastActivity.this, "Comming Soon !!!", Toast.LENGTH_LONG).show();
            }
        });

        antiVirus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LastActivity.this, "Comming Soon !!!", Toast.LENGTH_LONG).show();
            }
        });

        memory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LastActivity.this, "Comming Soon !!!", Toast.LENGTH_LONG).show();
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this only starts MainActivity and does not finish this
                // activity, so this screen stays on the back stack beneath it.
                Intent intent = new Intent(LastActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });


    }

    // Cycles the rocket frames every 130 ms and reschedules itself
    private void animateRocket() {
        // handler was made on the main thread with this activity, so run() may change the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: when the counter is 23 it becomes 24, frame r24 is shown and the
                // counter resets to 0, so the next tick shows r1. A full cycle takes 24 ticks ×
                // 130 ms = 3120 ms.
                countalk = countalk + 1;

                if (countalk == 1) {
                    rocket.setBackgroundResource(R.drawable.r1);
                } else if (countalk == 2) {
                    rocket.setBackgroundResource(R.drawable.r2);
                } else if (countalk == 3) {
                    rocket.setBackgroundResource(R.drawable.r3);
                } else if (countalk == 4) {
                    rocket.setBackgroundResource(R.drawable.r4);
                } else if (countalk == 5) {
                    rocket.setBackgroundResource(R.drawable.r5);
                } else if (countalk == 6) {
                    rocket.setBackgroundResource(R.drawable.r6);
                } else if (countalk == 7) {
                    rocket.setBackgroundResource(R.drawable.r7);
                } else if (countalk == 8) {
                    rocket.setBackgroundResource(R.drawable.r8);
                } else if (countalk == 9) {
                    rocket.setBackgroundResource(R.drawable.r9);
                } else if (countalk == 10) {
                    rocket.setBackgroundResource(R.drawable.r10);
                } else if (countalk == 11) {
                    rocket.setBackgroundResource(R.drawable.r11);
                } else if (countalk == 12) {
                    rocket.setBackgroundResource(R.drawable.r12);
                } else if (countalk == 13) {
                    rocket.setBackgroundResource(R.drawable.r13);
                } else if (countalk == 14) {
                    rocket.setBackgroundResource(R.drawable.r14);
                } else if (countalk == 15) {
                    rocket.setBackgroundResource(R.drawable.r15);
                } else if (countalk == 16) {
                    rocket.setBackgroundResource(R.drawable.r16);
                } else if (countalk == 17) {
                    rocket.setBackgroundResource(R.drawable.r17);
                } else if (countalk == 18) {
                    rocket.setBackgroundResource(R.drawable.r18);
                } else if (countalk == 19) {
                    rocket.setBackgroundResource(R.drawable.r19);
                } else if (countalk == 20) {
                    rocket.setBackgroundResource(R.drawable.r20);
                } else if (countalk == 21) {
                    rocket.setBackgroundResource(R.drawable.r21);
                } else if (countalk == 22) {
                    rocket.setBackgroundResource(R.drawable.r22);
                } else if (countalk == 23) {
                    rocket.setBackgroundResource(R.drawable.r23);
                } else if (countalk == 24) {
                    rocket.setBackgroundResource(R.drawable.r24);
                    // Resetting here rather than at the top keeps every value from 1 to 24 mapped
                    // to exactly one frame.
                    countalk = 0;
                }
                // Posting the next tick from inside this one keeps the loop running until
                // onDestroy removes it.
                animateRocket();
            }
        }, 130);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity, then super.onBackPressed() finishes this screen.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on this handler. Without this, the
        // self-posting rocket tick would keep running and touching the view after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
