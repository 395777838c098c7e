package cn.dalvero.rent.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the login screen from the not-logged-in dialog, the same step as in switchfavorite().
 */
class BikeActivity$1 implements View.OnClickListener {
    final BikeActivity activity;

    BikeActivity$1(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
