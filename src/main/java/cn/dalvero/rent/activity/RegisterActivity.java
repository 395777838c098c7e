/*
 * Shows registration by placing a RegisterFragment in layout_root on first creation. The up button
 * pops one back-stack entry, or finishes the activity when none remain. A network change goes to
 * the last fragment in the manager's list, cast to BaseFragment.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.RegisterFragment;
import cn.dalvero.rent.util.netstate.NetType;

public class RegisterActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped when the activity is restored from saved state, where the fragment manager
        // brings back the fragment that was shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, new RegisterFragment()).commit();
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
                // Returning true consumes the up press after the pop.
                return true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            // The last element of getFragments is taken as the current screen, and it must be a
            // BaseFragment for the cast to hold.
            BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            baseFragment.onNetStateChanged(netType);
        }
    }
}
