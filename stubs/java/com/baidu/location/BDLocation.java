/*
 * Stand-in for the Baidu location SDK (not served by Maven): one located position with its address.
 * A position without coordinates is no fix: its type is none of the located types.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    private static final int TypeNone = 0;

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(double latitude, double longitude, String province, String city, String district,
               String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    /**
     * Any coordinates give TypeGpsLocation here; the real SDK reports which source located it.
     */
    public int getLocType() {
        return latitude == 0 && longitude == 0 ? TypeNone : TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getStreetNumber() {
        return streetNumber;
    }
}
