package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Random;

/**
 * Shows a banner ad, a random minutes figure and 1 to 4 randomly chosen non-system apps. Tapping
 * optimize hands the picks to AppOptimization.
 */
public class ChargingOpt extends AppCompatActivity {
    private AdView adview;                                                                               /*    instance of adView */
    private LinearLayout adLayout;                                                                       /*    layout for adview */
    ImageView battreyImage;
    List<ApplicationInfo> list = null;                                                                   /*    reads list of package manager */
    private PackageManager packageManager = null;                                                        /*    create object of package manager */
    private int counter = 0;
    private int countalk = 0;
    private Handler handler = new Handler();                                                             /*    runs the battery frames */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chargingopt);
       // Called before battreyImage is assigned. This works because the first frame runs 300 ms
       // later, after onCreate returns.
       animateBattery();
        adview = new AdView(ChargingOpt.this);                                                           /*   create adview for perform ad */
        adview.setAdSize(AdSize.BANNER);
        // The ad unit id comes from the adMobBanner string resource, and the view is attached to
        // adLayout before loadAd.
        adview.setAdUnitId(getString(R.string.adMobBanner));
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        final ImageView icon1 = (ImageView) findViewById(R.id.icon1);                                /*    instance for imageview */
        final ImageView icon2 = (ImageView) findViewById(R.id.icon2);                                /*    instance for imageview */
        final ImageView icon3 = (ImageView) findViewById(R.id.icon3);                                /*    instance for imageview */
        final ImageView icon4 = (ImageView) findViewById(R.id.icon4);                                /*    instance for imageview */
        final ImageView icon5 = (ImageView) findViewById(R.id.icon5);                                /*    instance for imageview */
        final TextView btryText1 = (TextView) findViewById(R.id.btrytext1);                          /*    instance for textview */
        final TextView btryText2 = (TextView) findViewById(R.id.btrytext2);                          /*    instance for textview */
        final TextView text1 = (TextView) findViewById(R.id.text1);                                  /*    instance for textview */
        final TextView text2 = (TextView) findViewById(R.id.text2);                                  /*    instance for textview */
        final TextView text3 = (TextView) findViewById(R.id.text3);                                  /*    instance for textview */
        final TextView text4 = (TextView) findViewById(R.id.text4);                                  /*    instance for textview */
        final TextView text5 = (TextView) findViewById(R.id.text5);                                  /*    instance for textview */
         battreyImage = (ImageView) findViewById(R.id.battreyImg);              /*    instance for imageview */
        final TextView optBtn = (TextView) findViewById(R.id.optbtn1);
        final RelativeLayout optimization = (RelativeLayout) findViewById(R.id.optimize);
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.ap1);
        final RelativeLayout ap2 = (RelativeLayout) findViewById(R.id.ap2);
        final RelativeLayout ap3 = (RelativeLayout) findViewById(R.id.ap3);
        final RelativeLayout ap4 = (RelativeLayout) findViewById(R.id.ap4);
        final RelativeLayout ap5 = (RelativeLayout) findViewById(R.id.ap5);

        // Opens MainActivity without finishing this screen, unlike the system back button.
        ImageView backbtn = (ImageView) findViewById(R.id.backbtn);
               backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(ChargingOpt.this,MainActivity.class);
                ChargingOpt.this.startActivity(NewActivity);
            }
        });
        /** generate random integer vale **/
        Random random = new Random();
        int Low = 10;
        int High = 50;
        final int optBtry;
        // nextInt(40) + 10 gives 10..49. It is shown as minutes and passed on as optmizeMints.
        optBtry = random.nextInt(High-Low) + Low;
      String fsen = "<font color='#ffffff'><small> <small>Optimize to save</small> </small></font>";
        String lsent = "<font color='#ffffff'><small><small>  mints</small></small></font>";
        btryText1.setText(Html.fromHtml(fsen));
        btryText2.setText(Html.fromHtml(optBtry+lsent));

        // get list of installed apps.
        int flags = PackageManager.GET_META_DATA |
                PackageManager.GET_SHARED_LIBRARY_FILES |
                PackageManager.GET_UNINSTALLED_PACKAGES;
        packageManager = getPackageManager();
        list = packageManager.getInstalledApplications(flags);
        int nonSystemCount = 0;
        int listPosition = 0;
        int nonSystemIndex = 0;
        for (ApplicationInfo packageInfo : list) {
            // nonSystemCount counts the apps without FLAG_SYSTEM and sizes myIntArray.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                counter++;
            } else {
                counter++;
                nonSystemCount++;
            }
        }
        // indexes of the non-system apps inside list
        int[] myIntArray = new int[nonSystemCount];
        // listPosition advances for every app, so it holds each app's position in list. For
        // example, [system, user, system, user] gives myIntArray {1, 3}.
        for (ApplicationInfo packageInfo : list) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                listPosition++;

            } else {
                myIntArray[nonSystemIndex] = listPosition;
                listPosition = listPosition + 1;
                nonSystemIndex++;

            }
        }
        int counter2 = myIntArray.length;
        // With fewer than five such apps each slice is one app wide, and the picks wrap round.
        int interval2 = Math.max(counter2 / 5, 1);
        Random r=new Random();
        Low = 1;
        High = interval2;
        // Each pick comes from its own slice, Low - 1 .. High - 1, so no app fills two rows. With
        // 23 non-system apps, interval2 is 4 and the picks range over 0..3, 4..7, 8..11, 12..15 and
        // 16..19. With 1 to 4 such apps, pick k is index k - 1 modulo their count. At least one
        // non-system app is needed, or % counter2 divides by zero.
        int answer = High-Low+1;
        int Result1 = (r.nextInt(answer)+Low-1) % counter2;
        int result1 = myIntArray[Result1];
        Low = High+1;
        High = High+interval2;
        int answer2 = High-Low+1;
        int Result2 = (r.nextInt(answer2)+Low-1) % counter2;
        final int result2 = myIntArray[Result2];
        Low = High+1;
        High = High+interval2;
        int answer3 = High-Low+1;
        int Result3 = (r.nextInt(answer3)+Low-1) % counter2;
        final int result3 = myIntArray[Result3];
        Low = High+1;
        High = High+interval2;
        int answer4 = High-Low+1 ;
        int Result4 = (r.nextInt(answer4)+Low-1) % counter2;
        final int result4 = myIntArray[Result4];
        Low = High+1;
        High = (High+interval2);
        int answer5 = High-Low+1;
        // answer5 is interval2, never more than counter2, so the min cap leaves it as it is.
        int Result5 = (r.nextInt(Math.min(answer5, counter2))+Low-1) % counter2;
         final int result5 = myIntArray[Result5];

      // The result values are positions in list, not in myIntArray.
      final   ApplicationInfo applicationInfo1 = list.get(result1);
        icon1.setImageDrawable(applicationInfo1.loadIcon(packageManager));
        text1.setText(applicationInfo1.loadLabel(packageManager));
        ApplicationInfo applicationInfo2 = list.get(result2);
        icon2.setImageDrawable(applicationInfo2.loadIcon(packageManager));
        text2.setText(applicationInfo2.loadLabel(packageManager));
        ApplicationInfo applicationInfo3 = list.get(result3);
        icon3.setImageDrawable(applicationInfo3.loadIcon(packageManager));
        text3.setText(applicationInfo3.loadLabel(packageManager));
        ApplicationInfo applicationInfo4 = list.get(result4);
        icon4.setImageDrawable(applicationInfo4.loadIcon(packageManager));
        text4.setText(applicationInfo4.loadLabel(packageManager));
        ApplicationInfo applicationInfo5 = list.get(result5);
        icon5.setImageDrawable(applicationInfo5.loadIcon(packageManager));
        text5.setText(applicationInfo5.loadLabel(packageManager));

        Random r1=new Random();
        // optApp is 1..4. Rows after the optApp-th are hidden, so exactly optApp apps show.
        // AppOptimization divides by it.
        int optApp = r1.nextInt(4)+1;
        if(optApp==1)
        {
            ap5.setVisibility(View.GONE);
            ap4.setVisibility(View.GONE);
            ap3.setVisibility(View.GONE);
            ap2.setVisibility(View.GONE);
            optBtn.setText("1");
        }
        else  if(optApp==2)
        {
            ap5.setVisibility(View.GONE);
            ap4.setVisibility(View.GONE);
            ap3.setVisibility(View.GONE);
            optBtn.setText("2");
        }
        else if(optApp==3)
        {
            ap5.setVisibility(View.GONE);
            ap4.setVisibility(View.GONE);
            optBtn.setText("3");
        }
        else  if(optApp==4)
        {
            ap5.setVisibility(View.GONE);
            optBtn.setText("4");
        }
        else  if(optApp==5)
        {

            optBtn.setText("5");
        }
        optimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(ChargingOpt.this,AppOptimization.class);
                // AppOptimization reads only the first optApp of these five positions.
                NewActivity.putExtra("ap1" , result1);
                NewActivity.putExtra("ap2" , result2);
                NewActivity.putExtra("ap3" , result3);
                NewActivity.putExtra("ap4" , result4);
                NewActivity.putExtra("ap5" , result5);
                NewActivity.putExtra("optApp" , optApp);
                NewActivity.putExtra("optmizeMints" , optBtry);
                ChargingOpt.this.startActivity(NewActivity);
            }
        });
    }

    /**
     * Each run reposts itself after 300 ms until onDestroy removes it. countalk resets to 0 after
     * db3, so the frames go db1, db2, db3 repeating.
     */
    private void animateBattery(){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countalk = countalk +1;
                if(countalk==1)
                {
                    battreyImage.setBackgroundResource(R.drawable.db1);
                    
                }
                else if(countalk==2)
                {
                    battreyImage.setBackgroundResource(R.drawable.db2);

                }
                else if(countalk==3)
                {
                    battreyImage.setBackgroundResource(R.drawable.db3);
                   countalk = 0;
                }
                animateBattery();

            }
        },300);
    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Starts MainActivity, then super.onBackPressed() finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        super.onBackPressed();

    }
}
