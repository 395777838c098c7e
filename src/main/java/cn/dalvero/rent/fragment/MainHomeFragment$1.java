/*
 * Click handler that opens the phone dialer prefilled with the app's help number.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.dalvero.rent.MyApplication;

  class MainHomeFragment$1 implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFragment$1(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        // Hyphens are stripped, so "12-34" becomes "1234". An empty result skips the dialer, and
        // ACTION_DIAL only fills in the number without placing a call.
        String number = MyApplication.getInstance().getHelpNum().replace("-", "");
        if (!TextUtils.isEmpty(number)) {
            fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
  }
