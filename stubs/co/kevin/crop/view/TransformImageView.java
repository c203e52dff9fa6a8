/*
 * Stand-in for co.kevin.crop.view.TransformImageView of the co.kevin crop library (a uCrop fork,
 * not served by a registry): an ImageView that shows its bitmap through a matrix that can be
 * scaled, rotated and moved.
 */
package co.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {
    private static final int MAX_BITMAP_SIDE = 2048;

    protected final Matrix currentImageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private TransformImageListener transformImageListener;
    private Bitmap bitmap;
    private boolean bitmapLaidOut;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        this.transformImageListener = transformImageListener;
    }

    /** Decodes the image (scaled down to at most 2048 px a side) and shows it. */
    public void setImageUri(Uri imageUri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Bitmap could not be decoded from " + imageUri);
        }
        setImageBitmap(decoded);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        bitmapLaidOut = false;
        super.setImageBitmap(bm);
        if (getWidth() > 0 && getHeight() > 0) {
            layOutImage();
        } else {
            requestLayout();
        }
    }

    protected Bitmap getViewBitmap() {
        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((changed || !bitmapLaidOut) && bitmap != null) {
            layOutImage();
        }
    }

    private void layOutImage() {
        bitmapLaidOut = true;
        onImageLaidOut();
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    /** Called once the bitmap and the view size are known; sets the starting matrix. */
    protected void onImageLaidOut() {
        currentImageMatrix.reset();
        setImageMatrix(currentImageMatrix);
    }

    protected boolean isImageLaidOut() {
        return bitmapLaidOut;
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
