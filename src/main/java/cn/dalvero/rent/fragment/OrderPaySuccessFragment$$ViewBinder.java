package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

/**
 * Wires both buttons to the fragment's onClick.
 */
public class OrderPaySuccessFragment$$ViewBinder<T extends OrderPaySuccessFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.btn_backHome, "method 'onClick'")).setOnClickListener(new OrderPaySuccessFragment$$ViewBinder$1(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'")).setOnClickListener(new OrderPaySuccessFragment$$ViewBinder$2(this, target));
    }

    /**
     * Left empty because this binder keeps no view fields to clear.
     */
    @Override
    public void unbind(T t) {
    }
}
