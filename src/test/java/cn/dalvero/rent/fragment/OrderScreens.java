package cn.dalvero.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.FeedBackActivityTest;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.api.RentApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the order and deposit tests share: the seeded user's orders made through the app's own
 * API (as the rent screens make them), the order screens opened the way their starters open
 * them, and looks at what a screen shows.
 */
final class OrderScreens {
    static final String PHONE = "13800000000";
    /** A generation-2 bike of 西湖文化广场店 (hourly deposit 199, long-rent deposit 299). */
    static final String BIKE = "1000000000000001";

    private OrderScreens() {
    }

    /** The value an API call emits, once it has arrived on the main looper. */
    static <T> T call(Observable<T> observable) {
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(value -> {
            result[0] = value;
            done[0] = true;
        }, throwable -> {
            error[0] = throwable;
            done[0] = true;
        });
        AppTestRule.await(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** A new order of the seeded user on BIKE: "预约" (reserved) or "现场" (rented at once). */
    static String order(String rentType) {
        return call(RentApi.getInstance().addOrder(rentType, BIKE, "时租")).getOrdercode();
    }

    /** Like AppTestRule.await, with the main looper's clock moving on (for animations). */
    static void awaitAnimated(java.util.function.BooleanSupplier condition) {
        AppTestRule.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static OrderActivity start(Intent intent) {
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /** The intent a starter such as OrderActivity.startDetails/startPay fired. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A screen of the app's to call the starters from (they are called from screens). */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static OrderActivity details(String orderCode) {
        OrderActivity.startDetails(caller(), orderCode, "");
        return start(started());
    }

    static OrderActivity pay(String orderCode) {
        OrderActivity.startPay(caller(), orderCode);
        return start(started());
    }

    /** The screen on top of layout_root. */
    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_root);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView (or Button) in the view tree reads exactly text. */
    static boolean shows(View view, String text) {
        return FeedBackActivityTest.shows(view, text);
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The status of the user's order as the server holds it. */
    static String status(AppTestRule app, String orderCode) {
        return serverOrder(app, orderCode).status;
    }

    static stub.rentserver.RentData.Order serverOrder(AppTestRule app, String orderCode) {
        for (stub.rentserver.RentData.Order o : app.server.orders(PHONE)) {
            if (o.code.equals(orderCode)) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderCode);
    }
}
