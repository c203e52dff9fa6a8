/*
 * Parses and formats numbers and heights. Heights are held as whole inches: parseHeightToCm turns
 * "170cm" or 5'7" text into inches, and the two format methods turn inches back into
 * feet-and-inches or centimetre text depending on AppCache.isFeetHeightUnit(). splitToIntegers and
 * joinIntegers convert between integer lists and separator-joined strings, with underscore
 * shorthands. Centimetres to inches rounds but inches to centimetres truncates, so 171cm becomes
 * 67 inches and is shown as 170cm.
 */
package app.util;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppCache;

import java.util.ArrayList;
import java.util.List;

public class UnitConverter2 {

    /**
     * Null, empty or unparsable text gives defaultValue.
     */
    public static double parseDoubleOr(String str, double defaultValue) {
        if (TextUtils.isEmpty(str))
            return defaultValue;
        double value = defaultValue;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Returns inches, not centimetres. Text with neither "cm" nor a double quote gives 0. In the
     * cm form a non-numeric value throws NumberFormatException to the caller; in the feet form bad
     * numbers are caught and give 0.
     */
    public static int parseHeightToCm(String heightStr) {
        int height  = 0;
        if (TextUtils.isEmpty(heightStr)) {
            return height;
        }

        if (!heightStr.contains("cm") && !heightStr.contains("\"")) {
            return height;
        }
        if (heightStr.contains("cm")) {
            height = Integer.parseInt(heightStr.replace("cm", ""));
            height = cmToInches(height);
        } else {
            // Both quote marks become '_', so 5'7" becomes "5_7_"; split drops the trailing empty
            // piece and leaves feet "5" and inches "7", combined through
            // UnitConverter.feetToInches plus the inch part.
            heightStr = heightStr.replace("\'", "_");
            heightStr = heightStr.replace("\"", "_");
            if (!TextUtils.isEmpty(heightStr)) {
                String[] heightArray = heightStr.split("_");
                if (heightArray!= null && heightArray.length > 1) {
                    String feet =  heightArray[0];
                    String inch =  heightArray[1];
                    int temp = 0;
                    try {
                        int feetValue = Integer.valueOf(feet);
                        temp = Integer.valueOf(inch);
                        height = UnitConverter.feetToInches(feetValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    height = height + temp;
                }
            }
        }

        return height;
    }


    /**
     * Returns null for null or empty input, otherwise a list that skips parts that are not
     * integers; separator is a regex, as in String.split. Example: "1_x_3" with "_" gives [1, 3].
     */
    public static List<Integer> splitToIntegers(String value, String separator) {
        List<Integer> integers = null;
        if (!TextUtils.isEmpty(value)) {
            String[] values = value.split(separator);
            integers = new ArrayList<>();

            for (String val : values) {
                try {
                    integers.add(Integer.valueOf(val));
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return integers;
    }


    /**
     * Null elements are skipped, and a separator is added only after something has been appended,
     * so [1, null, 3] with "_" gives "1_3"; a null list gives "".
     */
    public static String joinIntegers(List<Integer> items, String separator) {
        String result = "";
        if (items != null) {
            StringBuffer sb = new StringBuffer();
            for (Integer item : items) {
                if (item != null) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(separator);
                    }
                    sb.append(item);
                }
            }
            result = sb.toString();
        }
        return result;
    }


    /**
     * Non-positive input gives "". Example: 67 inches gives 67/12 = 5 and 67%12 = 7, shown as
     * 5'7", or 170cm in metric after truncating 170.18.
     */
    public static String formatHeight(int heightInches) {
        String result = "";
        if (heightInches > 0) {
            if (AppCache.isFeetHeightUnit()) {
                // feet'inches" format, e.g. 5'7"
                result = heightInches/12 + "\'" + heightInches % 12 + "\"";
            } else {
                int height = inchesToCm(heightInches);
                result = height + "cm";
            }
        }
        return result;
    }


    /**
     * In metric, a positive AppCache.getUserHeightCmCache() replaces the converted value, so the text
     * need not match heightInches.
     */
    public static String formatHeightPreferred(int heightInches) {
        String result = "";
        if (heightInches > 0) {
            // The feet branch ignores the cached centimetre value.
            if (AppCache.isFeetHeightUnit()) {
                // feet'inches" format, e.g. 5'7"
                result = heightInches / 12 + "\'" + heightInches % 12 + "\"";
            } else {
                // Metric
                int userHeightCms = AppCache.getUserHeightCmCache();
                int height = inchesToCm(heightInches);
                if (userHeightCms > 0) {
                    height = userHeightCms;
                }
                result = height + "cm";
            }
        }
        return result;
    }


    /**
     * Rounds to the nearest inch, so 170 becomes 66.93 and then 67; zero or negative input gives
     * 0.
     */
    public static int cmToInches(int cm) {
        int inches = 0;
        if (cm > 0) {
            float inInches = cm/2.54f;
            inches = Math.round(inInches);
        }
        return inches;
    }


    /***
     * In metric usage, 1 inch is equal to 2.54 centimeters
     */
    public static int inchesToCm(int inches) {
        // The cast truncates rather than rounds, so 67 inches becomes 170.18 and then 170; zero or
        // negative input gives 0.
        int cm = 0;
        if (inches > 0) {
            float centimeters = inches * 2.54f;
            cm = (int)centimeters;
        }
        return cm;
    }


    /**
     * An underscore has no special meaning in a regex, so the split and the join treat it as a
     * plain separator and the two methods reverse each other for lists without nulls.
     */
    public static String joinWithUnderscore(List<Integer> items) {
        return joinIntegers(items, "_");
    }


    public static List<Integer> splitOnUnderscore(String value) {
        return splitToIntegers(value, "_");
    }

}
