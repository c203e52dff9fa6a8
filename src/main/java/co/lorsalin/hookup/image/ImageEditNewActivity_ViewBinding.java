/*
 * Binds the image-editing screen's views from a root view into fields of ImageEditNewActivity and
 * routes eight of them to its single onClick method. The constructor looks up every view by id,
 * casts it to the field's type and, for clickable views, installs a DebouncingOnClickListener that
 * forwards to target.onClick. It keeps its own references to those eight clickable views so that
 * unbind can later remove their listeners. The binding is single-use: after unbind clears the
 * activity's fields and listeners, the instance cannot be reused.
 */
package co.lorsalin.hookup.image;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

public class ImageEditNewActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private ImageEditNewActivity target;
    /**
     * These eight fields hold the views that received click listeners, kept only so unbind can
     * detach those listeners without looking the views up again.
     */
    private View viewRbEmoji;
    private View viewRbFilter;
    private View viewRbMosaic;
    private View viewRbDoodle;
    private View viewTvDone;
    private View viewTvCancel;
    private View viewIvUndoDoodle;
    private View viewIvUndoMosaic;

    /**
     * Must run on the UI thread with a source view whose hierarchy already contains every id used
     * below; findRequiredView throws when an id is absent, so a layout change that drops one of
     * these ids fails here rather than later with a null field.
     */
    @UiThread
    public ImageEditNewActivity_ViewBinding(final ImageEditNewActivity target, View source) {
        this.target = target;

        // The quoted text names the field and appears in the exception message if the view is
        // missing or has the wrong class.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'mImgView'", IMGView.class);
        target.mRecyclerViewEmoji = Utils.findRequiredViewAsType(source, R.id.recycler_view_emoji, "field 'mRecyclerViewEmoji'", RecyclerView.class);
        target.mRecyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'mRecyclerViewFilter'", RecyclerView.class);
        // One local is reused for each clickable view: it is looked up untyped first so the same
        // reference can be both cast into the field and given a listener.
        View view;
        // The message mentions both the field and the onClick method because this single lookup
        // serves both bindings.
        view = Utils.findRequiredView(source, R.id.rb_emoji, "field 'mRbEmoji' and method 'onClick'");
        target.mRbEmoji = Utils.castView(view, R.id.rb_emoji, "field 'mRbEmoji'", RadioButton.class);
        viewRbEmoji = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap on this
        // button reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight clickable views share this target method, so onClick must tell them
                // apart itself, typically by the clicked view's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_filter, "field 'mRbFilter' and method 'onClick'");
        target.mRbFilter = Utils.castView(view, R.id.rb_filter, "field 'mRbFilter'", RadioButton.class);
        viewRbFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_mosaic, "field 'mRbMosaic' and method 'onClick'");
        target.mRbMosaic = Utils.castView(view, R.id.rb_mosaic, "field 'mRbMosaic'", RadioButton.class);
        viewRbMosaic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_doodle, "field 'mRbDoodle' and method 'onClick'");
        target.mRbDoodle = Utils.castView(view, R.id.rb_doodle, "field 'mRbDoodle'", RadioButton.class);
        viewRbDoodle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
        target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", FontMuse700TextView.class);
        viewTvDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views from here to mTvTipDoodle are bound without listeners, so no reference to them is
        // kept for unbind.
        target.mLayoutOp = Utils.findRequiredViewAsType(source, R.id.layout_op, "field 'mLayoutOp'", LinearLayout.class);
        target.mTvTipMosaic = Utils.findRequiredViewAsType(source, R.id.tv_tip_mosaic, "field 'mTvTipMosaic'", FontMuse500TextView.class);
        target.mTvTipDoodle = Utils.findRequiredViewAsType(source, R.id.tv_tip_doodle, "field 'mTvTipDoodle'", FontMuse500TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", FontMuse700TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mModeGroup = Utils.findRequiredViewAsType(source, R.id.rg_modes, "field 'mModeGroup'", RadioGroup.class);
        target.mLayoutSubOp = Utils.findRequiredViewAsType(source, R.id.layout_sub_op, "field 'mLayoutSubOp'", FrameLayout.class);
        target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'mColorPicker'", ColorPickerView.class);
        target.mLayoutDoodle = Utils.findRequiredViewAsType(source, R.id.layout_doodle, "field 'mLayoutDoodle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_undo_doodle, "field 'mIvUndoDoodle' and method 'onClick'");
        target.mIvUndoDoodle = Utils.castView(view, R.id.iv_undo_doodle, "field 'mIvUndoDoodle'", ImageView.class);
        viewIvUndoDoodle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_undo_mosaic, "field 'mIvUndoMosaic' and method 'onClick'");
        target.mIvUndoMosaic = Utils.castView(view, R.id.iv_undo_mosaic, "field 'mIvUndoMosaic'", ImageView.class);
        viewIvUndoMosaic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    }

    /**
     * Detaches the activity from its views so that neither side keeps the other alive. Subclasses
     * overriding this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before any other work, so a
        // repeated call fails fast with IllegalStateException instead of acting on cleared state.
        ImageEditNewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every view field bound in the constructor, including the non-clickable ones.
        target.mLayoutRoot = null;
        target.mImgView = null;
        target.mRecyclerViewEmoji = null;
        target.mRecyclerViewFilter = null;
        target.mRbEmoji = null;
        target.mRbFilter = null;
        target.mRbMosaic = null;
        target.mRbDoodle = null;
        target.mTvDone = null;
        target.mLayoutOp = null;
        target.mTvTipMosaic = null;
        target.mTvTipDoodle = null;
        target.mTvCancel = null;
        target.mModeGroup = null;
        target.mLayoutSubOp = null;
        target.mColorPicker = null;
        target.mLayoutDoodle = null;
        target.mIvUndoDoodle = null;
        target.mIvUndoMosaic = null;
        target.mViewLine = null;

        // Each listener is removed before the view reference is dropped, because the anonymous
        // listener captures the activity and would otherwise keep it reachable through the view.
        viewRbEmoji.setOnClickListener(null);
        viewRbEmoji = null;
        viewRbFilter.setOnClickListener(null);
        viewRbFilter = null;
        viewRbMosaic.setOnClickListener(null);
        viewRbMosaic = null;
        viewRbDoodle.setOnClickListener(null);
        viewRbDoodle = null;
        viewTvDone.setOnClickListener(null);
        viewTvDone = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewIvUndoDoodle.setOnClickListener(null);
        viewIvUndoDoodle = null;
        viewIvUndoMosaic.setOnClickListener(null);
        viewIvUndoMosaic = null;
    }
}
