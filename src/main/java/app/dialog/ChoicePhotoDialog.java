/*
 * Shows a full-screen photo-source picker that slides in from the bottom and reports the user's
 * choice through ChoicePhotoListener. The constructor inflates the layout and caches the views
 * that applyTheme and showCamera later restyle. It also routes clicks on the four option rows and
 * on the root backdrop to onClick. Each handled click calls one listener method and then
 * dismisses. A close reported by the content layout is treated as a cancel. applyTheme and
 * showCamera read fields that only the constructor assigns.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import app.util.ResourceUtils;
import app.util.TextViewGradient;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class ChoicePhotoDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView takePhotoText;
    private FontSemiBoldTextView googlePhotosText;
    private FontSemiBoldTextView cameraRollText;
    private FontSemiBoldTextView chooseLocationText;
    /**
     * Kept as a field so showCamera can reveal the location row after construction.
     */
    private LinearLayout chooseLocationLayout;
    private FontMediueTextView noNudesText;
    /**
     * May be null; every callback site checks it, so the dialog still dismisses even when nobody
     * is notified.
     */
    private ChoicePhotoListener listener;
    private DlgContentLinearLayout contentLayout;
    private View barView;
    private ImageView takePhotoButton;
    private ImageView googlePhotosButton;
    private ImageView cameraRollButton;
    private ImageView chooseLocationButton;
    private LinearLayout itemLayout;

    /**
     * setContentView must come before the findViewById calls, because the view lookups search the
     * content that was just set.
     */
    public ChoicePhotoDialog(Context context, ChoicePhotoListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_choice_photo_2);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        LinearLayout takePhotoLayout = (LinearLayout) findViewById(R.id.layout_take_a_photo);
        LinearLayout googlePhotosLayout = (LinearLayout) findViewById(R.id.layout_google_photos);
        LinearLayout cameraRollLayout = (LinearLayout) findViewById(R.id.layout_choose_from_camera_roll);
        chooseLocationLayout = (LinearLayout) findViewById(R.id.layout_choose_location);
        itemLayout = (LinearLayout) findViewById(R.id.layout_item);
        barView = findViewById(R.id.view_bar);
        takePhotoText = (FontSemiBoldTextView) findViewById(R.id.tv_take_a_photo);
        googlePhotosText = (FontSemiBoldTextView) findViewById(R.id.tv_google_photos);
        cameraRollText = (FontSemiBoldTextView) findViewById(R.id.tv_choose_from_camera_roll);
        chooseLocationText = (FontSemiBoldTextView) findViewById(R.id.tv_choose_location);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_a_photo_btn);
        googlePhotosButton = (ImageView) findViewById(R.id.iv_google_photos_btn);
        cameraRollButton = (ImageView) findViewById(R.id.iv_choose_from_camera_roll_btn);
        chooseLocationButton = (ImageView) findViewById(R.id.iv_choose_location_btn);
        noNudesText = (FontMediueTextView) findViewById(R.id.tv_no_nudes);
        // All option rows share this dialog as their click handler; onClick tells them apart by
        // view id.
        takePhotoLayout.setOnClickListener(this);
        googlePhotosLayout.setOnClickListener(this);
        cameraRollLayout.setOnClickListener(this);
        chooseLocationLayout.setOnClickListener(this);
        // The root fills the whole window (see setupWindow), so a tap on the backdrop around the
        // content lands here and is handled as a cancel.
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        // Runs after the content is set, so the window already holds the inflated layout when its
        // flags and size are applied.
        setupWindow();

        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // A close from the content layout counts as a cancel: the listener hears onCancel before
        // dismiss. The anonymous class reads the constructor parameter, which is the same object
        // stored in the field.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Makes the dialog an edge-to-edge, full-size sheet with a bottom slide animation.
     */
    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets the layout extend behind the status bar while keeping stable insets; with the
        // transparent status bar color below, the backdrop reaches the top of the screen.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // A full-size window means the root layout, not the system, receives taps around the
        // content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_in_out);
        // Dialog's own callback re-applies the updated attributes to the window.
        onWindowAttributesChanged(lp);
        // With a transparent window background, only the layout's own drawables are visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back press and outside touches cancel through Dialog's built-in handling, which does not
        // pass through onClick.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only the value 1 selects the *_dark drawables and white text; every other value, including 0
     * or negatives, takes the light branch. Both branches restyle the same buttons, texts, content
     * background, bar and divider.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            takePhotoButton.setImageResource(R.drawable.ic_take_p_dark);
            takePhotoButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            googlePhotosButton.setImageResource(R.drawable.ic_google_photos_dark);
            googlePhotosButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            cameraRollButton.setImageResource(R.drawable.ic_camera_roll_dark);
            cameraRollButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            chooseLocationButton.setImageResource(R.drawable.ic_location_b_dark);
            chooseLocationButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));

            // The sheet background, the bar view and the item divider are swapped together so the
            // container matches the buttons.
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));

            takePhotoText.setTextColor(ResourceUtils.getColor2(R.color.white));
            googlePhotosText.setTextColor(ResourceUtils.getColor2(R.color.white));
            cameraRollText.setTextColor(ResourceUtils.getColor2(R.color.white));
            chooseLocationText.setTextColor(ResourceUtils.getColor2(R.color.white));
            noNudesText.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            takePhotoButton.setImageResource(R.drawable.ic_take_p);
            takePhotoButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            googlePhotosButton.setImageResource(R.drawable.ic_google_photos);
            googlePhotosButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            cameraRollButton.setImageResource(R.drawable.ic_camera_roll);
            cameraRollButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            chooseLocationButton.setImageResource(R.drawable.ic_location_b);
            chooseLocationButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));

            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));

            takePhotoText.setTextColor(ResourceUtils.getColor2(R.color.black));
            googlePhotosText.setTextColor(ResourceUtils.getColor2(R.color.black));
            cameraRollText.setTextColor(ResourceUtils.getColor2(R.color.black));
            chooseLocationText.setTextColor(ResourceUtils.getColor2(R.color.black));
            // In the light branch the disclaimer text first gets a solid color, then
            // TextViewGradient.applyGradient receives start and end colors resolved from
            // resources; the dark branch sets only solid white.
            noNudesText.setTextColor(ResourceUtils.getColor2(R.color.color_ba5));

            int startColorInt = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int endColorInt = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(noNudesText, startColorInt, endColorInt);
        }
    }

    /**
     * Reveals the location row and relabels the take-photo row with the camera string; the null
     * checks let it run even if the layout lacks these views.
     */
    public void showCamera() {
        if (chooseLocationLayout != null) {
            chooseLocationLayout.setVisibility(View.VISIBLE);
        }
        if (takePhotoText != null) {
            takePhotoText.setText(ResourceUtils.getString2(R.string.camera));
        }
    }

    @Override
    public void onClick(View view) {
        // Every option case notifies the listener before it dismisses, so the callback runs while
        // the dialog is still showing. An id that no case matches leaves the dialog open.
        switch (view.getId()) {
            case R.id.layout_take_a_photo: {
                if (listener != null) {
                    listener.onTakePhoto();
                }
                dismiss();
                break;
            }
            case R.id.layout_google_photos: {
                if (listener != null) {
                    listener.onChooseGooglePhotos();
                }
                dismiss();
                break;
            }
            case R.id.layout_choose_from_camera_roll: {
                if (listener != null) {
                    listener.onChooseCameraRoll();
                }
                dismiss();
                break;
            }
            case R.id.layout_choose_location: {
                if (listener != null) {
                    listener.onChooseLocation();
                }
                dismiss();
                break;
            }
            // Backdrop taps share the cancel path with the content id.
            case R.id.layout_root:
            case R.id.layout_content: {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * One of these methods is called per handled click; onCancel is also reached from the content
     * layout's close callback.
     */
    public interface ChoicePhotoListener {

        void onTakePhoto();

        void onChooseGooglePhotos();

        void onChooseCameraRoll();

        void onChooseLocation();

        void onCancel();
    }
}
