/*
 * Binds the views of EditPhotoActivity's layout into its annotated fields and routes clicks from
 * five views to its onClick. The constructor looks up each required view by id in the source view,
 * casts it, and assigns it to the target. For each clickable view it attaches a
 * DebouncingOnClickListener that forwards to target.onClick and keeps a reference to that view.
 * unbind later uses those references to remove the listeners and null the target's fields; until
 * then the binding holds the activity.
 */
package co.lorsalin.hookup.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.image.view.IMGView;

public class EditPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is what marks the binding as cleared.
     */
    private EditPhotoActivity target;

    /**
     * References kept only so that unbind can detach the click listeners.
     */
    private View closeAllView;
    private View rotateView;
    private View confirmView;
    private View opStickerView;
    private View doneView;

    @UiThread
    public EditPhotoActivity_ViewBinding(final EditPhotoActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with an exception naming the field when an id is missing from
        // the layout or the view has the wrong type, so a layout change shows up at bind time.
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'mImgView'", IMGView.class);
        target.mLayoutEmojiList = Utils.findRequiredViewAsType(source, R.id.layout_emoji_list, "field 'mLayoutEmojiList'", LinearLayout.class);
        target.mEmojiRecyclerView = Utils.findRequiredViewAsType(source, R.id.emoji_recycler_view, "field 'mEmojiRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_all, "field 'mIvCloseAll' and method 'onClick'");
        target.mIvCloseAll = Utils.castView(view, R.id.iv_close_all, "field 'mIvCloseAll'", ImageView.class);
        closeAllView = view;
        // The debouncing wrapper drops a click that arrives too soon after a previous one before
        // forwarding to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mIvRotate' and method 'onClick'");
        target.mIvRotate = Utils.castView(view, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
        rotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'mIvConfirm' and method 'onClick'");
        target.mIvConfirm = Utils.castView(view, R.id.iv_confirm, "field 'mIvConfirm'", ImageView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutOpBottom = Utils.findRequiredViewAsType(source, R.id.layout_op_bottom, "field 'mLayoutOpBottom'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_op_sticker, "field 'mIvOpSticker' and method 'onClick'");
        target.mIvOpSticker = Utils.castView(view, R.id.iv_op_sticker, "field 'mIvOpSticker'", ImageView.class);
        opStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The done view gets a click listener but no field, which is why unbind below has no field
        // to clear for it.
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPhotoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgView = null;
        target.mLayoutEmojiList = null;
        target.mEmojiRecyclerView = null;
        target.mIvCloseAll = null;
        target.mIvRotate = null;
        target.mIvConfirm = null;
        target.mLayoutOpBottom = null;
        target.mIvOpSticker = null;

        // The listeners are removed so that the views no longer keep the anonymous listeners, and
        // through them the activity, reachable.
        closeAllView.setOnClickListener(null);
        closeAllView = null;
        rotateView.setOnClickListener(null);
        rotateView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        opStickerView.setOnClickListener(null);
        opStickerView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
