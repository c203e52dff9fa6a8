/*
 * Provides the device time zone ID and a country code used to test for restricted regions.
 * getRegionCode reads the ro.miui.region system property through getSystemProperty and falls back
 * to the locale's country when that is empty; isRestrictedRegion checks the resulting code against
 * a list of three codes. Failures return an empty string instead of throwing.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RegionUtils {
    /***
     * 获取时区
     */
    public static String getTimeZoneId() {
        //获得手机的系统时区zoneID
        TimeZone tz = TimeZone.getDefault();
        String zoneID = tz.getID();
        return zoneID;
    }


    public static String getRegionCode(Locale locale) {
        try {
            String cc = RegionUtils.getSystemProperty("ro.miui.region");
            if (TextUtils.isEmpty(cc)) {
                cc = RegionUtils.getLocaleCountry(locale);
            }
            return cc;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * MIUI: ro.miui.region
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public SDK API, so it is reached by reflection; a missing
            // class or method is caught and yields "".
            Class SysProClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SysProClass.getMethod("get", new Class[] { String.class });
            String result = (String) getMethod.invoke(SysProClass, new Object[] { key });
            return result;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /***
     * US, Liberia, Myanmar
     */
    public static boolean isRestrictedRegion() {
        // The comparison is exact and case-sensitive, and an empty code from a failed lookup
        // matches none of the listed codes.
        String mCountryCode = RegionUtils.getRegionCode(Locale.getDefault());
        List<String> restrictedRegions = new ArrayList<String>();
        restrictedRegions.add("US");
        restrictedRegions.add("LR");
        restrictedRegions.add("MM");
        return restrictedRegions.contains(mCountryCode);
    }

    public static String getLocaleCountry(Locale locale) {
        String mObtainCountryCode = "";
        if (locale != null) {
            mObtainCountryCode = locale.getCountry();
        }
        return mObtainCountryCode;
    }

}
