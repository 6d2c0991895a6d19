// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry).
package com.baidu.location;

/**
 * One location fix. The stand-in client only ever reports a fix of type TypeServerError, with no
 * coordinates and no address (every address getter returns null).
 */
public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeServerError = 167;

    private int locType = TypeNone;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String adCode;
    private String cityCode;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getAddrStr() {
        return addrStr;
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

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
