/*
 * Holds fixed integer ids for drawable resources as public constants. The private constructor
 * stops instances from being made with new outside the class.
 */
package app.res;

public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int ic_svstatus_error = 2131231450;

    public static final int ic_svstatus_info = 2131231451;

    public static final int ic_svstatus_loading = 2131231452;

    public static final int ic_svstatus_success = 2131231453;

    public static final int bg_overlay_gradient = 2131231032;

    public static final int bg_svprogresshuddefault = 2131231067;


}
