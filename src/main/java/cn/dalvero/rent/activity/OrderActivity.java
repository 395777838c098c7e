/*
 * Hosts the order screens in layout_root. The intent's fragment extra picks the list (0 or
 * absent), the details (1), the comment screen (2) or the payment screen (3), and the OrderCode,
 * Msg and order extras supply their arguments. startPay and startDetails build those intents. The
 * up button pops the back stack or finishes, and a network change reaches the last listed
 * fragment.
 */
package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.OrderCommentFragment;
import cn.dalvero.rent.fragment.OrderDetailsFragment;
import cn.dalvero.rent.fragment.OrderListFragment;
import cn.dalvero.rent.fragment.OrderPayFragment;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.List;

public class OrderActivity extends ToolbarActivity {

    /**
     * 启动支付界面
     *
     * @param context 上下文
     * @param orderId 订单id
     */
    public static void startPay(Context context, String orderId) {
        if (context != null) {
            Intent intent = new Intent(context, OrderActivity.class);
            // onCreate reads OrderCode and fragment=3 back to open OrderPayFragment for this id.
            intent.putExtra("OrderCode", orderId);
            intent.putExtra("fragment", 3);
            context.startActivity(intent);
        }
    }

    /**
     * 启动订单详情界面
     *
     * @param context 上下文
     * @param orderId 订单id
     * @param msg     消息
     */
    public static void startDetails(Context context, String orderId, String msg) {
        if (context != null) {
            Intent intent = new Intent(context, OrderActivity.class);
            // fragment=1 selects OrderDetailsFragment, which receives both orderId and msg.
            intent.putExtra("OrderCode", orderId);
            intent.putExtra("Msg", msg);
            intent.putExtra("fragment", 1);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // that was shown.
        if (savedInstanceState == null) {
            String id = getIntent().getStringExtra("OrderCode");
            String msg = getIntent().getStringExtra("Msg");
            // Only index 2 uses the order extra, and neither start method here sets it.
            Order order = getIntent().getParcelableExtra("order");
            int fragmentIndex = getIntent().getIntExtra("fragment", 0);
            // Any index other than 0 to 3 leaves layout_root empty.
            switch (fragmentIndex) {
                case 0:
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, new OrderListFragment()).commit();
                    break;
                case 1:
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, OrderDetailsFragment.newInstance(id, msg)).commit();
                    break;
                case 2:
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, OrderCommentFragment.newInstance(order)).commit();
                    break;
                case 3:
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, OrderPayFragment.newInstance(id)).commit();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //退栈，当前退到哪一个
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Hides the keyboard before popping, so it does not stay open over the previous
                // fragment.
                KeyboardUtil.hideKeyboard(this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                getSupportFragmentManager().popBackStack();
                transaction.commit();
                return true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        // Only the last fragment in the list receives the network change, when it is a
        // BaseFragment (the list keeps an empty slot where a popped screen was).
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0
                && fragments.get(fragments.size() - 1) instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragments.get(fragments.size() - 1);
            baseFragment.onNetStateChanged(netType);
        }
    }

}
