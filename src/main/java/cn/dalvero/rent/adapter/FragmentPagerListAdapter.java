package cn.dalvero.rent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.x;

import java.util.List;

/**
 * Pages come from the fragments list. Titles are set only by the three-argument constructor.
 */
public class FragmentPagerListAdapter extends ad {
    final List<Fragment> fragments;
    List<String> titles;

    public FragmentPagerListAdapter(x fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentPagerListAdapter(x fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {//循环调用
        // The position wraps over the titles, so 2 titles serve 5 pages: position 3 gets
        // titles.get(1). This needs a non-null, non-empty titles list.
        return titles.get(position % titles.size());
    }
}
