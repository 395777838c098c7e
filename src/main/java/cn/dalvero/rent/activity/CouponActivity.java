/*
 * Shows coupons in three tabs (unused, used and expired), each a CouponListFragment created with
 * its status label. onCreate binds the views and then builds the pager. Network state changes go
 * only to the fragment on the current page.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FragmentPagerListAdapter;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.CouponListFragment;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.ArrayList;

/**
 * 优惠券Activity
 */
public class CouponActivity extends ToolbarActivity {

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.vp)
    ViewPager vp;

    private ArrayList<Fragment> fragments;

    private void setupViewPager(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragments=new ArrayList<>();
        // Each fragment gets the same label as its tab title below, in the same order, so the page
        // index, list index and title all match.
        fragments.add(CouponListFragment.newInstance("未使用"));
        fragments.add(CouponListFragment.newInstance("已使用"));
        fragments.add(CouponListFragment.newInstance("已过期"));

        ArrayList<String> strings=new ArrayList<>();
        strings.add("未使用");
        strings.add("已使用");
        strings.add("已过期");

        final FragmentPagerListAdapter adapter=new FragmentPagerListAdapter(getSupportFragmentManager(),fragments,strings);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void onNetStateChanged(NetType state) {
        super.onNetStateChanged(state);
        // For example, while the "已过期" page is showing, index 2 selects the third fragment. The
        // cast requires every entry to be a BaseFragment.
        BaseFragment fragment= (BaseFragment) fragments.get(vp.getCurrentItem());
        fragment.onNetStateChanged(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

        setupViewPager();
    }
}
