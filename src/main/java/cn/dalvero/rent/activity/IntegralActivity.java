/*
 * Hosts IntegralFragment in layout_root and passes it the "Msg" extra that start() puts in the
 * intent. Network changes go to the last fragment in the manager's list. The toolbar home button
 * pops the back stack when it has entries and otherwise finishes the activity.
 */
package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
     * A null context launches nothing. A null msg is passed on as the fragment's argument.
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
        // Only the last entry of getSupportFragmentManager().getFragments() is notified, and only when the list is non-null and
        // non-empty. That entry must be a BaseFragment.
        if (getSupportFragmentManager().getFragments()!=null
                &&getSupportFragmentManager().getFragments().size()>0){
            BaseFragment fragment= (BaseFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1);
            fragment.onNetStateChanged(state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the earlier fragment. Adding one only on a
        // fresh start avoids placing a second IntegralFragment on top of it.
        if (savedInstanceState==null){
            String msg=getIntent().getStringExtra("Msg");

            final FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in layout_root before it adds the new one.
            transaction.replace(R.id.layout_root,IntegralFragment.newInstance(msg));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // A positive getSupportFragmentManager().getBackStackEntryCount() consumes the home press here. Otherwise the activity finishes and
            // super still gets the item.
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
