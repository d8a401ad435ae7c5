// Stand-in for AMap's location SDK (com.amap.api.location): a fix as the app's screens read it
// (ChoiceCityActivity, IndexFragment, HomeFragment). It is the platform Location it was made from
// (latitude, longitude, time), plus the address fields the platform Geocoder gave for it and an
// error code (LOCATION_SUCCESS, or why there is no fix, with its text).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String adCode;
    String street;
    String streetNum;
    String address;
    String poiName;
    String aoiName;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Null unless a geocoder put "citycode" in its Address extras; the AMap SDK fills it for each
     * located address.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
