/*
 * Finds the required layout_root view and stores it in layoutRoot, where BarcodeScanActivity adds
 * its scanner view. unbind drops that reference.
 */
package cn.dalvero.rent.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

public class BarcodeScanActivity$$ViewBinder<T extends BarcodeScanActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
  }

  @Override public void unbind(T target) {
    target.layoutRoot = null;
  }
}
