/*
 * Wires the agree_wx view of a WxAgreement to its agreee method. bind finds the view and sets a
 * DebouncingOnClickListener, which casts the clicked view to Button and passes it on. unbind has
 * nothing to release.
 */
package com.prisafen.baidumap.main;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisafen.baidumap.R;

public class WxAgreement$$ViewBinder<T extends WxAgreement> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agree_wx, "method 'agreee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreee((Button) finder.castParam(p0, "doClick", 0, "agreee", 0));
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
