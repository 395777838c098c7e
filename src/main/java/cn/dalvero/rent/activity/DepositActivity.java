package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.DepositFragment;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.List;

/**
 * 押金Activity
 */
public class DepositActivity extends ToolbarActivity {

    @Override
    public void onNetStateChanged(NetType state) {
        // Only the last entry of getFragments() is notified, and only when the list is non-null
        // and non-empty and that entry is a BaseFragment (not the withdraw dialog, nor the empty
        // slot a popped screen leaves).
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments!=null
                &&fragments.size()>0
                &&fragments.get(fragments.size()-1) instanceof BaseFragment){
            BaseFragment fragment= (BaseFragment) fragments.get(fragments.size()-1);
            fragment.onNetStateChanged(state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Skipped when recreated from saved state, so a DepositFragment is created here only on a
        // fresh start.
        if (savedInstanceState==null){
            final FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_root,new DepositFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // A non-empty back stack consumes the home press here. Otherwise the activity finishes
            // and super still gets the item.
            if (getSupportFragmentManager().getBackStackEntryCount()>0){
                final FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
                getSupportFragmentManager().popBackStack();
                transaction.commit();
                return true;
            } else {
                this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
