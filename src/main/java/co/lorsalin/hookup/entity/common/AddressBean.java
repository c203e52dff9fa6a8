/*
 * Holds an address as city, region and country. createAddress parses them from one comma-space
 * separated string, and getAddress or getRegionAndCountry join them back for display. The factory
 * decides which part goes where by counting parts, and both join methods trim each part and skip
 * empty ones.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

/**
 * 地址
 */
public class AddressBean {

    private String city;
    private String region;
    private String country;

    /**
     * Splits on ", " and maps the parts by count. "A, B, C, D" gives region "A, B", city C,
     * country D. "X, Y, Z" gives city X, region Y, country Z. "X, Y" gives city X and Y for
     * both region and country. A single part fills region and country. Null or empty input leaves
     * all fields null.
     */
    public static AddressBean createAddress(String address) {
        AddressBean bean = new AddressBean();
        if (!TextUtils.isEmpty(address)) {
            // String.split takes a regex and drops trailing empty parts, so "X, Y, " is treated as
            // two parts.
            String[] addressStrArray = address.split(", ");
            // With these empty-string defaults, non-empty input never leaves a field null; input
            // such as ", " splits into zero parts, matches no branch and sets all three fields to
            // "".
            String tmpCity = "";
            String tmpRegion = "";
            String tmpCountry = "";
            if (addressStrArray.length == 3) {
                tmpCity = addressStrArray[0];
                tmpRegion = addressStrArray[1];
                tmpCountry = addressStrArray[2];
            } else if (addressStrArray.length == 2) {
                tmpCity = addressStrArray[0];
                tmpRegion = addressStrArray[1];
                tmpCountry = addressStrArray[1];
            } else if (addressStrArray.length == 1) {
                tmpRegion = addressStrArray[0];
                tmpCountry = addressStrArray[0];
            } else if (addressStrArray.length > 3) {
                tmpCity = addressStrArray[addressStrArray.length - 2];
                tmpCountry = addressStrArray[addressStrArray.length - 1];
                StringBuffer tmpRegionBuffer = new StringBuffer();
                for (int i = 0; i < addressStrArray.length - 2; i++) {
                    String tmName = addressStrArray[i];
                    if (!TextUtils.isEmpty(tmName)) {
                        if (!TextUtils.isEmpty(tmpRegionBuffer.toString())) {
                            tmpRegionBuffer.append(", ");
                        }
                        tmpRegionBuffer.append(tmName);
                    }
                }
                tmpRegion = tmpRegionBuffer.toString();
            }
            bean.setCity(tmpCity);
            bean.setRegion(tmpRegion);
            bean.setCountry(tmpCountry);
        }
        return bean;
    }

    /**
     * Joins the trimmed non-empty parts in city, region, country order with ", ";
     * createAddress("X, Y, Z").getAddress() gives "X, Y, Z".
     */
    public String getAddress() {
        StringBuffer addressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            addressBuffer.append(city.trim());
            addressBuffer.append(", ");
        }
        if (!TextUtils.isEmpty(region)) {
            addressBuffer.append(region.trim());
            addressBuffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            addressBuffer.append(country.trim());
        }
        return addressBuffer.toString();
    }

    /**
     * The separator is added only when region has already produced text, so an empty region and
     * country "Z" give just "Z".
     */
    public String getRegionAndCountry() {
        StringBuffer addressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(region)) {
            addressBuffer.append(region.trim());
        }
        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(addressBuffer.toString())) {
                addressBuffer.append(", ");
            }
            addressBuffer.append(country.trim());
        }
        return addressBuffer.toString();
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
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
