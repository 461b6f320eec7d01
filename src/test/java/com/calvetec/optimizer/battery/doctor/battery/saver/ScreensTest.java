/*
 * Tests each screen on its own under Robolectric: a test installs sample apps where needed, opens
 * the screen from a hand-built intent, then checks what it shows, what Back does and which intent,
 * with which extras, it starts next. Threaded screens are driven by Apps.runUntilNextStarted with
 * a recordChanges step that collects each new text they show. Timed screens are driven by idling
 * the main looper for set durations. Shared helpers assert the Back toast, the opened screen, and
 * that frame animations stop once a screen is destroyed.
 */
package com.calvetec.optimizer.battery.doctor.battery.saver;

import static com.calvetec.optimizer.battery.doctor.battery.saver.Apps.open;
import static com.calvetec.optimizer.battery.doctor.battery.saver.Apps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each screen's job, opened from the intent that its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The five slots' icon, row and label ids; index k in each array names the same slot.
     */
    private static final int[] ICONS = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5};
    private static final int[] ROWS = {R.id.ap1, R.id.ap2, R.id.ap3, R.id.ap4, R.id.ap5};
    private static final int[] LABELS = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};

    /**
     * Context used to build intents and reach the package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void scanShowsOneAppFromEachFifthRunsTheBarsThenOpensOffer() throws InterruptedException {
        Apps.install(5, 15);
        Charging scan = open(Charging.class, new Intent(app, Charging.class));
        // Each icon's installed position must fall in its own fifth of the list; e.g. with 21
        // installed apps the interval is 21 / 5 = 4.
        int interval = Apps.installed().size() / 5;
        for (int fifth = 0; fifth < 5; fifth++) {
            int index = Apps.indexOfIcon(((ImageView) scan.findViewById(ICONS[fifth])).getDrawable());
            assertEquals(fifth, index / interval);
            // The pick is never the first index of its fifth nor past 5 * interval - 2; with
            // interval 4, slot 2 accepts 9, 10 or 11 and slot 4 only 17 or 18.
            assertTrue(index % interval != 0 && index < 5 * interval - 1);
        }
        // Back during the scan only toasts, so it must be checked before the run ends.
        assertBackOnlyToasts(scan);

        List<String> statuses = new ArrayList<>();
        // Statuses must equal chrSetText in order, so none may be skipped or repeated.
        Intent next = Apps.runUntilNextStarted(scan, recordChanges(statuses, () -> text(scan, R.id.chrgText)));
        assertEquals(Arrays.asList(scan.chrSetText), statuses);
        assertEquals("100%", text(scan, R.id.batPer));
        assertEquals(100, ((ProgressBar) scan.findViewById(R.id.progressBar2)).getProgress());
        open(ChargingOpt.class, next);

        // a busy main thread runs the whole scan's updates only after the last step
        Charging late = open(Charging.class, new Intent(app, Charging.class));
        // Waits up to 3000 × 10 ms without serving the looper, so the scan's posted updates queue
        // up until it starts the offer.
        for (int wait = 0; wait < 3000 && shadowOf(late).getNextStartedActivity() == null; wait++) {
            Thread.sleep(10);
        }
        // One idle runs every queued update; the text left must be the fifth status.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scan.chrSetText[4], text(late, R.id.chrgText));
    }

    @Test
    public void offerShowsUserAppsAndHandsTheirPositionsToOptimize() {
        // Ten system and two user apps, with this user app, leave three user apps for the offer to
        // pick from.
        Apps.install(10, 2);
        List<ApplicationInfo> list = Apps.installed();
        ChargingOpt offer = open(ChargingOpt.class, new Intent(app, ChargingOpt.class));
        // The banner ad is added as the ad layout's first child.
        assertTrue(((LinearLayout) offer.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
        assertEquals("Optimize to save", text(offer, R.id.btrytext1).trim());
        Matcher minutes = Pattern.compile("^(\\d+)\\s+mints$").matcher(text(offer, R.id.btrytext2));
        assertTrue(minutes.find());
        int mints = Integer.parseInt(minutes.group(1));
        // The minutes text is digits then "mints", valid from 10 to 49.
        assertTrue(mints >= 10 && mints <= 49);
        int shown = Integer.parseInt(text(offer, R.id.optbtn1));
        // The button shows how many apps will be optimized, from 1 to 4.
        assertTrue(shown >= 1 && shown <= 4);

        offer.findViewById(R.id.optimize).performClick();
        Intent next = assertOpened(offer, AppOptimization.class);
        // The shown count and the minutes must reach optimize unchanged as optApp and
        // optmizeMints.
        assertEquals(shown, next.getIntExtra("optApp", 0));
        assertEquals(mints, next.getIntExtra("optmizeMints", 0));
        Set<String> apps = new HashSet<>();
        for (int row = 0; row < 5; row++) {
            assertEquals(row < shown ? View.VISIBLE : View.GONE, offer.findViewById(ROWS[row]).getVisibility());
            // All five ap extras name user apps even where the row is hidden; e.g. shown 2 leaves
            // rows 3 to 5 GONE yet each label still matches its pick.
            ApplicationInfo picked = list.get(next.getIntExtra("ap" + (row + 1), -1));
            apps.add(picked.packageName);
            assertEquals(0, picked.flags & ApplicationInfo.FLAG_SYSTEM);
            assertEquals(picked.loadLabel(app.getPackageManager()).toString(), text(offer, LABELS[row]));
        }
        // Five picks among three user apps must cover all three.
        assertEquals(3, apps.size());

        ImageView battery = offer.findViewById(R.id.battreyImg);
        for (int frame : new int[] {R.drawable.db1, R.drawable.db2, R.drawable.db3}) {
            // The battery image steps db1, db2, db3, one frame per 300 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(frame, shadowOf(battery.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void offerBackArrowOpensStartAndSystemBackAlsoCloses() {
        Apps.install(15, 1);
        // Built with no intent, to show the offer needs no extras from its caller.
        ActivityController<ChargingOpt> screen = Robolectric.buildActivity(ChargingOpt.class).setup();
        ChargingOpt offer = screen.get();
        offer.findViewById(R.id.backbtn).performClick();
        assertOpened(offer, MainActivity.class);
        // The back arrow opens the start screen but leaves the offer open.
        assertFalse(offer.isFinishing());
        offer.onBackPressed();
        assertOpened(offer, MainActivity.class);
        // System Back also opens the start screen, and finishes the offer too.
        assertTrue(offer.isFinishing());
        assertStillAfterDestroy(screen, offer.findViewById(R.id.battreyImg));
    }

    @Test
    public void optimizeStepsThroughTheChosenAppsThenOpensFinish() throws InterruptedException {
        Apps.install(5, 15);
        // Extras name list positions 12, 7, 9, 11 and 13; optApp 2 limits the run to the first
        // two, and the minutes only pass through.
        Intent intent = new Intent(app, AppOptimization.class).putExtra("ap1", 12).putExtra("ap2", 7)
                .putExtra("ap3", 9).putExtra("ap4", 11).putExtra("ap5", 13)
                .putExtra("optApp", 2).putExtra("optmizeMints", 33);
        AppOptimization optimize = open(AppOptimization.class, intent);
        ImageView icon = optimize.findViewById(R.id.icon);
        // t2 shows " /" plus the optApp count.
        assertEquals(" /2", text(optimize, R.id.t2));
        assertBackOnlyToasts(optimize);

        List<String> shown = new ArrayList<>();
        Runnable record = recordChanges(shown,
                () -> Apps.indexOfIcon(icon.getDrawable()) + " as " + text(optimize, R.id.t1));
        // Records once before running, so the first app counts even if it changes before the first
        // step.
        record.run();
        Intent next = Apps.runUntilNextStarted(optimize, record);
        // Each step shows its app's icon with its 1-based step number, ap1 then ap2, and nothing
        // for ap3 to ap5.
        assertEquals(Arrays.asList("12 as 1", "7 as 2"), shown);
        // The bar stands at 98 when finish is opened.
        assertEquals(98, ((ProgressBar) optimize.findViewById(R.id.progressBar)).getProgress());
        FinalActivity finish = open(FinalActivity.class, next);
        assertEquals(33, finish.getIntent().getIntExtra("optmizeMints", 0));
    }

    @Test
    public void finishTurnsTheCirclesBothWaysThenOpensResultAfterThreeSeconds() {
        // Uptime is read before opening so the three seconds are measured from the screen's start.
        long opened = SystemClock.uptimeMillis();
        FinalActivity finish = open(FinalActivity.class,
                new Intent(app, FinalActivity.class).putExtra("optmizeMints", 27));
        // A positive sine at a quarter turn means the first circle turns clockwise; the second,
        // negative, turns the other way.
        assertTrue(sineAtQuarterTurn(finish.findViewById(R.id.circleImg1).getAnimation()) > 0.9f);
        assertTrue(sineAtQuarterTurn(finish.findViewById(R.id.circleImg2).getAnimation()) < -0.9f);
        assertBackOnlyToasts(finish);

        // the screen's own start moves the clock a little, so the 3 s are checked to within 0.1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(finish).getNextStartedActivity());
        // 200 ms more passes 3 s, ending near 3.1 s after opening, so the result must have been
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = assertOpened(finish, LastActivity.class);
        assertEquals(27, next.getIntExtra("optmizeMints", 0));
    }

    @Test
    public void resultShowsTheMinutesAndAdSlotsCyclesTheRocketAndGoesHome() {
        // Built through a controller so the test can later destroy the screen.
        ActivityController<LastActivity> screen = Robolectric.buildActivity(LastActivity.class,
                new Intent(app, LastActivity.class).putExtra("optmizeMints", 27)).setup();
        LastActivity result = screen.get();
        assertEquals("27", text(result, R.id.batteryOptimization1));
        assertTrue(result.findViewById(R.id.adView) instanceof NativeExpressAdView);
        assertTrue(result.findViewById(R.id.adView2) instanceof NativeExpressAdView);

        ImageView rocket = result.findViewById(R.id.rocket);
        // Frames r1 to r24 are looked up by name, one per 130 ms of looper time.
        for (int frame = 1; frame <= 24; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130));
            assertEquals(result.getResources().getIdentifier("r" + frame, "drawable", result.getPackageName()),
                    shadowOf(rocket.getBackground()).getCreatedFromResId());
        }

        result.findViewById(R.id.backbtn).performClick();
        assertOpened(result, MainActivity.class);
        result.onBackPressed();
        assertOpened(result, MainActivity.class);
        // Like the offer, only system Back finishes the result screen.
        assertTrue(result.isFinishing());
        assertStillAfterDestroy(screen, rocket);
    }

    @Test
    public void resultTilesOnlySayComingSoon() {
        LastActivity result = open(LastActivity.class,
                new Intent(app, LastActivity.class).putExtra("optmizeMints", 27));
        for (int tile : new int[] {R.id.phoneboost, R.id.antivirus, R.id.memory}) {
            // Cleared so the toast read comes from this click alone.
            ShadowToast.reset();
            result.findViewById(tile).performClick();
            assertEquals("Comming Soon !!!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(result).getNextStartedActivity());
        }
    }

    /**
     * Back while a screen works shows the wait toast, keeps it open and starts nothing.
     */
    private static void assertBackOnlyToasts(Activity screen) {
        screen.onBackPressed();
        assertEquals("Wait....!!!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Once the screen is destroyed, its animation leaves the image as it is. */
    private static void assertStillAfterDestroy(ActivityController<?> screen, View image) {
        // Takes the screen through pause and stop to destroy, as the system would.
        screen.pause().stop().destroy();
        Object frame = image.getBackground();
        // A running frame animation would change the background within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(frame, image.getBackground());
    }

    private static Intent assertOpened(Activity screen, Class<? extends Activity> opened) {
        // Taking the next started intent removes it, so a second call sees the one after.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(opened.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Adds what the screen shows to seen each time it is shown anew, blanks left out. */
    private static Runnable recordChanges(List<String> seen, Supplier<String> shows) {
        return () -> {
            String now = shows.get();
            // Skips blanks and repeats of the last value; e.g. "", "A", "A", "B" records A then B.
            if (!now.isEmpty() && (seen.isEmpty() || !now.equals(seen.get(seen.size() - 1)))) {
                seen.add(now);
            }
        };
    }

    /** The sine of the angle that the animation has turned its view by a quarter of its way. */
    private static float sineAtQuarterTurn(Animation turn) {
        // Sizes the view and parent and starts at time 0, so the sample below falls at exactly a
        // quarter of the duration.
        turn.initialize(100, 100, 100, 100);
        turn.setStartTime(0);
        Transformation transformation = new Transformation();
        turn.getTransformation(turn.getDuration() / 4, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // In a rotation matrix MSKEW_Y holds the sine of the angle, so its sign gives the turning
        // direction in y-down screen space.
        return values[Matrix.MSKEW_Y];
    }
}
