/*
 * Binds AllListFragment's listView and smartRefreshLayout to the views with those ids in the
 * inflated layout, and clears both fields again on unbind. findRequiredViewAsType fails at bind
 * time if a view is missing or has another type, instead of leaving a null field.
 */
package com.prisafen.baidumap.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisafen.baidumap.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllListFragment_ViewBinding implements Unbinder {
  private AllListFragment target;

  public AllListFragment_ViewBinding(AllListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllListFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.smartRefreshLayout = null;
  }
}
