/*
 * Shows five installed app icons picked at random and a percentage that counts to 100 while a
 * status line changes every 20 steps, then opens ChargingOpt. onCreate fetches the installed apps,
 * splits the list into five equal slices and draws one icon from each slice. A worker thread then
 * raises the static progress counter every 50 ms through doSomeWork. It posts each value to the
 * main thread through handler, where the bars, the percent text and the chrSetText line are
 * updated. When the loop ends, the same thread starts ChargingOpt from its finally block.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

public class Charging extends AppCompatActivity {
    List<ApplicationInfo> list = null;                                                                   /*    reads list of package manager */
    private PackageManager packageManager = null;                                                        /*    create object of package manager */
    private ProgressBar progressBar;                                                                     /*    instance of progress bar for show loading a progress */
    private ProgressBar progressBar2;                                                                    /*    instance of progress bar for show loading a progress */
    private int progressStatus = 0;                                                                      /*    variable for control the progress bar */
    private Handler handler = new Handler();                                                             /*    variable for control the progress bar */
    /**
     * Static step counter, reset to 0 in onCreate before the worker starts.
     */
    private static int progress;                                                                         /*   variable for the display percentage */
    private static int progressPer;
    /**
     * Index into chrSetText; the four thresholds raise it to at most 4, the last entry.
     */
    private int strCounter = 0;                                                                          /*    used for control textshowing on the screen */
    /**
     * Counts every installed app, since both branches of the flag check add one.
     */
    private int counter;
    String[] chrSetText = {"Consuming Battrey ...", "Analyzinz Power ...", "Running Apps ...", "Checking Cache ...", "Consumed ..."};   /*    text array for charging fragment */
    Thread timer;                                                                                        /*    timer for wait */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging);
        final ImageView icon1 = (ImageView) findViewById(R.id.icon1);                                /*    instance for imageview */
        final ImageView icon2 = (ImageView) findViewById(R.id.icon2);                                /*    instance for imageview */
        final ImageView icon3 = (ImageView) findViewById(R.id.icon3);                                /*    instance for imageview */
        final ImageView icon4 = (ImageView) findViewById(R.id.icon4);                                /*    instance for imageview */
        final ImageView icon5 = (ImageView) findViewById(R.id.icon5);                                /*    instance for imageview */
        final TextView chrText = (TextView) findViewById(R.id.chrgText);                             /*    instance for textview */
        final TextView batPer = (TextView) findViewById(R.id.batPer);                                /*    instance for textview */

         // get list of installed apps.
        int flags = PackageManager.GET_META_DATA |
                PackageManager.GET_SHARED_LIBRARY_FILES |
                PackageManager.GET_UNINSTALLED_PACKAGES;
        packageManager = getPackageManager();
        list = packageManager.getInstalledApplications(flags);
        for (ApplicationInfo packageInfo : list) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                counter++;
            } else {
                counter++;
            }
        }
        // Width of each of the five slices of list.
        int interval = counter / 5;
        Random r=new Random();
        int Low = 1;
        int High = interval;
        // Each pick lies strictly inside its slice, one above its Low. With 103 apps, interval is
        // 20 and the picks range over 1..19, 21..39, 41..59, 61..79 and 81..98, so all five differ
        // and stay below counter. The last bound is interval - 2, so fewer than 15 apps make
        // nextInt throw IllegalArgumentException.
        int Result1 = r.nextInt(High-Low) + Low;
        Low = High+1;
        High = High+interval;
        int Result2 = r.nextInt(High-Low) + Low;
        Low = High+1;
        High = High+interval;
        int Result3 = r.nextInt(High-Low) +Low;
        Low = High+1;
        High = High+interval;
        int Result4 = r.nextInt(High-Low)+ Low ;
        Low = High+1;
        High = (High+interval)-1;
        int Result5 = r.nextInt(High-Low)+Low;




        final ApplicationInfo applicationInfo1 = list.get(Result1);
        icon1.setImageDrawable(applicationInfo1.loadIcon(packageManager));

        ApplicationInfo applicationInfo2 = list.get(Result2);
        icon2.setImageDrawable(applicationInfo2.loadIcon(packageManager));

        ApplicationInfo applicationInfo3 = list.get(Result3);
        icon3.setImageDrawable(applicationInfo3.loadIcon(packageManager));

        ApplicationInfo applicationInfo4 = list.get(Result4);
        icon4.setImageDrawable(applicationInfo4.loadIcon(packageManager));

        ApplicationInfo applicationInfo5 = list.get(Result5);
        icon5.setImageDrawable(applicationInfo5.loadIcon(packageManager));
        progress = 0;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Both bars end at 100, the value where the worker loop stops.
        progressBar.setMax(100);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar2.setMax(100);


        timer = new Thread() {
            @Override
            public void run() {
                try {
                    // 100 passes of 50 ms each, about five seconds.
                    while (progressStatus < 100) {
                        progressStatus = doSomeWork();
                        handler.post(new Runnable() {
                            // this step's own value, taken when it is posted, so a task that runs
                            // late still shows its step and each of 20, 40, 60 and 80 counts once
                            final int progressStatus = Charging.this.progressStatus;
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                                progressBar2.setProgress(progressStatus);
                                batPer.setText(progressStatus + "%");
                                // The text is set before the threshold check, so steps 1..20 show
                                // entry 0, steps 21..40 show entry 1, and steps 81..100 show entry
                                // 4.
                                chrText.setText(chrSetText[strCounter]);
                                if (progressStatus == 20) {
                                    strCounter++;
                                } else if (progressStatus == 40) {
                                    strCounter++;
                                } else if (progressStatus == 60) {
                                    strCounter++;
                                } else if (progressStatus == 80) {
                                    strCounter++;
                                }
                            }
                        });
                    }

                } finally {
                    // Runs on the worker thread once the loop ends, including when it ends by an
                    // exception, and starts ChargingOpt directly rather than through handler.
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    Intent NewActivity = new Intent(Charging.this, ChargingOpt.class);
                    Charging.this.startActivity(NewActivity);

                }

            }
        };

        timer.start();

    }


    /**
     * method for do some work
     *
     * @return value of variable progress
     */
    private int doSomeWork() {
        // An interrupt is printed and ignored; the step still counts.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ++progress;
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back does not leave; the worker's finally block moves on to
        // ChargingOpt.
        Toast.makeText(Charging.this,"Wait....!!!!!",Toast.LENGTH_SHORT).show();
    }


}
