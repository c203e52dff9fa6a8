/*
 * Holds an int array of five ids plus index constants into it. Each index names one slot; for
 * example, SVCircleProgressBar_svprogress_roundWidth is 3, the fourth entry.
 */
package app.res;

public final class StyleableRes {

    private StyleableRes() {
    }
    public static final  int[] SVCircleProgressBar = new int[]{2130970020, 2130970021, 2130970022, 2130970023, 2130970024};
    public static final int SVCircleProgressBar_svprogress_max = 0;
    public static final int SVCircleProgressBar_svprogress_roundColor = 1;
    public static final int SVCircleProgressBar_svprogress_roundProgressColor = 2;
    public static final int SVCircleProgressBar_svprogress_roundWidth = 3;
    public static final int SVCircleProgressBar_svprogress_style = 4;

}
