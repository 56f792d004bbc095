// Stand-in for the AMap map SDK's checked exception (the SDK is not served).
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
