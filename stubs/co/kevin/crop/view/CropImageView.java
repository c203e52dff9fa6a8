/*
 * Stand-in for co.kevin.crop.view.CropImageView of the co.kevin crop library (a uCrop fork, not
 * served by a registry): a TransformImageView with a crop rectangle of a given aspect ratio,
 * centred in the view, that the image is kept covering; cropImage() cuts the covered part out.
 */
package co.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CropImageView extends TransformImageView {
    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private CropBoundsListener cropBoundsListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 0 takes the image's own aspect ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (isImageLaidOut()) {
            onImageLaidOut();
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    void setCropBoundsListener(CropBoundsListener cropBoundsListener) {
        this.cropBoundsListener = cropBoundsListener;
    }

    protected RectF getCropRect() {
        return cropRect;
    }

    @Override
    protected void onImageLaidOut() {
        Bitmap bitmap = getViewBitmap();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) bitmap.getWidth() / bitmap.getHeight();
        float cropWidth = Math.min(width, height * ratio);
        float cropHeight = cropWidth / ratio;
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (cropBoundsListener != null) {
            cropBoundsListener.onCropBoundsChanged(cropRect);
        }
        float scale = Math.max(cropWidth / bitmap.getWidth(), cropHeight / bitmap.getHeight());
        currentImageMatrix.reset();
        currentImageMatrix.postScale(scale, scale);
        currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(currentImageMatrix);
    }

    /** Rotates the image about the centre of the crop rectangle. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /** Scales the image up and moves it until it covers the whole crop rectangle. */
    public void setImageToWrapCropBounds() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || !isImageLaidOut()) {
            return;
        }
        RectF inImage = cropRectInImage();
        float needed = Math.max(inImage.width() / bitmap.getWidth(), inImage.height() / bitmap.getHeight());
        if (needed > 1f) {
            postScale(needed, cropRect.centerX(), cropRect.centerY());
            inImage = cropRectInImage();
        }
        float dx = inImage.left < 0 ? -inImage.left : inImage.right > bitmap.getWidth() ? bitmap.getWidth() - inImage.right : 0;
        float dy = inImage.top < 0 ? -inImage.top : inImage.bottom > bitmap.getHeight() ? bitmap.getHeight() - inImage.bottom : 0;
        if (dx != 0 || dy != 0) {
            float[] shift = {dx, dy};
            currentImageMatrix.mapVectors(shift);
            postTranslate(-shift[0], -shift[1]);
        }
    }

    /** The part of the image inside the crop rectangle, at most maxResultImageSize a side. */
    public Bitmap cropImage() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || !isImageLaidOut() || cropRect.isEmpty()) {
            return null;
        }
        setImageToWrapCropBounds();
        float scale = getCurrentScale();
        float outWidth = cropRect.width() / scale;
        float outHeight = cropRect.height() / scale;
        float fit = 1f;
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
            fit = Math.min(1f, Math.min(maxResultImageSizeX / outWidth, maxResultImageSizeY / outHeight));
        }
        int width = Math.max(1, Math.round(outWidth * fit));
        int height = Math.max(1, Math.round(outHeight * fit));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(width / cropRect.width(), height / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(currentImageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private RectF cropRectInImage() {
        Matrix inverse = new Matrix();
        currentImageMatrix.invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        RectF bounds = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            bounds.union(corners[i], corners[i + 1]);
        }
        return bounds;
    }

    interface CropBoundsListener {
        void onCropBoundsChanged(RectF cropRect);
    }
}
