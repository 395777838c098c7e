/*
 * Hosts a single NearPointListFragment as a child and passes the parent's events down to it.
 * onCreateView adds the child only when there is no saved state, because the child fragment
 * manager restores its own children. Network changes go only to visible children, and visibility
 * hints go to all children once the view exists.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.List;

public class MainNearFragment extends BaseFragment  {

    private boolean viewCreated = false;

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);

        // getFragments can return null before any child has been added, hence the check. Each
        // visible entry is cast to BaseFragment, so only BaseFragment children belong in this
        // container.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if(list != null) {
            for (Fragment f : list) {
                if (f.isVisible()) {
                    ((BaseFragment) f).onNetStateChanged(netType);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_near, container, false);
        if(savedInstanceState == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The class name is used as the tag, so the child can be looked up again with
            // findFragmentByTag.
            ft.add(R.id.layout_root, new NearPointListFragment(), NearPointListFragment.class.getName());
            ft.commit();
        }
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Children only exist after onCreateView, so the hint is forwarded only while viewCreated
        // is true. A hint that arrives earlier is not passed on to the child later.
        if(viewCreated) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            if(list != null) {
                for (Fragment f : list) {
                    f.setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }
}
