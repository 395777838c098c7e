/*
 * Looks up five views of the edit fragment's layout by resource ID and casts each into the
 * matching field of the target. findRequiredView fails with the given field description when a
 * view is missing. unbind nulls the same five fields, so the fragment keeps no views after
 * teardown.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

public class UserProfileEditFragment$$ViewBinder<T extends UserProfileEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight'");
    target.toolbarRight = finder.castView(view, R.id.toolbar_right, "field 'toolbarRight'");
    view = finder.findRequiredView(source, R.id.toolbar_right_btn, "field 'toolbarRightBtn'");
    target.toolbarRightBtn = finder.castView(view, R.id.toolbar_right_btn, "field 'toolbarRightBtn'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  /**
   * Must clear exactly the fields that bind sets; keep both lists in step when a binding is added.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.toolbarRightBtn = null;
    target.toolbar = null;
    target.layoutContent = null;
  }
}
