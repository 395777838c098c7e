/*
 * Base class for the app's fragments: through RxFragment it lets subclasses tie RxJava
 * subscriptions to the fragment lifecycle, it runs app-wide initialization and dependency
 * injection in onCreate, and it offers a back-navigation helper that either pops the fragment back
 * stack or finishes the host activity. Subclasses may override onNetStateChanged to react to
 * connectivity changes; the default does nothing.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.util.AppInitializer;
import cn.dalvero.rent.util.netstate.NetType;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    /**
     * getClass() runs on the concrete instance, so this holds the subclass's fully qualified name,
     * not BaseFragment's.
     */
    protected final String className = getClass().getName();


    public void onNetStateChanged(NetType netType) {
    }

    protected void popBackOrFinish() {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {    // if fail...return
            return;
        }

        // Pops only while the back stack holds an entry. Otherwise the host activity is finished.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            getActivity().getSupportFragmentManager().popBackStack();
            transaction.commit();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every fragment creation, before injection; the injection component is looked up
        // through the host activity, which is attached by the time onCreate runs.
        AppInitializer.init(MyApplication.getInstance());
        MyApplication.getComponent(getActivity()).inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
