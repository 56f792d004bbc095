/*
 * One Robolectric test for the WeChat-alarm terms. Pressing agree must launch WeChat, hide the
 * agree button and send a "wx.refresh" broadcast with wx=true. It must also turn the channel on at
 * the platform, so the terminal's "pushopen" field reads APPWX. StandIn.reset() before the test
 * gives the terminal its starting state, so that field shows the effect of this agreement.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.prisafen.baidumap.ui.activity.WxAgreement;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat-alarm terms: agreeing turns the channel on at the platform and opens WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WxAgreementTest {
    private static final String SN = "868120000000001";

    @Before
    public void seed() throws Exception {
        StandIn.reset();
    }

    @Test
    public void agreeingOpensTheWeChatChannelAndLaunchesWeChat() throws Exception {
        Intent intent = new Intent().putExtra("isHasBtn", true).putExtra("sn", SN);
        Activity screen = Robolectric.buildActivity(WxAgreement.class, intent).setup().get();
        View agree = screen.findViewById(R.id.agree_wx);
        // Clicking agree starts WeChat at once, but the platform call and the broadcast follow its
        // reply.
        agree.performClick();

        assertEquals("com.tencent.mm", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(View.GONE, agree.getVisibility());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Pumps the main looper for up to 250 rounds of 20 ms, about 5 seconds, until a broadcast
        // has been recorded.
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("wx.refresh", sent.get(0).getAction());
        assertTrue(sent.get(0).getBooleanExtra("wx", false));

        StandInTest.Answer terminal = new StandInTest.Answer();
        // Reads the terminal back from the platform by serial to confirm the channel setting
        // reached the server, not just the screen.
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerGZ").addParams("sn", SN).build().execute(terminal);
        assertEquals("APPWX", JSON.parseObject(terminal.await()).getJSONObject("datas").getString("pushopen"));
    }
}
