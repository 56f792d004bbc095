// Stand-in for the AMap search SDK's forward geocoding result (the SDK is not used); the stand-in geocoder makes none.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
