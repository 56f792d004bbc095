// Stand-in for the old Baidu map SDK's point type (the SDK is not served): the code only passes it around.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
}
