package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.activity.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentOrderFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private RentActivity openReservation(String priceType) {
        app.login("13800000000", "abc123");
        Intent intent = new Intent(MyApplication.getInstance(), RentActivity.class);
        intent.putExtra("City", "杭州");
        intent.putExtra("PointName", "西湖文化广场店");
        intent.putExtra("PriceType", priceType);
        intent.putExtra("RentType", "预约");
        RentActivity activity = Screens.show(RentActivity.class, intent);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        AppTestRule.await(() -> recycler.getAdapter().getItemCount() > 1 && recycler.getChildCount() > 1);
        return activity;
    }

    private static void reserveRow(RentActivity activity, int row) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        TextView button = (TextView) recycler.getChildAt(row).findViewById(R.id.btn_rent);
        assertEquals("预约", button.getText().toString());
        button.performClick();
    }

    @Test
    public void reservingCreatesTheOrderAndOpensIt() {
        RentActivity activity = openReservation("时租");
        assertEquals("杭州市下城区中山北路1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

        // row 1: an e-bike whose deposit (199) the user holds
        reserveRow(activity, 1);
        Intent[] next = new Intent[1];
        AppTestRule.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        RentData.Order order = app.server.orders("13800000000").get(0);
        assertEquals("预约中", order.status);
        assertEquals("西湖文化广场店", order.pointname);
        assertEquals(OrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(order.code, next[0].getStringExtra("OrderCode"));
    }

    @Test
    public void aShortDepositSendsTheUserToTheDepositScreen() {
        // the seeded user holds 199, a long rent asks 299 or more
        RentActivity activity = openReservation("长租");

        reserveRow(activity, 0);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("您的押金不足,去充值吗？", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.server.orders("13800000000").isEmpty());
    }
}
