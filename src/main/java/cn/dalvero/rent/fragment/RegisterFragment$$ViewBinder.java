/*
 * Links RegisterFragment's four text fields and its send button to their views, and routes two
 * debounced clicks: btn_send_sms to requestAuthCode and btn_next to submitForm. ButterKnife.bind
 * in RegisterFragment.onCreateView runs this bind, and ButterKnife.unbind in onDestroyView runs
 * unbind. The fields are therefore valid only between those two calls.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_authcode, "field 'etAuthcode'");
    target.etAuthcode = finder.castView(view, R.id.et_authcode, "field 'etAuthcode'");
    // btn_send_sms is both a field and a click target; SmsCountDownTimer finds the same id on its
    // own to disable and relabel the button during the countdown.
    view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btnSend' and method 'requestAuthCode'");
    target.btnSend = finder.castView(view, R.id.btn_send_sms, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_confirmpassword, "field 'etConfirmpassword'");
    target.etConfirmpassword = finder.castView(view, R.id.et_confirmpassword, "field 'etConfirmpassword'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'submitForm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitForm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etUsername = null;
    target.etAuthcode = null;
    target.btnSend = null;
    target.etPassword = null;
    target.etConfirmpassword = null;
  }
}
