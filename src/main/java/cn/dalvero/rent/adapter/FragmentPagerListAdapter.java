package cn.dalvero.rent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages come from the fragments list. Titles are set only by the three-argument constructor.
 * Each list entry is replaced by the fragment the pager shows, which after a recreation is the
 * restored one.
 */
public class FragmentPagerListAdapter extends FragmentPagerAdapter {
    final List<Fragment> fragments;
    List<String> titles;

    public FragmentPagerListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentPagerListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {//循环调用
        // The position wraps over the titles, so 2 titles serve 5 pages: position 3 gets
        // titles.get(1). This needs a non-null, non-empty titles list.
        return titles.get(position % titles.size());
    }
}
