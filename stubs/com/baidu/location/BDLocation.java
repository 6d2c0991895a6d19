// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry).
package com.baidu.location;

/** One location fix, with the address getters MyLocationListener reads (nothing here sets them). */
public class BDLocation {

    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String adCode;
    private String cityCode;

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
