/*
 * ButterKnife binder for VersionInfoActivity: bind stores the required text_version view in
 * textVersion and hooks button_update to the activity's onClick through a debouncing listener,
 * while unbind clears only textVersion.
 */
package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class VersionInfoActivity$$ViewBinder<T extends VersionInfoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_version, "field 'textVersion'");
    target.textVersion = finder.castView(view, R.id.text_version, "field 'textVersion'");
    // findRequiredView makes the bind fail if the button is missing from the layout, instead of
    // leaving the click unwired.
    view = finder.findRequiredView(source, R.id.button_update, "method 'onClick'");
    view.setOnClickListener(new UpdateClick(this, target));
  }

  @Override public void unbind(T target) {
    target.textVersion = null;
  }

  /**
   * The debouncing base ignores further clicks until it re-enables itself on the main thread, so
   * rapid taps start one version check.
   */
  static class UpdateClick extends DebouncingOnClickListener {
    final VersionInfoActivity$$ViewBinder binder;
    final VersionInfoActivity activity;

    UpdateClick(VersionInfoActivity$$ViewBinder binder, VersionInfoActivity target) {
      this.binder = binder;
      this.activity = target;
    }

    @Override public void doClick(View view) {
      activity.onClick();
    }
  }
}
