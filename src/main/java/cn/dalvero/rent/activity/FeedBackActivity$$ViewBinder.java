/*
 * Binds FeedBackActivity's feedback EditText by id and routes clicks on the submit button to the
 * activity's onClick through SubmitClick. unbind clears only the text field.
 */
package cn.dalvero.rent.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.et_feedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new SubmitClick(this, target));
  }

  @Override public void unbind(T target) {
    target.etFeedback = null;
  }

  static class SubmitClick extends DebouncingOnClickListener {
    final FeedBackActivity$$ViewBinder binder;

    final FeedBackActivity activity;

    SubmitClick(FeedBackActivity$$ViewBinder binder, FeedBackActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onClick();
    }
  }
}
