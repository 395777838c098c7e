package cn.dalvero.rent.activity;

import cn.dalvero.rent.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Error-stream function for adding a favorite, using 6 seconds. It logs "favorite err" each time
 * it is invoked, then returns the stream.
 */
class BikeActivity$9 implements Func1 {
    final BikeActivity activity;

    BikeActivity$9(BikeActivity activity) {
        this.activity = activity;
    }

    public Observable<?> retryWhenError(Observable<? extends Throwable> errors) {
        Logger.logCallerWarn("favorite err");
        return errors.delay(6L, TimeUnit.SECONDS);
    }

    @Override
    public Object call(Object o) {
        return retryWhenError((Observable) o);
    }
}
