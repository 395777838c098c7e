/*
 * Shows the real-name verification screen as two swipeable tabs, each hosting a fragment built
 * from the "PointName" extra that start() puts in the intent. onCreate binds the tab strip and
 * pager, then setupViewPager builds the fragment list and titles and links the tabs to the pager.
 * Network state changes reach only the fragment on the current page. The toolbar home button pops
 * the fragment back stack if it has entries and otherwise closes the screen.
 */
package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FragmentPagerListAdapter;
import cn.dalvero.rent.fragment.AuthCommonFragment;
import cn.dalvero.rent.fragment.AuthSchoolFragment;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.ArrayList;

/**
 *实名认证Activity
 */
public class AuthActivity extends ToolbarActivity {

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.vp)
    public ViewPager vp;

    private ArrayList<Fragment> fragments;

    /**
     * A null context launches nothing. A null pointName is passed on, so both fragments receive
     * null.
     */
    public static void start(Context context,String pointName){
        if (context!=null){
            Intent intent=new Intent(context,AuthActivity.class);
            intent.putExtra("PointName",pointName);
            context.startActivity(intent);
        }
    }

    //设置ViewPager
    private void setupViewPager(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragments=new ArrayList<>();
        final String pointName=getIntent().getStringExtra("PointName");
        // The list order sets the page order and must match the titles below: page 0 is
        // AuthSchoolFragment under "师生通道", and page 1 is AuthCommonFragment under "常规通道".
        fragments.add(AuthSchoolFragment.newInstance(pointName));
        fragments.add(AuthCommonFragment.newInstance(pointName));

        ArrayList<String> strings=new ArrayList<>();
        strings.add("师生通道");
        strings.add("常规通道");

        final FragmentPagerListAdapter adapter=new FragmentPagerListAdapter(getSupportFragmentManager(),fragments,strings);
        vp.setAdapter(adapter);
        // This runs after setAdapter so that the tab strip takes its two tabs and their titles
        // from the adapter.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void onNetStateChanged(NetType state) {
        super.onNetStateChanged(state);
        // The pager's current index picks the fragment from the same list. For example, while page
        // 1 is showing, the state goes to AuthCommonFragment. This needs setupViewPager to have
        // filled fragments.
        BaseFragment fragment= (BaseFragment) fragments.get(vp.getCurrentItem());
        fragment.onNetStateChanged(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Binding must come before setupViewPager, which uses vp and tabLayout.
        ButterKnife.bind(this);

        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // When the back stack has entries, the home press is consumed here. Otherwise the
            // activity finishes and the item still goes to super.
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
