package cn.dalvero.rent.activity;

import rx.functions.Action1;

/**
 * Failure of removing a favorite. The throwable is dropped with no log or message.
 */
class BikeActivity$11 implements Action1 {
    final BikeActivity activity;

    BikeActivity$11(BikeActivity activity) {
        this.activity = activity;
    }

    public void onRemoveFavoriteError(Throwable throwable) {
    }

    @Override
    public void call(Object o) {
        onRemoveFavoriteError((Throwable) o);
    }
}
