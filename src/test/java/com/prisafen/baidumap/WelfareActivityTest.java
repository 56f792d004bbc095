/*
 * One Robolectric test confirming that the welfare centre screen shows a visible text view reading
 * 福利中心.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.WelfareActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's welfare centre, a page without activities. */
@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    @Test
    public void showsTheWelfareCentre() {
        // visible() attaches the window, which isShown() needs before it can return true.
        Activity screen = Robolectric.buildActivity(WelfareActivity.class, new Intent()).setup().visible().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole view tree. found.get(0) throws if no view holds the
        // text, which also fails the test.
        screen.getWindow().getDecorView().findViewsWithText(found, "福利中心", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0) instanceof TextView && found.get(0).isShown());
    }
}
