package cn.dalvero.rent.activity;

import android.widget.RadioGroup;

import cn.dalvero.rent.R;

/**
 * Maps radio to page: comments is page 1, parameters page 0. The radio is then re-checked from the
 * pager; an already checked button fires no change, so it does not loop.
 */
class BikeActivity$6 implements RadioGroup.OnCheckedChangeListener {
    final BikeActivity activity;

    BikeActivity$6(BikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_bike_comment:
                this.activity.idViewpager.setCurrentItem(1);
                break;
            case R.id.radio_bike_params:
                this.activity.idViewpager.setCurrentItem(0);
                break;
        }
        this.activity.syncRadioWithPager();
    }
}
