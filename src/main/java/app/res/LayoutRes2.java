/*
 * Holds two fixed layout resource ids as constants, with a private constructor.
 */
package app.res;

public final class LayoutRes2 {

  private LayoutRes2() {
  }

  public static final  int layout_svprogresshud = 2131493136;
  public static final int view_svprogressdefault = 2131493246;
}
