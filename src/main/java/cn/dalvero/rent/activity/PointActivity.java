package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.PointFragment;
import cn.dalvero.rent.util.netstate.NetType;

public class PointActivity extends ToolbarActivity {

    /**
     * 启动PointActivity，显示PointFragment
     *
     * @param context 上下文
     * @param code    pointcode
     */
    public static void start(Context context, String code) {
        // A null context is ignored. code is passed as-is and may be null.
        if (context != null) {
            Intent intent = new Intent(context, PointActivity.class);
            intent.putExtra("pointcode", code);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String pointCode = getIntent().getStringExtra("pointcode");
        // On recreation from saved state the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_root, PointFragment.newInstance(pointCode));//添加第一个fragment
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
                return true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        // The network change goes only to the fragment shown in layout_root, cast to BaseFragment
        // (the list of fragments keeps an empty slot where a popped fragment was).
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.layout_root);
            baseFragment.onNetStateChanged(netType);
        }
    }

}
