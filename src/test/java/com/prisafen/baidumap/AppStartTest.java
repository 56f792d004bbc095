/*
 * Checks that the application Robolectric builds from the manifest starts with a map manager and a
 * message API in place, and with the map SDK initialised.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.SDKInitializer;
import com.prisafen.baidumap.application.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsUpMapAndWeChat() {
        // The cast holds only while the manifest names MainApplication as its application class.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.mapManager);
        assertNotNull(app.getMsgApi());
        assertTrue(SDKInitializer.isInitialized());
    }
}
