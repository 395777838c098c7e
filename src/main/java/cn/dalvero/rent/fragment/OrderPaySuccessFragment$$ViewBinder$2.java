package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the comment button, built the same way as the back-home listener.
 */
class OrderPaySuccessFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final OrderPaySuccessFragment$$ViewBinder field$binder;
    final OrderPaySuccessFragment field$target;

    OrderPaySuccessFragment$$ViewBinder$2(OrderPaySuccessFragment$$ViewBinder binder, OrderPaySuccessFragment orderPaySuccessFragment) {
        this.field$binder = binder;
        this.field$target = orderPaySuccessFragment;
    }

    @Override
    public void doClick(View view) {
        // Shares the fragment's single onClick, which tells the buttons apart by view id.
        this.field$target.onClick(view);
    }
}
