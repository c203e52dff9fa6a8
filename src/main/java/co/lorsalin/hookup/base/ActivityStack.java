/*
 * Keeps a process-wide list of activities in push order. Callers can finish all of them, finish
 * all but one, read the most recently pushed one, drop one, or ask whether an instance of a given
 * class is listed. The list is created on the first push and thrown away by finishAll, so the next
 * push starts a fresh list.
 */
package co.lorsalin.hookup.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    /**
     * Null until the first push and again after finishAll; each method that reads it checks for
     * null first.
     */
    private static List<Activity> activities;

    public static void push(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public static void clear() {
    }

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            activities = null;
        }
    }

    /**
     * Finishes every listed activity except the given one, compared by reference; the finished
     * ones stay in the list until removed.
     */
    public static void finishOthers(Activity exceptActivity) {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity == exceptActivity) {
                    continue;
                }
                activity.finish();
            }
        }
    }

    public static Activity top() {
        if (activities != null && activities.size() > 0) {
            // The last index is the most recently pushed activity still in the list.
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static void remove(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Matches on the exact runtime class, so an instance of a subclass of activityClass does not
     * count.
     */
    public static boolean contains(Class<?> activityClass) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass() == activityClass) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInStack(Activity activity) {
        return false;
    }
}
