/*
 * Adds nothing to NetworkLocationListener, so fixes from GPS reach the track map's my-location
 * layer by the same path.
 */
package com.prisafen.baidumap.location;

import android.location.LocationManager;

import com.prisafen.baidumap.main.TrackMapActivity;

/**
 * The same for the GPS provider.
 */
public class GpsLocationListener extends NetworkLocationListener {

	public GpsLocationListener(TrackMapActivity activity, LocationManager lm) {
		super(activity, lm);
	}
}
