package cn.dalvero.rent.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Sets the window alpha back to 1.0 after popAtyWindow() dimmed it to 0.5, however the popup
 * closes.
 */
class BikeActivity$5 implements PopupWindow.OnDismissListener {
    final BikeActivity activity;

    BikeActivity$5(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.activity.getWindow().setAttributes(lp);
    }
}
