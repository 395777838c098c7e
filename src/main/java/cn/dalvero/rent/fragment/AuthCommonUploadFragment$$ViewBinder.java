/*
 * Finds each view of AuthCommonUploadFragment's form by id, casts it into the matching target
 * field, and wires debounced clicks. The front and opposite photo areas call their picking
 * methods, and the submit button calls submit.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * Binds AuthCommonUploadFragment's form fields and click handlers to the inflated layout.
 */
public class AuthCommonUploadFragment$$ViewBinder<T extends AuthCommonUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in its message; root is kept
    // as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.rlayout_click, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.layout_uploadfront, "field 'layoutUploadfront' and method 'selecfrontimg'");
    target.layoutUploadfront = finder.castView(view, R.id.layout_uploadfront, "field 'layoutUploadfront'");
    // DebouncingOnClickListener drops further clicks until the main thread's next post runs, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selecfrontimg();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_Opposite, "field 'layoutOpposite' and method 'selectoppositeImg'");
    target.layoutOpposite = finder.castView(view, R.id.layout_Opposite, "field 'layoutOpposite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectoppositeImg();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.sex_select, "field 'spSexSelect'");
    target.spSexSelect = finder.castView(view, R.id.sex_select, "field 'spSexSelect'");
    view = finder.findRequiredView(source, R.id.et_identityno, "field 'etIdentityno'");
    target.etIdentityno = finder.castView(view, R.id.et_identityno, "field 'etIdentityno'");
    // Submit has a handler but no field, so unbind has nothing to null for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    // After unbind these fields are null, so the fragment must not touch them past that point.
    target.root = null;
    target.tvDescription = null;
    target.layoutUploadfront = null;
    target.layoutOpposite = null;
    target.etName = null;
    target.spSexSelect = null;
    target.etIdentityno = null;
  }
}
