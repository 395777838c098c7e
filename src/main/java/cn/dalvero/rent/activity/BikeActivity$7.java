package cn.dalvero.rent.activity;

import rx.functions.Action1;

/**
 * Success of adding a favorite: reloads the bike so the favoriteid that removeFavorite() needs
 * comes from the server.
 */
class BikeActivity$7 implements Action1 {
    final BikeActivity activity;

    BikeActivity$7(BikeActivity activity) {
        this.activity = activity;
    }

    public void onAddFavoriteSuccess(Boolean updated) {
        this.activity.requestBike();
    }

    @Override
    public void call(Object o) {
        onAddFavoriteSuccess((Boolean) o);
    }
}
