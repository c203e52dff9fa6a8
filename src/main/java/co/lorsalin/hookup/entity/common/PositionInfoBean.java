/*
 * Splits a comma-separated address into city, region and country, then rebuilds display strings
 * from those parts. createAddress fills the fields that getAddress and getRegionAndCountry later
 * join back with ", ".
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

public class PositionInfoBean {
	private String city;
	private String country;
	private String region;

	/**
	 * Empty or null input gives a bean whose three fields stay null; otherwise all three are set,
	 * possibly to "". The split uses the exact two-character separator ", ", so "A,B" counts as
	 * one part.
	 */
	public static PositionInfoBean createAddress(String address) {
		PositionInfoBean bean = new PositionInfoBean();
		if (TextUtils.isEmpty(address))
			return bean;
		String[] parts = address.split(", ");
		String city = "";
		String region = "";
		String country = "";
		int length = parts.length;
		// "A, B, C" gives city A, region B and country C.
		if (length == 3) {
			city = parts[0];
			region = parts[1];
			country = parts[2];
		} else if (length == 2) {
			city = parts[0];
			region = parts[1];
			country = parts[1];
		} else if (length == 1) {
			region = parts[0];
			country = parts[0];
		} else if (length > 3) {
			country = parts[length - 1];
			city = parts[(length - 2)];
			StringBuffer buffer = new StringBuffer();
			for (int j = 0; j < length - 2; j++) {
				String part = parts[j];
				if (!TextUtils.isEmpty(part)) {
					if (!TextUtils.isEmpty(buffer.toString()))
						buffer.append(", ");
					buffer.append(part);
				}
			}
			region = buffer.toString();
		}
		bean.setCity(city);
		bean.setRegion(region);
		bean.setCountry(country);
		return bean;
	}

	/**
	 * Each non-empty field is trimmed, and city and region are each followed by ", ", so a missing
	 * country leaves a trailing separator, as in "A, B, ".
	 */
	public String getAddress() {
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(this.city)) {
			buffer.append(this.city.trim());
			buffer.append(", ");
		}
		if (!TextUtils.isEmpty(this.region)) {
			buffer.append(this.region.trim());
			buffer.append(", ");
		}
		if (!TextUtils.isEmpty(this.country))
			buffer.append(this.country.trim());
		return buffer.toString();
	}

	public String getRegionAndCountry() {
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(this.region))
			buffer.append(this.region.trim());
		if (!TextUtils.isEmpty(this.country)) {
			if (!TextUtils.isEmpty(buffer.toString()))
				buffer.append(", ");
			buffer.append(this.country.trim());
		}
		return buffer.toString();
	}

	public String getCity() {
		return this.city;
	}

	public String getCountry() {
		return this.country;
	}

	public String getRegion() {
		return this.region;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
