package cn.dalvero.rent.activity;

import android.view.View;

import cn.dalvero.rent.service.ApkDownloadService;
import cn.dalvero.rent.util.SnackbarUtils;

class VersionInfoActivity$1$1 implements View.OnClickListener {
  final VersionInfoActivity$1 parent;

  VersionInfoActivity$1$1(VersionInfoActivity$1 parent) {
    this.parent = parent;
  }

  /**
   * Passed as the update dialog's listener. The activity serves as the context for the download
   * service.
   */
  @Override public void onClick(View v) {
    SnackbarUtils.showShort("正在下载中...");
    ApkDownloadService.launch(parent.activity);
  }
}
