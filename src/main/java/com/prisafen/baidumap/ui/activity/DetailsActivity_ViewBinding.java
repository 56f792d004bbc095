/*
 * Assigns DetailsActivity's view fields from layout ids and clears them again in unbind; unlike
 * CyclingStatisticsActivity_ViewBinding, no click listeners are attached. Several fields are bound
 * to ids with different names, for example manager to manager_id, sn to sn_no and fenge to
 * divide03, so layout ids must be looked up in the calls here rather than guessed from field
 * names. Each binding can be unbound only once.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

public class DetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which is how a repeated unbind call is caught.
     */
    private DetailsActivity target;

    public DetailsActivity_ViewBinding(DetailsActivity target) {
        // Looks up views from the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of a different class throws, and the
     * description string names the affected field.
     */
    public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
        this.target = target;

        // The title is bound to title_view3, and the declared type TitleView must match the
        // layout's class or the cast fails.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view3, "field 'titleView'", TitleView.class);
        target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", EditText.class);
        target.device_model = Utils.findRequiredViewAsType(source, R.id.device_model, "field 'device_model'", TextView.class);
        target.manager = Utils.findRequiredViewAsType(source, R.id.manager_id, "field 'manager'", TextView.class);
        target.sn = Utils.findRequiredViewAsType(source, R.id.sn_no, "field 'sn'", TextView.class);
        // The SIM number and SIM password are EditText fields, which lets their text be edited,
        // while sn and device_model are plain TextView fields.
        target.sim_no = Utils.findRequiredViewAsType(source, R.id.sim_no, "field 'sim_no'", EditText.class);
        target.sim_pwd = Utils.findRequiredViewAsType(source, R.id.sim_pwd, "field 'sim_pwd'", EditText.class);
        target.addtime = Utils.findRequiredViewAsType(source, R.id.addtime, "field 'addtime'", TextView.class);
        target.endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
        target.servicetel = Utils.findRequiredViewAsType(source, R.id.ser_tel, "field 'servicetel'", TextView.class);
        // platform, recharge and wlkexpire are bound as ImageButton, so the layout views with
        // these ids must be ImageButton or one of its subclasses.
        target.platform = Utils.findRequiredViewAsType(source, R.id.platform_fee, "field 'platform'", ImageButton.class);
        target.bz = Utils.findRequiredViewAsType(source, R.id.bz, "field 'bz'", EditText.class);
        // ll, rl and key_rl hold the row containers rather than text views; changing their layout
        // class requires matching changes to the types here.
        target.ll = Utils.findRequiredViewAsType(source, R.id.item_imei, "field 'll'", LinearLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.item_sim, "field 'rl'", RelativeLayout.class);
        target.key_rl = Utils.findRequiredViewAsType(source, R.id.item_simkey, "field 'key_rl'", LinearLayout.class);
        target.item_message = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'item_message'", RelativeLayout.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.message_total, "field 'total'", TextView.class);
        target.recharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'recharge'", ImageButton.class);
        target.wlkexpire = Utils.findRequiredViewAsType(source, R.id.wlkexpire, "field 'wlkexpire'", ImageButton.class);
        // The divider views divide04, divide03 and divide01 are bound as TextView, so they must
        // stay TextView in the layout.
        target.divide04 = Utils.findRequiredViewAsType(source, R.id.divide04, "field 'divide04'", TextView.class);
        target.rl_expire = Utils.findRequiredViewAsType(source, R.id.item_sim_expire, "field 'rl_expire'", RelativeLayout.class);
        target.fenge = Utils.findRequiredViewAsType(source, R.id.divide03, "field 'fenge'", TextView.class);
        target.expire_date = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'expire_date'", TextView.class);
        target.sim_txt = Utils.findRequiredViewAsType(source, R.id.sim_txt, "field 'sim_txt'", TextView.class);
        target.divide01 = Utils.findRequiredViewAsType(source, R.id.divide01, "field 'divide01'", TextView.class);
        target.linSave = Utils.findRequiredViewAsType(source, R.id.lin_save, "field 'linSave'", LinearLayout.class);
        // rlPlatformEndtime is typed LinearLayout despite its prefix, so the layout view must be a
        // LinearLayout.
        target.rlPlatformEndtime = Utils.findRequiredViewAsType(source, R.id.rl_platform_endtime, "field 'rlPlatformEndtime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DetailsActivity target = this.target;
        // Throws on a second call, which also prevents clearing fields that a later binding may
        // have set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity holds no view
        // references after unbinding; a field added to the constructor needs a matching line here.
        target.titleView = null;
        target.device_name = null;
        target.device_model = null;
        target.manager = null;
        target.sn = null;
        target.sim_no = null;
        target.sim_pwd = null;
        target.addtime = null;
        target.endtime = null;
        target.servicetel = null;
        target.platform = null;
        target.bz = null;
        target.ll = null;
        target.rl = null;
        target.key_rl = null;
        target.item_message = null;
        target.total = null;
        target.recharge = null;
        target.wlkexpire = null;
        target.divide04 = null;
        target.rl_expire = null;
        target.fenge = null;
        target.expire_date = null;
        target.sim_txt = null;
        target.divide01 = null;
        target.linSave = null;
        target.rlPlatformEndtime = null;
    }
}
