/*
 * Wires the pay-success fragment's two buttons to its onClick handler. Each button is looked up by
 * id in the bound layout and given a debouncing listener that passes the tapped view on. Both
 * listener classes forward to the same method, so onClick must tell them apart by view id.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class OrderPaySuccessFragment$$ViewBinder<T extends OrderPaySuccessFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if either id is missing from the layout, and the string names the
     * method in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.btn_backHome, "method 'onClick'")).setOnClickListener(new BackHomeClick(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'")).setOnClickListener(new CommentClick(this, target));
    }

    /**
     * Nothing is stored on the target in bind, so there is nothing to clear here, and the
     * listeners stay attached to the views.
     */
    @Override
    public void unbind(T t) {
    }

    /**
     * DebouncingOnClickListener passes a click to doClick only when it is not debounced against
     * another click.
     */
    static class BackHomeClick extends DebouncingOnClickListener {
        final OrderPaySuccessFragment$$ViewBinder binder;
        final OrderPaySuccessFragment target;

        BackHomeClick(OrderPaySuccessFragment$$ViewBinder binder, OrderPaySuccessFragment orderPaySuccessFragment) {
            this.binder = binder;
            this.target = orderPaySuccessFragment;
        }

        @Override
        public void doClick(View view) {
            // Both listeners call the one onClick, which switches on the view's id.
            this.target.onClick(view);
        }
    }

    static class CommentClick extends DebouncingOnClickListener {
        final OrderPaySuccessFragment$$ViewBinder binder;
        final OrderPaySuccessFragment target;

        CommentClick(OrderPaySuccessFragment$$ViewBinder binder, OrderPaySuccessFragment orderPaySuccessFragment) {
            this.binder = binder;
            this.target = orderPaySuccessFragment;
        }

        @Override
        public void doClick(View view) {
            this.target.onClick(view);
        }
    }
}
