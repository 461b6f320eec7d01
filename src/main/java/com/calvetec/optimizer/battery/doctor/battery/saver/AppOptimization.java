/*
 * Shows the apps chosen on the previous screen one icon at a time while two progress bars fill,
 * then opens FinalActivity. onCreate reads the app positions, the number of apps to show and a
 * minutes value from the intent. It then starts a worker thread that raises a shared counter every
 * 50 ms and posts each value to the main thread through handler. Those posted tasks move the bars
 * and swap the icon each time a step reaches the switch point c. A last posted task, queued after
 * every step, passes the minutes value on.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AppOptimization extends AppCompatActivity {
    /**
     * Installed apps, read with the same flags ChargingOpt used, so the ap1..ap5 extras are read
     * as positions in this list.
     */
    List<ApplicationInfo> list = null;                                                                   /*    reads list of package manager */
    private PackageManager packageManager = null;                                                        /*    create object of package manager */
    private ProgressBar progressBar;                                                                     /*    instance of progress bar for show loading a progress */
    private ProgressBar progressBar2;                                                                    /*    instance of progress bar for show loading a progress */
    private int progressStatus = 0;                                                                      /*    variable for control the progress bar */
    private Handler handler = new Handler();                                                             /*    variable for control the progress bar */
    /**
     * Static step counter, reset to 0 in onCreate and raised only by doSomeWork on the worker
     * thread.
     */
    private static int progress;                                                                         /*    used for control progress bar */
    private static int progressPer;
    /**
     * Index into apname of the icon on show; it rises by one at each switch point.
     */
    private int con = 0;                                                                                  /*    used for icon show */
    private int counter;
    /**
     * Progress step at which the next icon appears; it starts at b and grows by b after each
     * switch.
     */
    private int c = 0;                                                                                    /*   used for control progressbar */
    /**
     * One-based number of the icon on show, written to t1 next to the " /optApp" total.
     */
    private int tot =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoptimization);
        final ImageView icon = (ImageView) findViewById(R.id.icon);


        Bundle myBundle = getIntent().getExtras();
        int ap1 = myBundle.getInt("ap1");
        int ap2 = myBundle.getInt("ap2");
        int ap3 = myBundle.getInt("ap3");
        int ap4 = myBundle.getInt("ap4");
        int ap5 = myBundle.getInt("ap5");

        final int optBatt = myBundle.getInt("optmizeMints");
         // Only the first optApp entries are ever shown, starting with ap1.
         final int[] apname = {ap1,ap2,ap3,ap4,ap5};
        final int optApp = myBundle.getInt("optApp");

        // get list of installed apps.
        int flags = PackageManager.GET_META_DATA |
                PackageManager.GET_SHARED_LIBRARY_FILES |
                PackageManager.GET_UNINSTALLED_PACKAGES;
        packageManager = getPackageManager();
        list = packageManager.getInstalledApplications(flags);
        progress = 0;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Both bars end at 98, the value where the worker loop stops, so the last step fills them.
        progressBar.setMax(98);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar2.setMax(98);
      // Step distance between icon switches. With optApp 3, b is 33 and icons switch at 33 and 66,
      // so three icons show; with 4, they switch at 25, 50 and 75. The next c is then above 98, so
      // con never passes optApp - 1. An optApp of 0 would divide by zero.
      final int b = 100/optApp;
        c = b;
        final ApplicationInfo applicationInfo1 = list.get(apname[con]);
        icon.setImageDrawable(applicationInfo1.loadIcon(packageManager));
        final TextView t1 = (TextView) findViewById(R.id.t1);
        TextView t2 = (TextView) findViewById(R.id.t2);
        t1.setText(""+tot);
        t2.setText(" /"+optApp);



        new Thread(new Runnable() {
            @Override
            public void run() {
                // About 98 passes of 50 ms each, roughly five seconds, and each pass posts one UI
                // update.
                while (progressStatus < 98) {
                    progressStatus = doSomeWork();
                    handler.post(new Runnable() {
                        // this step's own value, taken when it is posted, so a late task still
                        // meets the switch point c
                        final int progressStatus = AppOptimization.this.progressStatus;
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            progressBar2.setProgress(progressStatus);
                            if(progressStatus==c)
                            {

                                con = con + 1;
                                tot++;
                                ApplicationInfo applicationInfo1 = list.get(apname[con]);
                                icon.setImageDrawable(applicationInfo1.loadIcon(packageManager));
                                t1.setText(""+tot);
                                c = c+b;
                            }
                        }

                    });

                }
                // Posted after the loop, so the handler runs it behind every progress update
                // already queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        progressBar.setVisibility(View.VISIBLE);
                        Intent NewActivity = new Intent(AppOptimization.this, FinalActivity.class);
                        NewActivity.putExtra("optmizeMints" , optBatt);
                        AppOptimization.this.startActivity(NewActivity);
                    }
                });
            }

            /**
             * method for do some work
             *
             * @return value of variable progress
             */
            private int doSomeWork() {
                try {
                    // An interrupt is printed and ignored; the step still counts.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return ++progress;
            }
        }).start();


    }
    @Override
    public void onBackPressed() {
        // super is not called, so back only shows a toast and the screen stays until the worker
        // opens FinalActivity.
        Toast.makeText( AppOptimization.this,"Wait....!!!!!",Toast.LENGTH_SHORT).show();
    }
}
