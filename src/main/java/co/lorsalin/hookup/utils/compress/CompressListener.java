package co.lorsalin.hookup.utils.compress;

import java.io.File;

/**
 * Progress of ImageCompressor.launch, reported on the main thread: onStart once, then onSuccess
 * for each image or onError.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
