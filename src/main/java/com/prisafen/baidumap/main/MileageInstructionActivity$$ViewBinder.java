package com.prisafen.baidumap.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisafen.baidumap.R;

/**
 * Looks up webView and the know button; findRequiredView throws if either id is absent from the
 * layout.
 */
public class MileageInstructionActivity$$ViewBinder<T extends MileageInstructionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.know, "method 'know'");
    // The debouncing listener drops rapid repeat clicks, so know runs once per burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.know(finder.<Button>castParam(p0, "doClick", 0, "know", 0));
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays attached to the view.
    target.webView = null;
  }
}
