/*
 * Generated ButterKnife binder that looks up each @BindView view of StreetViewActivity by id,
 * assigns it to the matching field, and clears those fields again in unbind.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.MapView;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

public class StreetViewActivity_ViewBinding implements Unbinder {
  private StreetViewActivity target;

  public StreetViewActivity_ViewBinding(StreetViewActivity target) {
    // The single-argument form searches the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StreetViewActivity_ViewBinding(StreetViewActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type fails with an exception that quotes
    // the field description string.
    target.panoramaView = Utils.findRequiredViewAsType(source, R.id.panorama, "field 'panoramaView'", PanoramaView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvCarState = Utils.findRequiredViewAsType(source, R.id.tv_car_state, "field 'tvCarState'", TextView.class);
    target.tvCarDianmen = Utils.findRequiredViewAsType(source, R.id.tv_car_dianmen, "field 'tvCarDianmen'", TextView.class);
    target.tvCarDianya = Utils.findRequiredViewAsType(source, R.id.tv_car_dianya, "field 'tvCarDianya'", TextView.class);
    target.tvCarFangdao = Utils.findRequiredViewAsType(source, R.id.tv_car_fangdao, "field 'tvCarFangdao'", TextView.class);
    target.tvCarPower = Utils.findRequiredViewAsType(source, R.id.tv_car_power, "field 'tvCarPower'", TextView.class);
    target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
    target.tvCarAddr = Utils.findRequiredViewAsType(source, R.id.tv_car_addr, "field 'tvCarAddr'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.street_view_title, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    StreetViewActivity target = this.target;
    // unbind works once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panoramaView = null;
    target.mapView = null;
    target.tvCarState = null;
    target.tvCarDianmen = null;
    target.tvCarDianya = null;
    target.tvCarFangdao = null;
    target.tvCarPower = null;
    target.tvCarTime = null;
    target.tvCarAddr = null;
    target.titleView = null;
  }
}
