/*
 * Runs under Robolectric to give XmlDataService an Android application context, then asks it for
 * the addresses at one latitude and longitude pair, passed as strings, and expects exactly one
 * result with the given address text.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;

import com.prisafen.baidumap.model.Address;
import com.prisafen.baidumap.xml.XmlDataService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** O: the older address lookup reads the address of a point from the XML service. */
@RunWith(RobolectricTestRunner.class)
public class XmlDataServiceTest {

    @Test
    public void readsTheAddressOfAPoint() throws Exception {
        StandIn.reset();
        List<Address> found = new XmlDataService(RuntimeEnvironment.getApplication()).readXml("22.54612", "114.05871");
        assertEquals(1, found.size());
        assertEquals("广东省深圳市福田区深南大道1001号", found.get(0).getAddress());
    }
}
