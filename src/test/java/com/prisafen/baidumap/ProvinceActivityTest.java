/*
 * Checks the province picker through its ListView. Tapping a row must return that name as the
 * result and finish the screen. Each row's initial header must show only on the first row of its
 * letter. position finds a row by comparing adapter items with the name, so both tests rely on the
 * adapter's items being the province name strings themselves.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.ProvinceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The province picker lists provinces under their initials and answers the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceActivityTest {

    /**
     * A linear scan over the adapter. It throws AssertionError instead of returning -1, so a
     * missing name fails the test with that name in the message.
     */
    private static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void tappingAProvinceAnswersItsName() {
        Activity screen = Robolectric.buildActivity(ProvinceActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        int guangdong = position(list.getAdapter(), "广东");
        list.performItemClick(null, guangdong, guangdong);
        // The answer is result code 1 with the tapped name in extra "a", and the screen must be
        // finishing.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("广东", shadowOf(screen).getResultIntent().getStringExtra("a"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyTheFirstRowOfAnInitialShowsItAndChongqingFilesUnderC() {
        Activity screen = Robolectric.buildActivity(ProvinceActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        ListAdapter adapter = list.getAdapter();
        // Each getView call gets a null convertView, so every row is freshly inflated and the
        // three views share no widgets.
        View gansu = adapter.getView(position(adapter, "甘肃"), null, list);
        View guangdong = adapter.getView(position(adapter, "广东"), null, list);
        View chongqing = adapter.getView(position(adapter, "重庆"), null, list);
        // Gansu is first under G, so its header shows. Guangdong comes later under the same letter
        // and hides it. Chongqing must be filed under C.
        assertEquals("G", ((TextView) gansu.findViewById(R.id.keyTv)).getText().toString());
        assertEquals(View.VISIBLE, gansu.findViewById(R.id.keyTv).getVisibility());
        assertEquals(View.GONE, guangdong.findViewById(R.id.keyTv).getVisibility());
        assertEquals("C", ((TextView) chongqing.findViewById(R.id.keyTv)).getText().toString());
    }
}
