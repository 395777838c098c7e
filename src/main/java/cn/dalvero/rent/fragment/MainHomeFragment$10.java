/*
 * Click listener that forwards any tap to the fragment's closePower and ignores the clicked view.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

  class MainHomeFragment$10 implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFragment$10(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) { fragment.closePower();
    }
  }
