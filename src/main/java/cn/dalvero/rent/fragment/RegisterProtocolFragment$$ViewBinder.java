/*
 * Connects a RegisterProtocolFragment's views to its fields and wires its agree button to
 * attemptRegister, then clears those fields on unbind. bind looks up each required view in the
 * source by resource ID, casts it, and stores it on the target; unbind releases the same four
 * fields.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class RegisterProtocolFragment$$ViewBinder<T extends RegisterProtocolFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvProtocol = finder.castView(finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol'"), R.id.tv_protocol, "field 'tvProtocol'");
    target.imgRegisterDescription = finder.castView(finder.findRequiredView(source, R.id.img_register_description, "field 'imgRegisterDescription'"), R.id.img_register_description, "field 'imgRegisterDescription'");
    target.tvProtocolbottom = finder.castView(finder.findRequiredView(source, R.id.tv_protocolbottom, "field 'tvProtocolbottom'"), R.id.tv_protocolbottom, "field 'tvProtocolbottom'");
    View view;
    // The button view is kept in a local so one lookup serves both the field and the click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'attemptRegister'");
    target.btnAgree = finder.castView(view, R.id.btn_agree, "field 'btnAgree'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap calls attemptRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attemptRegister();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvProtocol = null;
    target.imgRegisterDescription = null;
    target.tvProtocolbottom = null;
    target.btnAgree = null;
  }
}
