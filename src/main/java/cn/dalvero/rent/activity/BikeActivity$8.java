package cn.dalvero.rent.activity;

import cn.dalvero.rent.util.Logger;

import rx.functions.Action1;

/**
 * Failure of adding a favorite: only logs the message, which Throwable allows to be null.
 */
class BikeActivity$8 implements Action1 {
    final BikeActivity activity;

    BikeActivity$8(BikeActivity activity) {
        this.activity = activity;
    }

    public void onAddFavoriteError(Throwable throwable) {
        Logger.logCallerWarn(throwable.getMessage());
    }

    @Override
    public void call(Object o) {
        onAddFavoriteError((Throwable) o);
    }
}
