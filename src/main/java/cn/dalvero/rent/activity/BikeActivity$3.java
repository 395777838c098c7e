package cn.dalvero.rent.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens DepositActivity when the user's deposit is below the one for the selected price type.
 */
class BikeActivity$3 implements View.OnClickListener {
    final BikeActivity activity;

    BikeActivity$3(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, DepositActivity.class);
        this.activity.startActivity(intent);
    }
}
