/*
 * Hosts the profile screens in layout_root. Without a datatype extra it shows the profile list;
 * with one it opens the editor for that type directly. Network changes go to the last fragment in
 * the fragment manager's list. The up arrow pops the fragment back stack before finishing the
 * activity.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.UserProfileEditFragment;
import cn.dalvero.rent.fragment.UserProfileListFragment;
import cn.dalvero.rent.util.netstate.NetType;

//编辑个人资料
public class UserProfileActivity extends BaseActivity {

    @Override
    public void onNetStateChanged(NetType netType) {
        // Guarded against a null or empty list; the last entry is taken as the fragment on top.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            ((BaseFragment) getSupportFragmentManager().getFragments()
                    .get(getSupportFragmentManager().getFragments().size() - 1))
                    .onNetStateChanged(netType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        String dataType = getIntent().getStringExtra("datatype");
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment already in layout_root, and replacing here would build a fresh one.
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(dataType)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_root, new UserProfileListFragment());
                fragmentTransaction.commit();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance(dataType));
                fragmentTransaction.commit();
            }


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // With entries on the back stack, up returns to the previous fragment; with none, the
            // activity finishes and the call still falls through to super.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                getSupportFragmentManager().popBackStack();
                fragmentTransaction.commit();
                return true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
