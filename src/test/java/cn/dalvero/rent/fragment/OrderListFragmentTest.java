/*
 * Robolectric tests of the order list in OrderActivity against the stub server. Orders are made
 * and cancelled through the app's API, and the list is opened with a plain intent. The tests then
 * watch OrderAdapter's data as the list pages, reloads, retries a failed page and updates rows
 * after the row buttons are used. Paging is checked through the adapter's size, the server's
 * request count for GET order/query and the position of inserted rows. Since a new page is
 * appended only when the footer's animation ends, those waits go through awaitAnimated so the main
 * looper's clock moves on.
 */
package cn.dalvero.rent.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.adapter.OrderAdapter;
import cn.dalvero.rent.api.RentApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static cn.dalvero.rent.fragment.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Before
    public void logIn() {
        app.login(PHONE, "abc123");
    }

    /** The list as the Me tab's 我的订单 row opens it. */
    private static OrderActivity list() {
        // An intent with no extras, unlike startDetails or startPay, makes OrderActivity show the
        // list.
        return start(new Intent(caller(), OrderActivity.class));
    }

    private static OrderAdapter adapter(OrderActivity activity) {
        return (OrderAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_order)).getAdapter();
    }

    /** Eleven cancelled reservations: one page of ten and one more. */
    private static String[] elevenOrders() {
        // Each order is cancelled right after it is made, so all eleven reach the list with the
        // status 已取消.
        String[] codes = new String[11];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = order("预约");
            call(RentApi.getInstance().cancelOrder(codes[i]));
        }
        return codes;
    }

    @Test
    public void listPagesTheUsersOrdersFromTheServer() {
        String[] codes = elevenOrders();
        OrderActivity activity = list();
        OrderAdapter adapter = adapter(activity);
        // Ten rows are one full page; the eleventh order waits for the next page.
        AppTestRule.await(() -> adapter.getData().size() == 10);
        assertEquals("我的订单", title(activity));
        // The newest order comes first, so the last one made heads the list and the first one made
        // ends up at position 10.
        assertEquals(codes[10], adapter.getItem(0).getCode());
        assertEquals("已取消", adapter.getItem(0).getStatus());

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_order);
        // Scrolling to the last row, the footer, is what asks for the next page.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // The new page is appended when the footer's animation ends.
        awaitAnimated(() -> adapter.getData().size() == 11);
        assertEquals(codes[0], adapter.getItem(10).getCode());
    }

    @Test
    public void nextPageWaitsForTheEndAndFollowsTheRowsShown() {
        elevenOrders();
        OrderActivity activity = list();
        OrderAdapter adapter = adapter(activity);
        AppTestRule.await(() -> adapter.getData().size() == 10);
        // A one-element array lets the observer, a callback, record the insert position where the
        // test can read it.
        int[] inserted = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
            }
        });
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_order);
        // The count of list requests so far is kept so the test can show that the next scroll
        // sends none.
        int pages = app.server.requests("GET order/query");
        // Scrolling to twice the number of shown rows stays short of the end, so no page must be
        // asked for.
        recycler.scrollToPosition(2 * recycler.getChildCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(pages, app.server.requests("GET order/query"));

        recycler.scrollToPosition(adapter.getItemCount() - 1);
        awaitAnimated(() -> adapter.getData().size() == 11);
        // An insert at 10 means the new page was appended after the first ten rows, not put in
        // their place.
        assertEquals(10, inserted[0]);
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheNextScrollToTheEnd() throws IOException {
        elevenOrders();
        OrderActivity activity = list();
        OrderAdapter adapter = adapter(activity);
        AppTestRule.await(() -> adapter.getData().size() == 10);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_order);
        // With the server stopped, the next-page request fails and the error_network toast is
        // shown.
        app.server.stop();
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        AppTestRule.await(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        // asked for once, and not again until the user scrolls
        long end = System.currentTimeMillis() + 500;
        AppTestRule.await(() -> System.currentTimeMillis() > end);
        // Exactly one toast after half a second shows that the failed page was asked for once and
        // not retried on its own.
        assertEquals(1, ShadowToast.shownToastCount());
        app.server.start();

        // Scrolling up by half the list's height and back to the end counts as a new scroll to the
        // end, which asks for the page again.
        recycler.scrollBy(0, -recycler.getHeight() / 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        awaitAnimated(() -> adapter.getData().size() == 11);
    }

    @Test
    public void reloadAfterPagingShowsPageOneOnly() {
        elevenOrders();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
                new Intent(caller(), OrderActivity.class)).setup();
        OrderAdapter adapter = adapter(controller.get());
        AppTestRule.await(() -> adapter.getData().size() == 10);
        ((RecyclerView) controller.get().findViewById(R.id.recycler_order)).scrollToPosition(adapter.getItemCount() - 1);
        // The new page is appended when the footer's animation ends.
        awaitAnimated(() -> adapter.getData().size() == 11);

        // Pausing and resuming reloads from page one, so the list drops back from eleven rows to
        // ten.
        controller.pause().resume();
        AppTestRule.await(() -> adapter.getData().size() == 10);
    }

    @Test
    public void emptyListSaysSo() {
        OrderActivity activity = list();
        // With no orders for the user, the list shows the empty-state text.
        AppTestRule.await(() -> shows(activity, "您还没有订单"));
    }

    @Test
    public void cancelFromTheListCancelsOnTheServer() {
        String code = order("预约");
        OrderActivity activity = list();
        OrderAdapter adapter = adapter(activity);
        // The wait covers both the data and the laid-out row, since row() stays null until the
        // row's view exists.
        AppTestRule.await(() -> adapter.getData().size() == 1 && row(activity) != null);
        View cancel = row(activity).findViewById(R.id.btn_right);
        assertEquals("取消订单", text(row(activity), R.id.btn_right));
        cancel.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "确定要取消订单"));
        // The dialog's btn_right confirms the cancel.
        dialog.findViewById(R.id.btn_right).performClick();
        AppTestRule.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", status(app, code));
        // The server is checked first; the row's status text changes once the app has the answer.
        AppTestRule.await(() -> "已取消".equals(text(row(activity), R.id.tv_order_status)));
    }

    @Test
    public void powerButtonsOfARentedOrderReachTheServer() {
        // A "现场" order is rented at once, so its row carries the power buttons: btn_center turns
        // power on and btn_right turns it off.
        order("现场");
        OrderActivity activity = list();
        AppTestRule.await(() -> row(activity) != null && adapter(activity).getData().size() == 1);
        assertEquals("开启电源", text(row(activity), R.id.btn_center));
        row(activity).findViewById(R.id.btn_center).performClick();
        AppTestRule.await(() -> "打开电源成功".equals(ShadowToast.getTextOfLatestToast()));
        row(activity).findViewById(R.id.btn_right).performClick();
        AppTestRule.await(() -> "关闭电源成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingARowOpensItsDetails() {
        String code = order("预约");
        OrderActivity activity = list();
        AppTestRule.await(() -> row(activity) != null && adapter(activity).getData().size() == 1);
        // Tapping a row pushes the details screen, which then loads that order.
        row(activity).performClick();
        AppTestRule.await(() -> code.equals(text(activity, R.id.tv_order_no)));
        assertTrue(top(activity) instanceof OrderDetailsFragment);
        assertEquals("订单详情", title(activity));
    }

    /** The first row's view, once laid out. */
    private static View row(OrderActivity activity) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_order);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        // Returns null when no holder is bound at position 0 or its view has no order number, as
        // happens before the rows are laid out.
        return holder == null || holder.itemView.findViewById(R.id.tv_order_no) == null ? null : holder.itemView;
    }
}
