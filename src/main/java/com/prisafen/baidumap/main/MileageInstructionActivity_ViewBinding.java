/*
 * Binds MileageInstructionActivity's views. The webview view goes into the activity's webView
 * field, and taps on the know view call know with that view cast to Button.
 */
package com.prisafen.baidumap.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisafen.baidumap.R;

public class MileageInstructionActivity_ViewBinding<T extends MileageInstructionActivity> implements Unbinder {
  private T target;

  public MileageInstructionActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the layout has no such id; the string names the field in that
    // error.
    view = Utils.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = Utils.castView(view, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.know, "method 'know'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has
    // finished posting, which stops double starts.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.know(Utils.castParam(p0, "doClick", 0, "know", 0, Button.class));
        }
      });
  }

  @Override public void unbind() {
    // unbind clears only the field reference; the click listener set on the know view stays
    // attached.
    target.webView = null;
  }
}
