package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for layout_activity, which opens the popup. It is debounced.
 */
class BikeActivity$$ViewBinder$3 extends DebouncingOnClickListener {
    final BikeActivity$$ViewBinder binder;
    final BikeActivity target;

    BikeActivity$$ViewBinder$3(BikeActivity$$ViewBinder binder, BikeActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.popAtyWindow();
    }
}
