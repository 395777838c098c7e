/*
 * Cancel listener for the locating dialog. Setting locationHandled makes $35 skip the
 * nearest-point query and makes $32 drop any result that arrives later.
 */
package cn.dalvero.rent.fragment;

import android.content.DialogInterface;

  class MainHomeFragment$33 implements DialogInterface.OnCancelListener {
    final MainHomeFragment fragment;

    MainHomeFragment$33(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
      fragment.locationHandled = true;
    }
  }
