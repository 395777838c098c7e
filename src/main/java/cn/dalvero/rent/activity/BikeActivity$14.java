package cn.dalvero.rent.activity;

import cn.dalvero.rent.model.RentBike;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Success of requestBike(). The bike is stored before refreshUi(), which draws from the field. The
 * RxBus post goes in a separate chain bound with bindToLifecycle().
 */
class BikeActivity$14 implements Action1 {
    final BikeActivity activity;

    BikeActivity$14(BikeActivity activity) {
        this.activity = activity;
    }

    public void onBikeLoaded(RentBike bike) {
        this.activity.stateView.restore();
        this.activity.bike = bike;
        this.activity.refreshUi();
        Observable.just(Integer.valueOf(1)).delay(1L, TimeUnit.SECONDS).compose(this.activity.<Integer>bindToLifecycle()).subscribe(new BikeActivity$14$1(this, bike));
    }

    @Override
    public void call(Object o) {
        onBikeLoaded((RentBike) o);
    }
}
