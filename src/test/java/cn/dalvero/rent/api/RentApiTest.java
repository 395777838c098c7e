/*
 * Drives RentApi's observables against the server that AppTestRule runs, turning each asynchronous
 * request into a synchronous Result through await. The first test chains calls in a required
 * order: register, then login, whose token must be stored in MyApplication before fetchProfile can
 * identify the user. The other tests cover a refused registration and paging through a store's
 * bikes.
 */
package cn.dalvero.rent.api;

import android.os.Looper;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.model.LoginResult;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RentApiTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /** What one request delivered, and whether it was delivered on the main thread. */
    static class Result<T> {
        T value;
        Throwable error;
        boolean done;
        boolean onMainThread;
    }

    /**
     * Subscribes, then blocks in AppTestRule.await until onNext or onError sets done. The value or
     * error and the thread flag are written before done, so they are in place when the wait ends.
     * onCompleted adds nothing, and a second onNext would overwrite value.
     */
    static <T> Result<T> await(Observable<T> observable) {
        final Result<T> result = new Result<>();
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.error = e;
                // Records the delivering thread, so tests can assert that results reach
                // subscribers on the main looper and not on a background scheduler.
                result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result.done = true;
            }

            @Override
            public void onNext(T t) {
                result.value = t;
                result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result.done = true;
            }
        });
        AppTestRule.await(() -> result.done);
        return result;
    }

    @Test
    public void registerLoginThenProfileIsTheLoggedInUser() {
        Result<Boolean> registered = await(RentApi.getInstance().register("13900000001", "pass01"));
        assertNull(registered.error);
        assertTrue(registered.value);
        assertTrue(registered.onMainThread);

        Result<LoginResult> login = await(RentApi.getInstance().login("13900000001", "pass01"));
        assertNull(login.error);
        MyApplication.getInstance().setToken(login.value.getToken());

        Result<User> profile = await(RentApi.getInstance().fetchProfile());
        assertNull(profile.error);
        assertEquals("13900000001", profile.value.getCellphone());
    }

    @Test
    public void serverRefusalReachesOnErrorWithItsKey() {
        Result<Boolean> registered = await(RentApi.getInstance().register("13800000000", "abc123"));
        // A refusal arrives as an ApiException whose message is the server's error key, not a
        // display text.
        assertTrue(registered.error instanceof ApiException);
        assertEquals("error_user_register_username_already_exists", registered.error.getMessage());
        assertTrue(registered.onMainThread);
    }

    @Test
    public void bikesOfAStoreComeTenAPage() {
        RentApi api = RentApi.getInstance();
        // The store has eleven bikes at ten per page, so page 1 holds 10, page 2 holds 1 and page
        // 3 is empty.
        List<RentBike> first = await(api.queryBikesByPointName("西湖文化广场店", "时租", "现场", 1)).value;
        List<RentBike> second = await(api.queryBikesByPointName("西湖文化广场店", "时租", "现场", 2)).value;
        List<RentBike> third = await(api.queryBikesByPointName("西湖文化广场店", "时租", "现场", 3)).value;
        assertEquals(10, first.size());
        assertEquals(1, second.size());
        assertEquals(0, third.size());
        // Collecting the codes in a set proves the two pages don't overlap: 10 + 1 distinct codes
        // give 11.
        Set<String> codes = new HashSet<>();
        for (RentBike bike : first) {
            codes.add(bike.getCode());
        }
        codes.add(second.get(0).getCode());
        assertEquals(11, codes.size());
    }
}
