/*
 * Stand-in for androidx.camera.core.ImageCapture of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). A capture writes a JPEG frame of the target resolution (a plain
 * grey frame, as there is no sensor image) to the output file, then calls back on the executor.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;
    private static final int MAX_SIDE = 1920;

    private final Size targetResolution;

    private ImageCapture(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void takePicture(final OutputFileOptions options, Executor executor, final OnImageSavedCallback callback) {
        if (getCamera() == null) {
            final ImageCaptureException error = new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null);
            executor.execute(() -> callback.onError(error));
            return;
        }
        // With no target resolution set, this stub falls back to a fixed 480x640 frame, whereas
        // CameraX picks a size from those the camera supports.
        int width = targetResolution.getWidth() > 0 ? targetResolution.getWidth() : 480;
        int height = targetResolution.getHeight() > 0 ? targetResolution.getHeight() : 640;
        // Caps the longer side at 1920, a limit of this stub only. For example, 2160x3840 gives
        // scale 0.5 and a 1080x1920 frame, and sizes under the cap keep scale 1.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap frame = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)),
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(options.file)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
            final OutputFileResults results = new OutputFileResults(Uri.fromFile(options.file));
            executor.execute(() -> callback.onImageSaved(results));
        } catch (IOException e) {
            final ImageCaptureException error = new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + options.file, e);
            executor.execute(() -> callback.onError(error));
        } finally {
            frame.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private Size targetResolution = new Size(0, 0);

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetResolution);
        }
    }
}
