/*
 * Checks both ways out of MsgAgreement when it is started with isHasBtn true: btn_ok finishes it
 * with 201, and the back title answers 199.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prisafen.baidumap.ui.activity.MsgAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS-alarm terms, opened by the command screen for result 201. */
@RunWith(RobolectricTestRunner.class)
public class MsgAgreementTest {

    @Test
    public void agreeingAnswers201AndTheTitleBackAnswers199() {
        Intent intent = new Intent().putExtra("isHasBtn", true);
        Activity screen = Robolectric.buildActivity(MsgAgreement.class, intent).setup().get();
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(201, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // A second screen is built from the same intent, since the first is already finishing.
        Activity again = Robolectric.buildActivity(MsgAgreement.class, intent).setup().get();
        again.findViewById(R.id.back).performClick();
        assertEquals(199, shadowOf(again).getResultCode());
        // getBooleanExtra defaults to false here, so this passes only if the screen put flag true
        // into its result.
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("flag", false));
    }
}
