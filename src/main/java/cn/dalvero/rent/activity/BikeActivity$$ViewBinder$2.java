package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the confirm button, debounced like the other bound click handlers.
 */
class BikeActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final BikeActivity$$ViewBinder binder;
    final BikeActivity target;

    BikeActivity$$ViewBinder$2(BikeActivity$$ViewBinder binder, BikeActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.attempt();
    }
}
