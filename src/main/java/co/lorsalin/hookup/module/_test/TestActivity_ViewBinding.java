/*
 * Puts a TestActivity's buttons and text views into the activity's fields, sends clicks on four
 * buttons to its onClick method, and undoes both on unbind. The constructor looks up each required
 * view in the source view and casts the buttons and text views into the target's fields. It keeps
 * the four clickable views in private fields so unbind can detach their listeners later. unbind
 * works only once, because it clears target first and a second call finds it null.
 */
package co.lorsalin.hookup.module._test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here is how unbind detects that it has already run.
   */
  private TestActivity target;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  /**
   * btn_0 has no matching field on the activity, so this reference is the only way unbind can
   * reach its listener.
   */
  private View btn0View;

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mBtn1' and method 'onClick'");
    target.mBtn1 = Utils.castView(view, R.id.btn_1, "field 'mBtn1'", Button.class);
    btn1View = view;
    // The debouncing wrapper keeps quick repeated taps from calling onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mBtn2' and method 'onClick'");
    target.mBtn2 = Utils.castView(view, R.id.btn_2, "field 'mBtn2'", Button.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'mBtn3' and method 'onClick'");
    target.mBtn3 = Utils.castView(view, R.id.btn_3, "field 'mBtn3'", Button.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'mTvInfo1'", TextView.class);
    target.mTvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'mTvInfo2'", TextView.class);
    target.mTvInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_info_3, "field 'mTvInfo3'", TextView.class);
    // btn_0 is wired only to onClick and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_0, "method 'onClick'");
    btn0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call fails here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtn3 = null;
    target.mTvInfo1 = null;
    target.mTvInfo2 = null;
    target.mTvInfo3 = null;

    // Each listener is removed because it refers to target and would otherwise keep the activity
    // reachable from its view.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn0View.setOnClickListener(null);
    btn0View = null;
  }
}
