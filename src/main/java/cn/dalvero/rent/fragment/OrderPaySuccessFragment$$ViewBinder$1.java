package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the back-home button. It forwards the click to the fragment's onClick, which
 * switches on the view id.
 */
class OrderPaySuccessFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final OrderPaySuccessFragment$$ViewBinder field$binder;
    final OrderPaySuccessFragment field$target;

    OrderPaySuccessFragment$$ViewBinder$1(OrderPaySuccessFragment$$ViewBinder binder, OrderPaySuccessFragment orderPaySuccessFragment) {
        this.field$binder = binder;
        this.field$target = orderPaySuccessFragment;
    }

    @Override
    public void doClick(View view) {
        // Debounced by the base listener, so a burst of taps reaches onClick only once.
        this.field$target.onClick(view);
    }
}
