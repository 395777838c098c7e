package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.ApkInstaller;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

/**
 * 版本信息
 */
public class VersionInfoActivity extends ToolbarActivity {

    @Bind(R.id.text_version) TextView textVersion;

    /**
     * Queries the server only when connected; otherwise only a network error snackbar is shown.
     */
    @OnClick(R.id.button_update)
    public void onClick() {
        if (NetworkStateReceiver.isConnected()) {
            // The result goes to VersionInfoActivity$1 and errors go to VersionInfoActivity$2.
            RentApi.getInstance()
                    .fetchMaxAppVersion()
                    .compose(bindToLifecycle())
                    .subscribe(new VersionInfoActivity$1(this), new VersionInfoActivity$2(this));
        } else {
            NetErrorSnackbars.createNetErrorSnackbar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shows the installed version name.
        textVersion.setText(ApkInstaller.getVersionName());
    }
}
