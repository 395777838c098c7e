/*
 * Looks up each view of the school upload form by id, casts it into the matching field of the
 * target fragment, and attaches click handlers that call the fragment's methods. bind must run on
 * the inflated view before the fields are read, and unbind clears the field references afterwards.
 * The graduate-time field and img_edit2 both open the date picker. The two photo layouts call
 * seleccoverimg and selectcertImg, and btn_submit calls submit.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * Binds AuthSchoolUploadFragment's form fields and click handlers to the inflated layout.
 */
public class AuthSchoolUploadFragment$$ViewBinder<T extends AuthSchoolUploadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is missing from source, and castView throws if the
   * view's class does not fit the field. The quoted text names the field or method in that error,
   * so a layout change that breaks a binding fails here at bind time rather than later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.sex_select, "field 'spSexSelect'");
    target.spSexSelect = finder.castView(view, R.id.sex_select, "field 'spSexSelect'");
    view = finder.findRequiredView(source, R.id.et_school, "field 'etSchool'");
    target.etSchool = finder.castView(view, R.id.et_school, "field 'etSchool'");
    view = finder.findRequiredView(source, R.id.et_graduate_time, "field 'etGraduateTime' and method 'showDatePicker'");
    target.etGraduateTime = finder.castView(view, R.id.et_graduate_time, "field 'etGraduateTime'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables clicks, so a double tap calls showDatePicker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = finder.findRequiredView(source, R.id.rbn_group, "field 'rbnGroup'");
    target.rbnGroup = finder.castView(view, R.id.rbn_group, "field 'rbnGroup'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.et_certno, "field 'etCertNo'");
    target.etCertNo = finder.castView(view, R.id.et_certno, "field 'etCertNo'");
    view = finder.findRequiredView(source, R.id.img_front, "field 'imgFront'");
    target.imgFront = finder.castView(view, R.id.img_front, "field 'imgFront'");
    view = finder.findRequiredView(source, R.id.layout_cover, "field 'layoutCover' and method 'seleccoverimg'");
    target.layoutCover = finder.castView(view, R.id.layout_cover, "field 'layoutCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seleccoverimg();
      }
    });
    view = finder.findRequiredView(source, R.id.img_inner, "field 'imgInner'");
    target.imgInner = finder.castView(view, R.id.img_inner, "field 'imgInner'");
    view = finder.findRequiredView(source, R.id.layout_inner, "field 'layoutInner' and method 'selectcertImg'");
    target.layoutInner = finder.castView(view, R.id.layout_inner, "field 'layoutInner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectcertImg();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    // img_edit2 is bound only for its click and has no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.img_edit2, "method 'showDatePicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the twelve field references are cleared; the click listeners stay attached to the old
   * views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.spSexSelect = null;
    target.etSchool = null;
    target.etGraduateTime = null;
    target.rbnGroup = null;
    target.tvDescription = null;
    target.etCertNo = null;
    target.imgFront = null;
    target.layoutCover = null;
    target.imgInner = null;
    target.layoutInner = null;
    target.layoutContent = null;
  }
}
