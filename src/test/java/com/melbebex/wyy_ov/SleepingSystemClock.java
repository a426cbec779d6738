/*
 * Replaces the paused-clock shadow's SystemClock.sleep so the calling thread decides what happens.
 * On the main looper's thread it advances the simulated clock by the delay and returns. Any other
 * thread blocks for the real time.
 */
package com.melbebex.wyy_ov;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

/**
 * Off the main thread SystemClock.sleep waits for real, as on a device: Robolectric's clock would
 * return at once, and HomeFragment's notice thread (sleep, then post) would flood the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // The main thread must not block, because the looper it would block is the one whose
        // simulated time the sleep has to move.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            advanceBy(Duration.ofMillis(millis));
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers higher up still see the interruption; the
            // sleep then simply ends early.
            Thread.currentThread().interrupt();
        }
    }
}
