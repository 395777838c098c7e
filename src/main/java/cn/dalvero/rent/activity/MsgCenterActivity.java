/*
 * Shows the message center by placing a MsgMainListFragment in layout_root on first creation. The
 * toolbar's up button pops one fragment off the back stack, or finishes the activity when the
 * stack is empty. A network change is passed to the last fragment in the manager's list.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.MsgMainListFragment;
import cn.dalvero.rent.util.netstate.NetType;

/**
 * <p>消息中心</p>
 */
public class MsgCenterActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);//设置根布局
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//可以返回
        // Skipped on recreation, because the fragment manager restores the fragment that was shown
        // and replacing it again would create a second instance.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_root, new MsgMainListFragment());//添加第一个fragment
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //退栈，当前退到哪一个
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                getSupportFragmentManager().popBackStack();
                transaction.commit();
                // Returning true consumes the up press, so the default handling does not also run.
                return true;
            } else {
                // After finish the event still falls through to super.
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            baseFragment.onNetStateChanged(netType);
        }
    }

}
