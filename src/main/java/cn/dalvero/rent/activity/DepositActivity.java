package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.af;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.DepositFragment;
import cn.dalvero.rent.util.netstate.NetType;

/**
 * 押金Activity
 */
public class DepositActivity extends ToolbarActivity {

    @Override
    public void onNetStateChanged(NetType state) {
        // Only the last entry of f().f() is notified, and only when the list is non-null and
        // non-empty. That entry must be a BaseFragment.
        if (f().f()!=null
                &&f().f().size()>0){
            BaseFragment fragment= (BaseFragment) f().f().get(f().f().size()-1);
            fragment.onNetStateChanged(state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        h().a(true);

        // Skipped when recreated from saved state, so a DepositFragment is created here only on a
        // fresh start.
        if (savedInstanceState==null){
            final af transaction=f().a();
            transaction.b(R.id.layout_root,new DepositFragment());
            transaction.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // A positive f().e() consumes the home press here. Otherwise the activity finishes and
            // super still gets the item.
            if (f().e()>0){
                final af transaction= f().a();
                f().c();
                transaction.a();
                return true;
            } else {
                this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
