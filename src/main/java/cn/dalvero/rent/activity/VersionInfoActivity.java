/*
 * Shows the installed version name and, when the update button is pressed, asks the rent API for
 * the latest version. The result flows through VersionCheck, which compares version codes and
 * either reports the app as up to date or offers a download dialog. That dialog's confirm
 * listener, DownloadClick, starts ApkDownloadService. Failures flow through VersionError, which
 * maps network and server errors to centered toasts.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.AppVersion;
import cn.dalvero.rent.service.ApkDownloadService;
import cn.dalvero.rent.util.ApkInstaller;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

/**
 * 版本信息
 */
public class VersionInfoActivity extends ToolbarActivity {

    @Bind(R.id.text_version) TextView textVersion;

    @OnClick(R.id.button_update)
    public void onClick() {
        // Without a connection no request is made and only createNetErrorSnackbar runs.
        if (NetworkStateReceiver.isConnected()) {
            // The result goes to VersionCheck and errors go to VersionError.
            RentApi.getInstance()
                    .fetchMaxAppVersion()
                    .compose(bindToLifecycle())
                    .subscribe(new VersionCheck(this), new VersionError(this));
        } else {
            NetErrorSnackbars.createNetErrorSnackbar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        ButterKnife.bind(this);
        // Relies on the toolbar that setContentView installed above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textVersion.setText(ApkInstaller.getVersionName());
    }

    static class VersionCheck implements Action1 {
        final VersionInfoActivity activity;

        VersionCheck(VersionInfoActivity activity) {
            this.activity = activity;
        }

        @Override public void call(Object o) {
            checkVersion((AppVersion) o);
        }

        public void checkVersion(AppVersion appVersion) {
            // The app counts as up to date when the installed code is at least the server's.
            // Installed 12 against server 12 shows the snackbar, and installed 12 against server
            // 13 opens the dialog.
            if (ApkInstaller.getVersionCode(MyApplication.getInstance().getPackageName()) >= appVersion.getCode()) {
                SnackbarUtils.showLong("已经是最新版本");
            } else {
                // The listener keeps this VersionCheck so the download can reach the activity.
                DialogUtil.showMessageDialog(this.activity, "检测到新版本是否更新?", new DownloadClick(this));
            }
        }
    }

    static class DownloadClick implements View.OnClickListener {
        final VersionCheck parent;

        DownloadClick(VersionCheck parent) {
            this.parent = parent;
        }

        @Override public void onClick(View v) {
            SnackbarUtils.showShort("正在下载中...");
            ApkDownloadService.launch(parent.activity);
        }
    }

    static class VersionError implements Action1 {
        final VersionInfoActivity activity;

        VersionError(VersionInfoActivity activity) {
            this.activity = activity;
        }

        @Override public void call(Object o) {
            // Rx passes the error as Object; the cast holds because this action is used as the
            // subscribe error handler.
            showError((Throwable) o);
        }

        public void showError(Throwable t) {
            // Network failures and ApiException each get their own message, and any other
            // throwable shows nothing.
            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                ToastUtils.showCenter(this.activity.getString(R.string.error_network));
            }
            if (t instanceof ApiException) {
                ToastUtils.showCenter(this.activity.getString(R.string.error_server));
            }
        }
    }
}
