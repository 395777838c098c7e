package cn.dalvero.rent.activity;

import rx.functions.Action1;

/**
 * Failure of requestBike() only restores the state view, keeping any earlier bike and its UI.
 */
class BikeActivity$2 implements Action1 {
    final BikeActivity activity;

    BikeActivity$2(BikeActivity activity) {
        this.activity = activity;
    }

    public void onRequestError(Throwable throwable) {
        this.activity.stateView.restore();
    }

    @Override
    public void call(Object o) {
        onRequestError((Throwable) o);
    }
}
