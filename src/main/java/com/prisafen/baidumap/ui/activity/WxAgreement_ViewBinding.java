/*
 * Wires a click on the `agree_wx` view to `WxAgreement.agreee`, passing the clicked view cast to
 * Button. `DebouncingOnClickListener` ignores further clicks that arrive before the same click
 * cycle has finished, and `unbind` detaches the listener.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisafen.baidumap.R;

public class WxAgreement_ViewBinding implements Unbinder {
  private WxAgreement target;

  /**
   * Kept so that `unbind` can detach the click listener from the same view.
   */
  private View agreeButton;

  public WxAgreement_ViewBinding(WxAgreement target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxAgreement_ViewBinding(final WxAgreement target, View source) {
    this.target = target;

    View view;
    agreeButton = view = Utils.findRequiredView(source, R.id.agree_wx, "method 'agreee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // `Utils.castParam` casts the clicked view to Button and throws with the method names in
        // its message if the type does not match.
        target.agreee(Utils.castParam(v, "doClick", 0, "agreee", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    agreeButton.setOnClickListener(null);
    agreeButton = null;
  }
}
