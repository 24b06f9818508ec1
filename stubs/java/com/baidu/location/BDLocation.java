// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a fix as LocationClient reads it from settings.
package com.baidu.location;

public class BDLocation {

	private final String province;
	private final String city;
	private final String district;
	private final double latitude;
	private final double longitude;

	BDLocation(String province, String city, String district, double latitude, double longitude) {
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

	/** The address as the SDK gives it: province, city and district run together. */
	public String getAddrStr() {
		StringBuilder addr = new StringBuilder();
		for (String part : new String[] { province, city, district }) {
			if (part != null) {
				addr.append(part);
			}
		}
		return addr.length() == 0 ? null : addr.toString();
	}
}
