/*
 * Opens PrivacyActivity with an empty intent. Checks that its web view loads the policy page with
 * JavaScript enabled, and that tapping the back view finishes the screen.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.prisafen.baidumap.ui.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's privacy policy page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsThePolicyPageAndTheTitleBackCloses() {
        Activity screen = Robolectric.buildActivity(PrivacyActivity.class, new Intent()).setup().get();
        WebView page = screen.findViewById(R.id.privacy_view);
        // Robolectric's shadow records the URL given to the last load call rather than rendering
        // the page.
        assertEquals("https://privacy.example/wxpay/privacyPolicies.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
