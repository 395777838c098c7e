package cn.dalvero.rent.activity;

import android.view.View;

/**
 * Close button inside the popup. The dismiss listener then restores the alpha.
 */
class BikeActivity$4 implements View.OnClickListener {
    final BikeActivity activity;

    BikeActivity$4(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
