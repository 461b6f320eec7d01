/*
 * Spins two circle images in opposite directions for three seconds, then opens LastActivity with
 * the optmizeMints value it received from AppOptimization. The delay runs on a Handler created in
 * onCreate, and back presses only show a toast.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class FinalActivity extends AppCompatActivity {
        ImageView circle1;
        ImageView circle2;
        ImageView circle3;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.final_activity);
                circle1 = (ImageView)findViewById(R.id.circleImg1) ;
                circle2 = (ImageView)findViewById(R.id.circleImg2);
                Animation animRotate = AnimationUtils.loadAnimation(this,R.anim.rotate);
                Animation animRotateOpp = AnimationUtils.loadAnimation(this,R.anim.rotateopp);
                circle1.startAnimation(animRotate);
                circle2.startAnimation(animRotateOpp);
                Bundle myBundle = getIntent().getExtras();
            // getInt gives 0 if the extra is missing.
            final    int optBatt = myBundle.getInt("optmizeMints");
                Handler handler = new Handler();
                // Three seconds after onCreate, LastActivity starts with the same minutes value.
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                Intent intent = new Intent(FinalActivity.this,LastActivity.class);
                                intent.putExtra("optmizeMints",optBatt);
                                FinalActivity.this.startActivity(intent);
                        }
                },3000);



        }
        @Override
        public void onBackPressed() {
                // super is not called, so the screen stays until the timed task opens
                // LastActivity.
                Toast.makeText(FinalActivity.this,"Wait....!!!!!",Toast.LENGTH_SHORT).show();
        }
}
