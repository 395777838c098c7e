package cn.dalvero.rent.activity;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.model.AppVersion;
import cn.dalvero.rent.util.ApkInstaller;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.SnackbarUtils;

import rx.functions.Action1;

class VersionInfoActivity$1 implements Action1 {
  final VersionInfoActivity activity;

  VersionInfoActivity$1(VersionInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object o) {
    checkVersion((AppVersion) o);
  }

  /**
   * An installed code equal to or above the server's counts as current. With installed 12 and
   * server 12, the snackbar shows; with server 13, the update dialog opens.
   */
  public void checkVersion(AppVersion appVersion) {
    if (ApkInstaller.getVersionCode(MyApplication.getInstance().getPackageName()) >= appVersion.getCode()) {
      SnackbarUtils.showLong("已经是最新版本");
    } else {
      DialogUtil.showMessageDialog(this.activity, "检测到新版本是否更新?", new VersionInfoActivity$1$1(this));
    }
  }
}
