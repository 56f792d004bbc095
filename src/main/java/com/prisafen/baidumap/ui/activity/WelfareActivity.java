/*
 * Supplies the `activity_welfare` layout and a lazily created cache that maps view ids to views,
 * so repeated lookups skip `findViewById`.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;

import java.util.HashMap;

public final class WelfareActivity extends BaseActivity {

    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare;
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A lookup that found nothing stores null, which reads back as a miss, so that id is
        // looked up again on the next call.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Empties the cache but keeps the map, so later lookups fill it again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
