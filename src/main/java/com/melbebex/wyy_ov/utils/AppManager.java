/*
 * Holds one shared list of activities, created lazily by the synchronized getInstance. Entries are
 * kept in the order they were added, so the last one is the newest screen. Screens add and remove
 * themselves; the finish methods also take what they finish off the list.
 */
package com.melbebex.wyy_ov.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities: screens add themselves when created, and the app can finish one,
 * all of one class, or all of them to leave.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Newest last; addActivity does not check for duplicates.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity that is not in the list is ignored.
        activities.remove(activity);
    }

    /** The activity added last, or null when none is open. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Takes the activity off the stack and finishes it. */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // isFinishing keeps an activity that is already closing from being finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // Walks a copy because finishActivity removes entries from the list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes the older open activities of the given class, keeping the newest one (the screen
     * that calls this from its onCreate).
     */
    public void finishActivitiesOf(Class<?> cls) {
        Activity newest = null;
        // The last match wins, since later entries are newer.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                newest = activity;
            }
        }
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls) && activity != newest) {
                // Removing through the iterator lets entries go during this walk without a
                // ConcurrentModificationException.
                it.remove();
                activity.finish();
            }
        }
    }

    /** Finishes all open activities, which leaves the app. */
    public void appExit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop instead of during it, which is why the loop walks a copy.
        activities.clear();
    }
}
