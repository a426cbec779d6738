/*
 * Reads every activity declared in the app's manifest and builds each one with Robolectric, using
 * the extras ScreenExtras supplies for that class. It runs each screen through setup, gives it
 * time, then takes it through pause, stop and destroy. A Throwable from loading the class,
 * starting the screen or stopping it is collected under the class name instead of ending the loop,
 * so one run reports every failing screen in a single assertion message.
 */
package com.melbebex.wyy_ov;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every activity in the manifest opens behind the licence check without an exception. */
public class EveryScreenOpensTest extends AppTestBase {

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        // GET_ACTIVITIES is needed for the activities array to be filled, and the package name is
        // written out here, so it must match the manifest's package.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.melbebex.wyy_ov", PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // asSubclass throws ClassCastException for a manifest entry that is not an
                // Activity, and that lands in failures like any other error.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, ScreenExtras.intentFor(type)).setup();
                // Its first replies are shown before the user leaves it.
                Thread.sleep(300);
                waitFor(() -> true);
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                failures.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        // The failure message is the list's toString, one "class: exception" entry per screen that
        // threw.
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
