/*
 * Drives the whole app from its launcher intent under Robolectric, opening each screen from the
 * intent the previous one started and printing one line per screen. Apps.open asserts that each
 * intent names the expected screen, so a wrong hand-off fails there. Screens that work on their
 * own thread are waited on with Apps.runUntilNextStarted. The finish screen's timer is advanced by
 * idling the main looper. The calls must follow the user's order: start, scan, offer, optimize,
 * finish, result.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import static com.calvetec.optimizer.battery.doctor.battery.saver.Apps.open;
import static com.calvetec.optimizer.battery.doctor.battery.saver.Apps.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's run in its host: starts from the launcher intent and goes through every screen as a
 * user would, printing what each one shows. It fails where a screen does not open the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RunAppTest {
    @Test
    public void runsFromStartToResult() throws InterruptedException {
        // Eight system and twelve user apps give the scan and the offer a list to pick from.
        Apps.install(8, 12);
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to MainActivity, which open checks before
        // building it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        MainActivity start = open(MainActivity.class, launch);
        print("Start", text(start, R.id.start));
        start.findViewById(R.id.start).performClick();

        Charging scan = open(Charging.class, shadowOf(start).getNextStartedActivity());
        // The scan runs on its own thread, so the main looper is served until it starts the offer;
        // the empty step records nothing.
        Intent next = Apps.runUntilNextStarted(scan, () -> { });
        print("Scan", text(scan, R.id.batPer) + ", " + text(scan, R.id.chrgText));

        ChargingOpt offer = open(ChargingOpt.class, next);
        StringBuilder apps = new StringBuilder();
        for (int row : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5}) {
            View text = offer.findViewById(row);
            // Unused rows are hidden through their parent, so only labels whose parent is visible
            // are printed.
            if (((View) text.getParent()).getVisibility() == View.VISIBLE) {
                apps.append(", ").append(text(offer, row));
            }
        }
        print("Offer", text(offer, R.id.btrytext1).trim() + " " + text(offer, R.id.btrytext2).trim()
                + apps + "; optimize " + text(offer, R.id.optbtn1));
        offer.findViewById(R.id.optimize).performClick();

        AppOptimization optimize = open(AppOptimization.class, shadowOf(offer).getNextStartedActivity());
        next = Apps.runUntilNextStarted(optimize, () -> { });
        print("Optimize apps", text(optimize, R.id.t1) + text(optimize, R.id.t2));

        FinalActivity finish = open(FinalActivity.class, next);
        print("Finish", "circles turning");
        // Three seconds of looper time lets finish post its start of the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        LastActivity result = open(LastActivity.class, shadowOf(finish).getNextStartedActivity());
        print("Result", text(result, R.id.batteryOptimization1) + " mints saved");
    }

    private static void print(String screen, String shows) {
        System.out.println(screen + ": " + shows);
    }
}
