/*
 * Connects MainActivity's five view fields to the views with the matching ids in the given source,
 * and clears them again on unbind.
 */
package cn.dalvero.rent.activity;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import cn.dalvero.rent.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is found in source by its id and cast to the field's declared type.
     * findRequiredView raises an error naming the quoted field when the view is absent, so all
     * five ids must exist in the bound layout.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.radioHome = finder.castView(finder.findRequiredView(source, R.id.radio_home, "field 'radioHome'"), R.id.radio_home, "field 'radioHome'");
        target.radioNear = finder.castView(finder.findRequiredView(source, R.id.radio_near, "field 'radioNear'"), R.id.radio_near, "field 'radioNear'");
        target.radioMe = finder.castView(finder.findRequiredView(source, R.id.radio_me, "field 'radioMe'"), R.id.radio_me, "field 'radioMe'");
        target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'"), R.id.radio_group, "field 'radioGroup'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    }

    /**
     * Drops every view reference, so the fields stay null and must not be used until bind runs
     * again.
     */
    @Override
    public void unbind(T target) {
        target.radioHome = null;
        target.radioNear = null;
        target.radioMe = null;
        target.radioGroup = null;
        target.viewPager = null;
    }
}
