/*
 * Binds BioEditActivity's four view fields by id and sends clicks on the done button and the back
 * icon to its onClick, using ButterKnife's Utils and debounced listeners. It keeps the two
 * clickable views so that unbind can remove their listeners after nulling the fields. It holds the
 * activity only until the first unbind.
 */
package co.lorsalin.hookup.module.bioedit.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontLightTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

public class BioEditActivity_ViewBinding implements Unbinder {
  private BioEditActivity target;

  /**
   * Kept only so unbind can take the click listener off the done button.
   */
  private View doneButtonView;

  /**
   * Kept only so unbind can take the click listener off the back icon, which has no field of its
   * own.
   */
  private View backButtonView;

  @UiThread
  public BioEditActivity_ViewBinding(BioEditActivity target, View source) {
    this.target = target;

    View view;
    // The done button is both a field and a click source. It is found once as a plain View and
    // then cast to FontLightTextView for the field, and a missing id or a wrong type throws with
    // the description string.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onClick'");
    target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", FontLightTextView.class);
    doneButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtBio = Utils.findRequiredViewAsType(source, R.id.et_bio, "field 'mEtBio'", FontEditText.class);
    target.mTvRemainWord = Utils.findRequiredViewAsType(source, R.id.tv_remain_word, "field 'mTvRemainWord'", FontRegularTextView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    // iv_left is looked up only to attach the click listener; no field stores it.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BioEditActivity target = this.target;
    // Target is nulled first, so a second unbind throws here before anything is cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDone = null;
    target.mEtBio = null;
    target.mTvRemainWord = null;
    target.mLayoutRoot = null;

    // Removing the listeners stops the views from holding the activity through them; both view
    // references are then dropped.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
