/*
 * Holds fixed integer view and value ids as public constants. The private constructor stops
 * instances from being made with new outside the class.
 */
package app.res;

public final class IdRes {

    private IdRes() {
    }

    public static final  int sv_outmost_container = 2131297434;

    public static final  int FILL = 2131296264;

    public static final  int STROKE = 2131296282;

    public static final int circleProgressBar = 2131296468;

    public static final int ivBigLoading = 2131296631;

    public static final int ivSmallLoading = 2131296632;

    public static final int tvMsg = 2131297511;

}
