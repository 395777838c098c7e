package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the favorite icon. As a DebouncingOnClickListener it drops rapid repeated
 * clicks.
 */
class BikeActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final BikeActivity$$ViewBinder binder;
    final BikeActivity target;

    BikeActivity$$ViewBinder$1(BikeActivity$$ViewBinder binder, BikeActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.switchfavorite();
    }
}
