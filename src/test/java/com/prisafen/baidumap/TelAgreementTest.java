/*
 * Robolectric tests for the phone-alarm terms screen, opened with and without its agree button
 * through the "isHasBtn" extra. Agreeing must request only WRITE_CONTACTS, answer 200 and finish.
 * Without the button, pressing back answers 199 and sets "flag" to false.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisafen.baidumap.ui.activity.TelAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone-alarm terms, opened by the command screen for result 200. */
@RunWith(RobolectricTestRunner.class)
public class TelAgreementTest {

    private static Activity open(boolean hasButton) {
        Intent intent = new Intent().putExtra("isHasBtn", hasButton);
        return Robolectric.buildActivity(TelAgreement.class, intent).setup().get();
    }

    @Test
    public void agreeingAsksForContactsAndAnswers200() {
        Activity screen = open(true);
        screen.findViewById(R.id.btn_ok).performClick();
        // assertArrayEquals checks the whole array, so any extra permission in the same request
        // would fail the test.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_CONTACTS},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(200, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheButtonBackAnswers199WithTheFlag() {
        Activity screen = open(false);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_ok).getVisibility());
        screen.onBackPressed();
        assertEquals(199, shadowOf(screen).getResultCode());
        // The default of true means a result without a "flag" extra fails too, so the extra must
        // be present and false.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("flag", true));
    }
}
