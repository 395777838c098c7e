package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.af;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.IntegralFragment;
import cn.dalvero.rent.util.netstate.NetType;

/**
 * 积分Activity
 */
public class IntegralActivity extends ToolbarActivity {

    /**
     * Does nothing for a null context. msg is passed as the "Msg" extra.
     */
    public static void start(Context context,String msg){
        if (context!=null){
            Intent intent=new Intent(context,IntegralActivity.class);
            intent.putExtra("Msg",msg);
            context.startActivity(intent);
        }
    }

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
        setContentView(R.layout.activity_integral);
        h().a(true);

        // Skipped when recreated from saved state, so "Msg" is read and IntegralFragment created
        // only on a fresh start.
        if (savedInstanceState==null){
            String msg=getIntent().getStringExtra("Msg");

            final af transaction=f().a();
            transaction.b(R.id.layout_root,IntegralFragment.newInstance(msg));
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
