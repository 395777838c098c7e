package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.af;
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
        h().a(true);
        // Added only on a fresh start, so a restored fragment is not duplicated.
        if (savedInstanceState == null) {
            f().a().b(R.id.layout_root, new RegisterFragment()).a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //退栈，当前退到哪一个
            if (f().e() > 0) {
                af transaction = f().a();
                f().c();
                transaction.a();
                return true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        // Only the last fragment in the list is notified. It must extend BaseFragment.
        if (f().f() != null && f().f().size() > 0) {
            BaseFragment baseFragment = (BaseFragment) f().f().get(f().f().size() - 1);
            baseFragment.onNetStateChanged(netType);
        }
    }
}
