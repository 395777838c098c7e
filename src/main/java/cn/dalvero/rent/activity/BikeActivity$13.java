package cn.dalvero.rent.activity;

import android.view.View;

/**
 * Reload button on the offline error view; it tries requestBike() again.
 */
class BikeActivity$13 implements View.OnClickListener {
    final BikeActivity activity;

    BikeActivity$13(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestBike();
    }
}
