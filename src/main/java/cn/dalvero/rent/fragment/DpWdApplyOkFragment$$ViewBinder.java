/*
 * Looks up tv_helpPhonenum into the target's field and makes btn_ok call the target's no-argument
 * onClick() through a debounced listener. A missing id or a wrong view type throws during bind,
 * with the quoted name in the message.
 */
package cn.dalvero.rent.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * Binds the help-phone text and the OK button of fragment_apply_deposit_withdraw_success.
 */
public class DpWdApplyOkFragment$$ViewBinder<T extends DpWdApplyOkFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvHelpPhonenum = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.tv_helpPhonenum, "field \'tvHelpPhonenum\'")), R.id.tv_helpPhonenum, "field \'tvHelpPhonenum\'");
        ((View) finder.findRequiredView(source, R.id.btn_ok, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    /**
     * Clears only tvHelpPhonenum, because the OK button never had a field; its listener stays on
     * the old view.
     */
    @Override
    public void unbind(T target) {
        target.tvHelpPhonenum = null;
    }
}
