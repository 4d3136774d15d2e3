// Stand-in for the Baidu location SDK's BDLocation: a place (province, city, district, lat/lng).
package com.baidu.location;

public class BDLocation {
	private final String province, city, district;
	private final double latitude, longitude;

	/**
	 * Fields are fixed at construction here, while the SDK's BDLocation has setters such as
	 * setLatitude.
	 */
	public BDLocation(String province, String city, String district, double latitude, double longitude) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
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

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
