/*
 * Converts feet to inches and kilometres to miles by fixed factors. kmToMilesCeil rounds up, so 5
 * km gives 4.
 */
package app.util;

public class UnitConverter {

    public static int feetToInches(int foot) {
        return foot * 12;
    }

    /**
    * KM转miles
    */
    public static double kmToMiles(double kms) {
        return kms * 0.621;
    }

    /**
     * KM转miles,向上取整
     */
    public static int kmToMilesCeil(int kms) {
        return (int) Math.ceil(kms * 0.621);
    }
}
