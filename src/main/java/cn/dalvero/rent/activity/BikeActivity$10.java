package cn.dalvero.rent.activity;

import rx.functions.Action1;

/**
 * Success of removing a favorite: reloads the bike so favoriteid and the icon follow the server.
 */
class BikeActivity$10 implements Action1 {
    final BikeActivity activity;

    BikeActivity$10(BikeActivity activity) {
        this.activity = activity;
    }

    public void onRemoveFavoriteSuccess(Boolean deleted) {
        this.activity.requestBike();
    }

    @Override
    public void call(Object o) {
        onRemoveFavoriteSuccess((Boolean) o);
    }
}
