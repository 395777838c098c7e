/*
 * Copies the dialog's twelve views from an inflated layout into the target fragment's fields, and
 * clears them again. bind looks up each view by its resource id through the Finder, which treats
 * every view as required. It then casts the view to the field's declared type, and the quoted
 * field name labels any lookup error. unbind is the reverse step, so the fragment keeps no
 * references to views that are gone.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

public class AccountInputDialogFragment$$ViewBinder<T extends AccountInputDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required. If the inflated layout lacks any of these ids, binding fails
        // here instead of leaving a null field for later code to hit.
        view = finder.findRequiredView(source, R.id.layout_user, "field 'layoutUser'");
        // castView converts to the type the field declares, here a LinearLayout. A different view
        // class under the same id breaks at this point.
        target.layoutUser = finder.castView(view, R.id.layout_user, "field 'layoutUser'");
        view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
        target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
        view = finder.findRequiredView(source, R.id.layout_username, "field 'layoutUsername'");
        target.layoutUsername = finder.castView(view, R.id.layout_username, "field 'layoutUsername'");
        view = finder.findRequiredView(source, R.id.et_authcode, "field 'etAuthcode'");
        target.etAuthcode = finder.castView(view, R.id.et_authcode, "field 'etAuthcode'");
        view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btn_send_sms, "field 'btnSend'");
        view = finder.findRequiredView(source, R.id.layout_auth, "field 'layoutAuth'");
        target.layoutAuth = finder.castView(view, R.id.layout_auth, "field 'layoutAuth'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.layout_password, "field 'layoutPassword'");
        target.layoutPassword = finder.castView(view, R.id.layout_password, "field 'layoutPassword'");
        view = finder.findRequiredView(source, R.id.et_confirmpassword, "field 'etConfirmpassword'");
        target.etConfirmpassword = finder.castView(view, R.id.et_confirmpassword, "field 'etConfirmpassword'");
        view = finder.findRequiredView(source, R.id.layout_confirmpassword, "field 'layoutConfirmpassword'");
        target.layoutConfirmpassword = finder.castView(view, R.id.layout_confirmpassword, "field 'layoutConfirmpassword'");
        view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
        target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order bind set them. After this the fragment must not
        // touch any bound view until bind runs again.
        target.layoutUser = null;
        target.etUsername = null;
        target.layoutUsername = null;
        target.etAuthcode = null;
        target.btnSend = null;
        target.layoutAuth = null;
        target.etPassword = null;
        target.layoutPassword = null;
        target.etConfirmpassword = null;
        target.layoutConfirmpassword = null;
        target.btnLeft = null;
        target.btnRight = null;
    }
}
