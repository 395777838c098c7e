package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.af;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.util.AppInitializer;
import cn.dalvero.rent.util.netstate.NetType;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base for this app's fragments. onNetStateChanged does nothing unless a subclass overrides it.
 */
public abstract class BaseFragment extends RxFragment {

    protected final String className = getClass().getName();


    public void onNetStateChanged(NetType netType) {
    }

    protected void popBackOrFinish() {
        // With no attached activity there is nothing to pop or finish, so the call does nothing.
        if (getActivity() == null || getActivity().f() == null) {    // if fail...return
            return;
        }

        // Pops only while e() is above zero. Otherwise the host activity is finished.
        if (getActivity().f().e() > 0) {
            af transaction = getActivity().f().a();
            getActivity().f().c();
            transaction.a();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every fragment creation, after super.onCreate.
        AppInitializer.init(MyApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getComponent(getActivity()).inject(this);
    }
}
