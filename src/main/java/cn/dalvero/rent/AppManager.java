/*
 * Keeps one process-wide list of activities in the order they were added, so the newest sits at
 * the end. Activities add themselves and leave through finishActivity. The lookups skip any
 * activity that is already finishing. The bulk-finish methods loop over a copy, so changes to the
 * list during the loop don't break the iteration.
 */
package cn.dalvero.rent;

import android.app.Activity;

import cn.dalvero.rent.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * The activity is removed first, then finished only if it isn't already finishing, so finish
     * is never called twice.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Walks back from the newest entry and returns the first one still alive. Returns null when
     * the list is empty or every entry is finishing.
     */
    public Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Needs an exact class match, so a subclass of cls is not found.
     */
    public Activity getActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllExceptMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            // instanceof also keeps subclasses of MainActivity.
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
