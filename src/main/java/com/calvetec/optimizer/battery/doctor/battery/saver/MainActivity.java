/*
 * Launcher screen that inflates the main layout and wires its start button, so a click opens the
 * Charging scan, the first step of the app's run.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen and the app's start: its one button opens Charging.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent naming Charging by class; the tests assert this component name
                // before they build the next screen.
                Intent NewActivity = new Intent(MainActivity.this, Charging.class);
                MainActivity.this.startActivity(NewActivity);
            }
        });
    }
}
