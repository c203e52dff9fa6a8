/*
 * Circular avatar widget that shows either a remotely loaded image or a coloured placeholder with
 * a face drawable. init inflates layout_avatar and sizes the content frame and the card from
 * styled attributes. The full setData, reached through its shorter overloads, chooses between the
 * placeholder path and a load through GlideImageLoader. currentAvatarUrl remembers the last URL
 * that finished loading, so asking for it again skips the request unless forceReload or
 * needsReload is set. requestedAvatarUrl names the only load whose callbacks may still change the
 * views. The placeholder, success and failure paths each notify the optional LoadCallBack; the
 * no-reload path does not.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import app.drawable.AvatarDrawable;

import res.StyleableIds;

import app.image.SizedTarget;

import app.transition.Transition;

import app.util.AppLog;
import app.util.DrawableUtils;
import app.util.ResourceUtils;

import java.lang.ref.WeakReference;

public class AvatarView extends FrameLayout {
    private Context context;
    /**
     * Set only in onResourceReady, so a failed load never counts as current and is retried on the
     * next setData with the same URL.
     */
    private String currentAvatarUrl;
    /**
     * Cleared at the start of every setData and set just before a request. A callback whose URL
     * differs from it returns without touching the views.
     */
    private String requestedAvatarUrl;
    private ImageView avatarImage, defaultImage;
    private FrameLayout noAvatarLayout, contentLayout;
    private CardView avatarCard;
    private LoadCallBack loadCallBack;

    /**
     * When owner is true, the placeholder paths keep avatarImage and avatarCard visible on top of
     * the placeholder instead of hiding them.
     */
    private boolean owner, needsReload, forceReload;
    /**
     * avatarSize is the styled width, used for both dimensions of every load. placeholderType
     * picks the face drawable in setNoAvatarLayoutBgColor.
     */
    private int avatarSize, placeholderType = 0;
    private String defaultColor;

    private View circleView;
    private CustomShapeBlurView blurView;

    public interface LoadCallBack {
        void onAvatarLoadFinished();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered at its intrinsic
     * size into a new ARGB_8888 bitmap. A drawable with no intrinsic size makes createBitmap
     * throw; in onResourceReady that lands in the catch, which shows the placeholder layout.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // When attrs are present but lack a dimension, the getDimensionPixelSize calls below fall
        // back to this same dp56 size.
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.dp56);
        int itemHeight = itemWidth;
        int placeholder = 0;
        if (attrs != null) {
            // Attribute indexes: 0 is the placeholder type, 1 the height and 2 the width. The dp56
            // fallback also applies when attrs are absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AvatarView);
            if (typedArray != null) {
                itemWidth = typedArray.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(R.dimen.dp56));
                itemHeight = typedArray.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.dp56));
                placeholder = typedArray.getInt(0, 0);
                typedArray.recycle();
            }
        }
        // Only the width is kept, so a non-square styled size still loads a square image of width
        // by width.
        avatarSize = itemWidth;
        View view = View.inflate(context, R.layout.layout_avatar, this);

        contentLayout = view.findViewById(R.id.layout_content);
        noAvatarLayout = view.findViewById(R.id.layout_no_avatar);
        avatarCard = view.findViewById(R.id.cv_user_avatar);
        avatarImage = view.findViewById(R.id.iv_user_avatar);
        defaultImage = view.findViewById(R.id.iv_avatar_def);
        circleView = view.findViewById(R.id.view_circle);
        blurView = view.findViewById(R.id.blurring_view);
        // The content frame and the card both take the styled size here, overriding whatever size
        // layout_avatar gives them.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        contentLayout.setLayoutParams(layoutParams);

        placeholderType = placeholder;
        defaultColor = "#b88df4";

        FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) avatarCard.getLayoutParams();
        cardParams.width = itemWidth;
        cardParams.height = itemHeight;
        avatarCard.setLayoutParams(cardParams);

        // The radius is half the width with integer division, so a 168 px width gives 84 and a
        // round card when width equals height.
        avatarCard.setRadius(itemWidth / 2);
    }

    /**
     * Draws the source bitmap at the origin through a zero-saturation colour matrix into a
     * same-size bitmap, which removes the colour. The result is wrapped with
     * Resources.getSystem(), so it takes the system density. It returns null when the weak
     * reference has already been cleared; the caller then shows the coloured drawable instead.
     */
    public Drawable toGrayscale(Drawable drawable) {
        final Bitmap bmpOriginal = toBitmap(drawable);
        final WeakReference<Bitmap> result = new WeakReference<>(Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888));
        Bitmap bitmap0 = result.get();

        if (bitmap0 != null) {
            final Canvas c = new Canvas(bitmap0);
            final Paint paint = new Paint();
            final ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            c.drawBitmap(bmpOriginal, 0, 0, paint);

            drawable = new BitmapDrawable(Resources.getSystem(), bitmap0);
            return drawable;
        }
        return null;
    }

    public void setBlurVisible(boolean visible) {
        if (blurView != null) {
            blurView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The background is picked from AppCache.isDarkTheme() on every call, even when hiding, so a
     * theme change takes effect on the next call.
     */
    public void setCircleVisible(boolean visible) {
        if (circleView != null) {
            circleView.setVisibility(visible ? VISIBLE : GONE);
            if (AppCache.isDarkTheme()) {
                circleView.setBackground(ResourceUtils.getDrawable2(R.drawable.white_circle_dark));
            } else {
                circleView.setBackground(ResourceUtils.getDrawable2(R.drawable.white_circle));
            }
        }
    }

    public void setAvatarLoadCallBack(LoadCallBack loadCallBack) {
        AppLog.logInfo("[头像]setAvatarLoadCallBack=" + loadCallBack);
        this.loadCallBack = loadCallBack;
    }

    /**
     * Load avatar
     *
     * @param avatarUrl avatar url
     * @param defColor  default background color
     */
    public void setData(final String avatarUrl, String defColor, boolean needBlur, boolean showCircle, boolean grayscale, boolean forceReload) {
        try {
            this.forceReload = forceReload;
            requestedAvatarUrl = null;
            // An empty URL, one starting with "#" (a colour passed in place of a URL), or "0" goes
            // to the placeholder. No load is made, and because requestedAvatarUrl is already null,
            // any load still pending from an earlier call is ignored when it returns.
            if (AppCache.isEmptyOrNull(avatarUrl) || avatarUrl.startsWith("#") || "0".equals(avatarUrl)) {
                //显示没有图片
                AppCache.getRandomAvatarBg();
                String defaultBg = defaultColor;
                if (!AppCache.isEmptyOrNull(defColor)) {
                    defaultBg = defColor;
                }
                noAvatarLayout.setVisibility(VISIBLE);
                if (!owner) {
                    avatarImage.setVisibility(GONE);
                    avatarCard.setVisibility(GONE);
                } else {
                    avatarImage.setVisibility(VISIBLE);
                    avatarCard.setVisibility(VISIBLE);
                }
                setNoAvatarLayoutBgColor(defaultBg);
                if (loadCallBack != null) {
                    loadCallBack.onAvatarLoadFinished();
                }
                return;
            } else {
                // For a real URL, a colour that is empty, does not start with "#", or ends in
                // .jpg, .jpeg or .png is replaced by defaultColor. For example "#a.png" falls
                // back, while "#ff0000" is kept.
                defColor = TextUtils.isEmpty(defColor) || !defColor.startsWith("#") || defColor.endsWith(".jpg") || defColor.endsWith(".jpeg") || defColor.endsWith(".png") ? defaultColor : defColor;
            }
            setNoAvatarLayoutBgColor(defColor);

            // If avatarSize is 0, the load size falls back to dp56; loads are always square.
            if (avatarSize == 0) {
                avatarSize = context.getResources().getDimensionPixelSize(R.dimen.dp56);
            }
            AppLog.logInfo("[头像]mCurAvatar=" + currentAvatarUrl);
            AppLog.logInfo("[头像]avatar=" + avatarUrl);
            AppLog.logInfo("[头像]needBlur=" + false);

            // A new request is made when the URL differs from the last successful one or a reload
            // is forced. Otherwise the image already held by avatarImage is simply shown again.
            if (needsReload || !avatarUrl.equals(currentAvatarUrl) || this.forceReload) {
                needsReload = false;
                requestedAvatarUrl = avatarUrl;

                // Requests an avatarSize by avatarSize image. Both callbacks first compare their
                // captured URL with requestedAvatarUrl, so only the latest setData can change the
                // views.
                GlideImageLoader.displayImage(context, avatarUrl, null, avatarSize, avatarSize, new SizedTarget<AvatarDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        AppLog.logInfo("[头像]加载失败=" + avatarUrl);
                        if (!avatarUrl.equals(requestedAvatarUrl)) {
                            return;
                        }
                        AppCache.getRandomAvatarBg();
                        // The failure path shows the placeholder in defaultColor, not in the
                        // defColor passed to this call, and leaves currentAvatarUrl unchanged.
                        String defaultBg = defaultColor;
                        if (!owner) {
                            avatarImage.setVisibility(GONE);
                            avatarCard.setVisibility(GONE);
                        } else {
                            avatarImage.setVisibility(VISIBLE);
                            avatarCard.setVisibility(VISIBLE);
                        }
                        noAvatarLayout.setVisibility(VISIBLE);
                        setNoAvatarLayoutBgColor(defaultBg);
                        if (loadCallBack != null) {
                            loadCallBack.onAvatarLoadFinished();
                        }
                        super.onLoadFailed(e, errorDrawable);
                    }

                    @Override
                    public void onResourceReady(final AvatarDrawable loadedDrawable, Transition<? super AvatarDrawable> transition) {
                        if (!avatarUrl.equals(requestedAvatarUrl)) {
                            return;
                        }
                        try {
                            AppLog.logInfo("[头像]加载完成onResourceReady =" + avatarUrl);
                            // Recorded before the drawable is applied, so even if the code below
                            // throws, the same URL will not be requested again without
                            // forceReload.
                            currentAvatarUrl = avatarUrl;
                            // A null drawable still reveals avatarImage, which then keeps its
                            // previous image.
                            if (loadedDrawable != null) {
                                if (grayscale) {
                                    Drawable grayscaleDrawable = toGrayscale(loadedDrawable);
                                    if (grayscaleDrawable != null) {
                                        avatarImage.setImageDrawable(grayscaleDrawable);
                                    } else {
                                        avatarImage.setImageDrawable(loadedDrawable);
                                    }
                                } else {
                                    avatarImage.setImageDrawable(loadedDrawable);
                                }
                            }
                            avatarImage.setVisibility(VISIBLE);
                            avatarCard.setVisibility(VISIBLE);
                            noAvatarLayout.setVisibility(GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            noAvatarLayout.setVisibility(VISIBLE);
                        }
                        AppLog.logInfo("[头像]加载完成=" + avatarUrl);
                        if (loadCallBack != null) {
                            loadCallBack.onAvatarLoadFinished();
                        }
                    }
                });
            } else {
                AppLog.logInfo("[头像]不需要重新加载！！！！！needBlur=" + false);
                avatarImage.setVisibility(VISIBLE);
                avatarCard.setVisibility(VISIBLE);
                noAvatarLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(String avatarUrl, String defColor, boolean needBlur, boolean showCircle, boolean forceReload) {
        setData(avatarUrl, defColor, needBlur, showCircle, false, forceReload);
    }

    public void setData(String avatarUrl, String defColor, boolean needBlur, boolean showCircle) {
        setData(avatarUrl, defColor, needBlur, showCircle, false, false);
    }

    public void setData(String avatarUrl, String defColor, boolean needBlur) {
        setData(avatarUrl, defColor, needBlur, false);
    }

    public void setData(final String avatarUrl, String defColor) {
        setData(avatarUrl, defColor, false);
    }

    /**
     * An empty colour becomes this.defaultColor. The gradient background is set only for values
     * starting with "#", while the face drawable is always chosen from the colour. Any exception
     * is caught and printed, leaving the layout partly updated.
     */
    public void setNoAvatarLayoutBgColor(String defaultColor) {
        if (noAvatarLayout != null) {
            try {
                defaultColor = TextUtils.isEmpty(defaultColor) ? this.defaultColor : defaultColor;
                if (defaultColor.startsWith("#")) {
                    noAvatarLayout.setBackground(DrawableUtils.createGradientDrawable(defaultColor));
                }

                if (defaultImage != null) {
                    int drawableId;
                    // Type 1 uses AppCache.getFaceDrawableMale and type 2 uses
                    // AppCache.getFaceDrawable. Type 0 and any other value use
                    // AppCache.getFaceDrawableSmall.
                    switch (placeholderType) {
                        case 1:
                            drawableId = AppCache.getFaceDrawableMale(defaultColor);
                            defaultImage.setImageResource(drawableId);
                            break;

                        case 2:
                            drawableId = AppCache.getFaceDrawable(defaultColor);
                            defaultImage.setImageResource(drawableId);
                            break;

                        case 0:
                        default:
                            drawableId = AppCache.getFaceDrawableSmall(defaultColor);
                            defaultImage.setImageResource(drawableId);
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LoadCallBack getAvatarLoadCallBack() {
        return loadCallBack;
    }

    /**
     * Read only on the placeholder and failure paths of setData, so set it before setData to
     * affect the next result.
     */
    public void setOwner(boolean owner) {
        this.owner = owner;
    }

}
