/*
 * Drives CouponActivity for the seeded user and reads rows straight out of the RecyclerView inside
 * the CouponListFragment whose type argument names the wanted tab (未使用, 已使用 or 已过期). Tests cover
 * what each tab lists, giving a coupon away, reloading on a network change after a recreate, and
 * paging. nineMoreCoupons brings the unused list to eleven, which makes a page of ten plus a
 * second page. One paging test holds requests on an RxJava IO hook so that answers arrive out of
 * order, then checks that no coupon is listed twice.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.BaseRecyclerAdapter;
import cn.dalvero.rent.fragment.CouponListFragment;
import cn.dalvero.rent.model.UserCoupon;
import cn.dalvero.rent.util.netstate.NetType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private ActivityController<CouponActivity> controller;
    private CouponActivity activity;

    /**
     * Logging in must come first, because the screen asks for coupons as soon as setup runs.
     */
    @Before
    public void open() {
        app.login("13800000000", "abc123");
        controller = Robolectric.buildActivity(CouponActivity.class).setup();
        activity = controller.get();
    }

    private RecyclerView list(String state) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment that already has a view can match. null comes back when no tab of
            // that state is laid out yet.
            if (f instanceof CouponListFragment && state.equals(f.getArguments().getString("type")) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_coupon);
            }
        }
        return null;
    }

    /** The given texts of the rows the list shows, top to bottom. */
    private List<String> rows(String state, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(state);
        // A null list gives an empty result, so callers can poll with await before the tab exists.
        // Rows without the requested view are skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void eachTabShowsTheServersCouponsOfThatState() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        assertEquals("我的优惠券", ((TextView) activity.getToolbar().findViewById(R.id.toolbar_title)).getText().toString());

        AppTestRule.await(() -> rows("未使用", R.id.tv_coupon_name).equals(Arrays.asList("满20元可用", "全场9折")));
        assertEquals(Arrays.asList("元", "折"), rows("未使用", R.id.tv_yuan));
        pager.setCurrentItem(1);
        AppTestRule.await(() -> rows("已使用", R.id.tv_coupon_name).equals(Arrays.asList("抵1小时时租租金")));
        assertEquals(Arrays.asList("小时"), rows("已使用", R.id.tv_yuan));
        pager.setCurrentItem(2);
        AppTestRule.await(() -> rows("已过期", R.id.tv_coupon_name).equals(Arrays.asList("新用户券")));
        assertTrue(rows("已过期", R.id.tv_valid_day).get(0).startsWith("有效期："));
    }

    @Test
    public void givingAnUnusedCouponMarksItSharedAndStartsTheShareIntent() {
        AppTestRule.await(() -> rows("未使用", R.id.tv_coupon_name).size() == 2);
        View row = list("未使用").getChildAt(0);
        row.findViewById(R.id.btn_donation).performClick();

        // This is the server's own record of the first seeded coupon. Its shared flag flips once
        // the give-away request arrives.
        RentData.UserCoupon coupon = app.server.user("13800000000").couponlist.get(0);
        AppTestRule.await(() -> coupon.shared);
        // Peeking first leaves the intent in place, so the get below can take it.
        AppTestRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("领取好友的优惠券，来易行+，让出行更简单 http://coupon-share.example/rent/front/sharecoupon.html?couponcode=C1001&"));
        assertEquals("分享优惠券", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void afterRotationTheShownTabStillFollowsTheNetwork() {
        AppTestRule.await(() -> rows("未使用", R.id.tv_coupon_name).size() == 2);
        // recreate rebuilds the activity as a rotation does. The field is replaced so that later
        // calls reach the new instance, whose tab must load again.
        activity = controller.recreate().get();
        AppTestRule.await(() -> rows("未使用", R.id.tv_coupon_name).size() == 2);
        // The count is taken after the reload, so the await below proves that the network change
        // on its own caused another coupon query.
        int asked = app.server.requests("GET coupon/query");
        activity.onNetStateChanged(NetType.wifi);
        AppTestRule.await(() -> app.server.requests("GET coupon/query") > asked);
    }

    /** Nine more unused coupons: with the seeded two, a page of ten and one more. */
    private void nineMoreCoupons() {
        // Each coupon gets its own code, a description and an end time one day (86400000 ms)
        // ahead. The 2 seeded coupons plus these 9 make 11, one more than a page of ten.
        for (int i = 0; i < 9; i++) {
            RentData.UserCoupon coupon = new RentData.UserCoupon();
            coupon.code = "C20" + i;
            coupon.type = "现金券";
            coupon.description = "券" + i;
            coupon.endtime = new Date(System.currentTimeMillis() + 86400000L);
            app.server.user("13800000000").couponlist.add(coupon);
        }
    }

    @Test
    public void resumingAfterPageTwoShowsPageOneOnce() {
        nineMoreCoupons();
        BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) list("未使用").getAdapter();
        // A pause and resume reloads page one, so the adapter holds the first 10 of the 11
        // coupons.
        controller.pause().resume();
        AppTestRule.await(() -> adapter.getData().size() == 10);
        list("未使用").scrollToPosition(adapter.getItemCount() - 1);
        // The new page is appended when the footer's animation ends.
        AppTestRule.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return adapter.getData().size() == 11;
        });

        // A reload after page two must replace the list with page one and give 10 again, rather
        // than add to it and reach 21.
        controller.pause().resume();
        AppTestRule.await(() -> adapter.getData().size() == 10);
    }

    @Test
    public void aPageAskedForBeforeAPullToRefreshIsDropped() {
        nineMoreCoupons();
        BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) list("未使用").getAdapter();
        controller.pause().resume();
        AppTestRule.await(() -> adapter.getData().size() == 10);
        // requests wait here, so that the fresh page 1 can answer before the page 2 asked for first
        List<Runnable> held = new ArrayList<>();
        // Every task sent to RxJava's IO scheduler is kept in held instead of being run, so each
        // request goes out only when the test runs it. The scroll asks for page two, which becomes
        // the first held task; the refresh asks for page one, which becomes the second.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        try {
            list("未使用").scrollToPosition(adapter.getItemCount() - 1);
            AppTestRule.await(() -> held.size() == 1);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CouponListFragment && f.getView() != null && f.getView().findViewById(R.id.recycler_coupon) == list("未使用")) {
                    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f, "scrollListener")).onRefresh();
                }
            }
            AppTestRule.await(() -> held.size() == 2);
        } finally {
            // The hook is reset in finally, so a failed wait does not leave later tests with an IO
            // scheduler that never runs anything.
            RxJavaHooks.reset();
        }
        // The fresh page one goes out before the page two that was asked for earlier, which is the
        // order this test is about.
        held.get(1).run();
        held.get(0).run();
        // the list is still at its end, so page 2 follows the fresh page 1, and each coupon shows once
        long end = System.currentTimeMillis() + 2000;
        // This wait cannot end early. It idles the looper for a fixed two seconds, so any late
        // page is applied before the count.
        AppTestRule.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return System.currentTimeMillis() > end;
        });
        Set<String> codes = new HashSet<>();
        for (Object coupon : adapter.getData()) {
            codes.add(((UserCoupon) coupon).getCode());
        }
        assertEquals(11, adapter.getData().size());
        assertEquals(11, codes.size());
    }
}
