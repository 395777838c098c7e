package cn.dalvero.rent.activity;

import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RentBike;

import rx.functions.Action1;

/**
 * Posts the loaded bike on RxBus. The Integer from the trigger stream is not used.
 */
class BikeActivity$14$1 implements Action1 {
    final BikeActivity$14 outer;
    final RentBike bike;

    BikeActivity$14$1(BikeActivity$14 outer, RentBike rentBike) {
        this.outer = outer;
        this.bike = rentBike;
    }

    public void cacheBike(Integer ignored) {
        RxBus.getInstance().post(this.bike);
    }

    @Override
    public void call(Object o) {
        cacheBike((Integer) o);
    }
}
