/*
 * Checks LocationService against the Baidu map of TrackMapActivity. Setup grants the phone-state
 * and location permissions, logs in through SplashActivity, opens the terminal list in
 * MainTabActivity and clicks its second entry to reach TrackMapActivity, then enables the network
 * provider. report() feeds a location through the shadow location manager and drains the looper.
 * shown() reads the map's myLocationData, so a test can see whether the service passed the phone's
 * position on.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.baidu.mapapi.map.MyLocationData;
import com.prisafen.baidumap.location.LocationService;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.main.SplashActivity;
import com.prisafen.baidumap.main.TrackMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone's own position on the older track screen, from the phone's location manager and telephony. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private TrackMapActivity track;
    private LocationManager lm;

    @Before
    public void openTrackScreen() throws Exception {
        StandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent login = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("UserData", "demo").putExtra("PwdData", "E10ADC3949BA59ABBE56E057F20F883E");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, login).setup().get();
        // The splash screen finishes once the login succeeds, and its next started intent builds
        // the tab screen.
        Await.until("logged in", 10, splash::isFinishing);
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = tab.findViewById(R.id.track_list);
        // Three terminals are listed. Item 1 is clicked through one of the list's child views, and
        // the intent started by that click builds the track screen.
        Await.until("terminals listed", 10, () -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1);
        track = Robolectric.buildActivity(TrackMapActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        lm = (LocationManager) track.getSystemService(Context.LOCATION_SERVICE);
        // report() sends its fixes on the network provider, so that provider is enabled here.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void report(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
        // Idling runs the callbacks posted to the main looper before the test reads the map.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private MyLocationData shown() {
        return (MyLocationData) MapContent.field(track.mBaiduMap, "myLocationData");
    }

    @Test
    public void phonePositionIsShownUntilTheServiceStops() {
        TelephonyManager tm = (TelephonyManager) track.getSystemService(Context.TELEPHONY_SERVICE);
        // A device id is set so the service starts. The next test shows that without one the
        // service shows an emulator toast and puts nothing on the map.
        shadowOf(tm).setDeviceId("861234567890123");
        LocationService service = new LocationService(track);
        service.startLocationService();
        report(22.6001, 114.0502);
        assertEquals(22.6001, shown().latitude, 1e-9);
        assertEquals(114.0502, shown().longitude, 1e-9);
        // After stopping, a new fix leaves the shown latitude at the old value, so updates no
        // longer reach the map.
        service.stopLocationService();
        report(22.7, 114.1);
        assertEquals(22.6001, shown().latitude, 1e-9);
    }

    @Test
    public void phoneWithoutImeiIsTakenForAnEmulatorAndSkipped() {
        // No device id is set on the telephony shadow in this test.
        new LocationService(track).startLocationService();
        assertEquals("定位模块跳过模拟器", ShadowToast.getTextOfLatestToast());
        report(22.6001, 114.0502);
        assertNull(shown());
    }
}
