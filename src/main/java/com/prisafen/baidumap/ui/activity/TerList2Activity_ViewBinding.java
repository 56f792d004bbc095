/*
 * Finds four views by id in a source view and stores them into the fields of a TerList2Activity,
 * then nulls them again on `unbind`. `Utils.findRequiredViewAsType` throws if a view is missing or
 * has the wrong type, with the quoted field name in the message.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

public class TerList2Activity_ViewBinding implements Unbinder {
  private TerList2Activity target;

  public TerList2Activity_ViewBinding(TerList2Activity target) {
    // With no source given, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TerList2Activity_ViewBinding(TerList2Activity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.linSearch = Utils.findRequiredViewAsType(source, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TerList2Activity target = this.target;
    // A second `unbind` call throws, because the first call has already cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.viewPager = null;
    target.radioGroup = null;
    target.linSearch = null;
  }
}
