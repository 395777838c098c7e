// Stand-in for RxPermissions: request(...) emits true when every permission is granted; missing ones are asked through the current activity (a headless support fragment calls requestPermissions) and the answer is emitted when the result arrives.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsRequest";
    private static RxPermissions instance;

    private final Context appContext;
    /** The activity given to getInstance, else the last resumed one. */
    private WeakReference<Activity> requester = new WeakReference<>(null);
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    private RxPermissions(Context appContext) {
        this.appContext = appContext;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    public static RxPermissions getInstance(Context context) {
        // One per Application (a new test under Robolectric brings a new one).
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new RxPermissions(context.getApplicationContext());
        }
        if (context instanceof Activity) {
            instance.requester = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                boolean all = true;
                for (String permission : permissions) {
                    all &= isGranted(permission);
                }
                if (all) {
                    return Observable.just(true);
                }
                FragmentActivity activity = currentActivity();
                if (activity == null) {
                    // Without a resumed, unfinished FragmentActivity this stub emits false without
                    // asking the user. RxPermissions 0.x instead starts its own ShadowActivity
                    // from the application context, so it can ask from anywhere.
                    return Observable.just(false);
                }
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = permissions;
                fragment.answer = PublishSubject.create();
                activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                return fragment.answer;
            }
        });
    }

    private FragmentActivity currentActivity() {
        Activity[] candidates = {requester.get(), resumed.get()};
        for (Activity a : candidates) {
            if (a instanceof FragmentActivity && !a.isFinishing()) {
                return (FragmentActivity) a;
            }
        }
        return null;
    }

    /** Asks for the permissions once it is created, answers, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PublishSubject<Boolean> answer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated after the activity was: the request that made it is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            boolean all = grantResults.length == permissions.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            answer.onNext(all);
            answer.onCompleted();
        }
    }
}
