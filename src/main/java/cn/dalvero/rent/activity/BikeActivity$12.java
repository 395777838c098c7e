package cn.dalvero.rent.activity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Error-stream function for removing a favorite. It uses 60 seconds, against 6 for adding one.
 */
class BikeActivity$12 implements Func1 {
    final BikeActivity activity;

    BikeActivity$12(BikeActivity activity) {
        this.activity = activity;
    }

    public Observable<?> retryWhenError(Observable<? extends Throwable> errors) {
        return errors.delay(60L, TimeUnit.SECONDS);
    }

    @Override
    public Object call(Object o) {
        return retryWhenError((Observable) o);
    }
}
