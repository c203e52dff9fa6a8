/*
 * Asks the user for a star rating in a full-screen dialog that slides in and out from the bottom
 * and cannot be cancelled by back press or outside touch. Each rating change picks one of three
 * text and image sets, shows at most one of the two action buttons, and stores the whole-star
 * rating in AppCache. Either button notifies the listener and then dismisses, and the overridden
 * dismiss notifies onDismiss. The content layout's own close callback notifies onDismiss itself
 * and calls the base dismiss directly, so that path reports onDismiss only once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.shehuan.niv.NiceImageView;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import listener.CloseListener;

public class RateReviewDialog extends Dialog implements View.OnClickListener {

    private DlgContentLinearLayout contentLayout;

    private FontSemiBoldTextView titleText;
    private NiceImageView bgImage;
    private FontRegularTextView2 infoText;
    private ScaleRatingBar ratingBar;
    private FontSemiBoldTextView rateReviewButton;
    private FontSemiBoldTextView fbButton;

    private OnRateListener listener;

    public RateReviewDialog(Context context, OnRateListener listener) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_rate_and_review_2);

        titleText = findViewById(R.id.tv_title);
        bgImage = findViewById(R.id.iv_bg);
        infoText = findViewById(R.id.tv_info);
        ratingBar = findViewById(R.id.simpleRatingBar);
        rateReviewButton = findViewById(R.id.tv_rate_review);
        fbButton = findViewById(R.id.tv_fb);

        rateReviewButton.setOnClickListener(this);
        fbButton.setOnClickListener(this);

        // Three bands: 0 shows the normal texts with both buttons hidden, above 0 and below 4
        // shows the low texts and only the Facebook button, and 4 or more shows the high texts and
        // only the rate-and-review button. For example, 3.5 falls in the low band.
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 0) {
                    titleText.setText(ResourceUtils.getString2(R.string.rating_title_normal));
                    infoText.setText(ResourceUtils.getString2(R.string.rating_info_normal));
                    rateReviewButton.setVisibility(View.GONE);
                    fbButton.setVisibility(View.GONE);
                    bgImage.setImageResource(R.drawable.bg_rate_n);
                } else if (rating < 4) {
                    titleText.setText(ResourceUtils.getString2(R.string.rating_title_low));
                    infoText.setText(ResourceUtils.getString2(R.string.rating_info_low));
                    rateReviewButton.setVisibility(View.GONE);
                    fbButton.setVisibility(View.VISIBLE);
                    bgImage.setImageResource(R.drawable.bg_rate_l);
                } else {
                    titleText.setText(ResourceUtils.getString2(R.string.rating_title_high));
                    infoText.setText(ResourceUtils.getString2(R.string.rating_info_high));
                    rateReviewButton.setVisibility(View.VISIBLE);
                    fbButton.setVisibility(View.GONE);
                    bgImage.setImageResource(R.drawable.bg_rate_h);
                }

                // The cast truncates toward zero, so 3.5 stars is stored as 3 and 4.0 as 4.
                int rateValue = (int) rating;
                AppCache.setRateValue(rateValue);
            }
        });

        this.listener = listener;

        setupWindow();

        contentLayout = findViewById(R.id.layout_content);
        // Fires when the content layout closes itself. It reports onDismiss here and then calls
        // the base dismiss, bypassing the override that would report it a second time.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (RateReviewDialog.this.listener != null) {
                    RateReviewDialog.this.listener.onDismiss();
                }

                RateReviewDialog.super.dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // No dimAmount is set, so the dialog style's default dim applies.
        window.setAttributes(params);
        // Applies the bottom_in_out animation style to the window's show and hide.
        window.setWindowAnimations(R.style.bottom_in_out);

        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back presses and outside touches cannot close it; only the buttons and the content
        // layout's close callback do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Every close path other than the content layout's close callback, which notifies the listener
     * itself, passes through here, so the listener hears onDismiss before the window goes away.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }

        super.dismiss();
    }

    /**
     * No fast-click guard here. Each button fires its specific callback and then dismiss, so the
     * listener sees, for example, onFacebookClick followed by onDismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.tv_fb:
                if (listener != null) {
                    listener.onFacebookClick();
                }
                dismiss();
                break;
            case R.id.tv_rate_review:
                if (listener != null) {
                    listener.onRateReviewClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * onDismiss is delivered once on each close path: after a button callback, after the content
     * layout's close, or from any other dismiss call.
     */
    public interface OnRateListener {
        void onRateReviewClick();
        void onFacebookClick();
        void onDismiss();
    }
}
