package com.calvetec.optimizer.battery.doctor.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The screens' input, sample installed apps, and the ways a user moves between the screens. */
final class Apps {
    /** The flags that the screens list the installed apps with. */
    static final int FLAGS = PackageManager.GET_META_DATA
            | PackageManager.GET_SHARED_LIBRARY_FILES
            | PackageManager.GET_UNINSTALLED_PACKAGES;

    private Apps() {
    }

    /**
     * Installs system apps, then user apps, named sample.app00 on in that order, each with its own
     * label and icon. They follow this app, which is a user app, in the installed list.
     */
    static void install(int system, int user) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (int i = 0; i < system + user; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = String.format("sample.app%02d", i);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.flags = i < system ? ApplicationInfo.FLAG_SYSTEM : 0;
            info.applicationInfo.nonLocalizedLabel = String.format("App %02d", i);
            info.applicationInfo.icon = android.R.drawable.ic_menu_add + i;
            shadowOf(packageManager).installPackage(info);
        }
    }

    static List<ApplicationInfo> installed() {
        return RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(FLAGS);
    }

    /** The position in the installed list of the app whose icon this is. */
    static int indexOfIcon(Drawable icon) {
        List<ApplicationInfo> list = installed();
        int resource = shadowOf(icon).getCreatedFromResId();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).icon == resource) {
                return i;
            }
        }
        throw new AssertionError("not an installed app's icon");
    }

    /** Opens the screen that the intent names, as the system does for the screen that sent it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the screen's run thread work, serving the main looper after each step, until the screen
     * starts another one; that one's intent is returned.
     */
    static Intent runUntilNextStarted(Activity screen, Runnable eachStep) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        Intent next = null;
        while (next == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(screen.getClass().getSimpleName() + " opened no screen");
            }
            Thread.sleep(2);
            next = shadowOf(screen).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idle();
            eachStep.run();
        }
        return next;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
