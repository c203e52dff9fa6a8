/*
 * Gathers crop settings as keyed extras in one Bundle, then copies them into an Intent that
 * targets a caller-chosen activity class and launches it for a result. The factory stores the
 * input and output Uris, and each setter adds extras and returns the builder for chaining.
 * setActivityClass must run before createIntent or either start method.
 */
package crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Builds the intent that starts the crop activity.
 */
public class CropBuilder {

    public static CropBuilder of(@NonNull Uri input, @NonNull Uri output) {
        return new CropBuilder(input, output);
    }

    /**
     * Both objects live as long as the builder, so repeated createIntent calls return and refill
     * the same Intent.
     */
    private Intent intent = new Intent();
    private Bundle extras = new Bundle();
    private Class<?> activityClass;

    private CropBuilder(@NonNull Uri inputUri, @NonNull Uri outputUri) {
        this.extras.putParcelable("co.kevin.crop.InputUri", inputUri);
        this.extras.putParcelable("co.kevin.crop.OutputUri", outputUri);
    }

    public Intent createIntent(@NonNull Context context) {
        this.intent.setClass(context, activityClass);
        this.intent.putExtras(this.extras);
        return this.intent;
    }

    public CropBuilder setAspectRatio(float startX, float startY) {
        this.extras.putBoolean("co.kevin.crop.AspectRatioSet", true);
        this.extras.putFloat("co.kevin.crop.AspectRatioX", startX);
        this.extras.putFloat("co.kevin.crop.AspectRatioY", startY);
        return this;
    }

    /**
     * The IntRange annotations only guide lint, and values under 100 are stored unchanged.
     */
    public CropBuilder setMaxSize(@IntRange(from = 100) int maxSizeX, @IntRange(from = 100) int maxSizeY) {
        this.extras.putBoolean("co.kevin.crop.MaxSizeSet", true);
        this.extras.putInt("co.kevin.crop.MaxSizeX", maxSizeX);
        this.extras.putInt("co.kevin.crop.MaxSizeY", maxSizeY);
        return this;
    }

    public CropBuilder setFromEdit(boolean fromEdit){
        extras.putBoolean("co.kevin.crop.FromEdit", fromEdit);
        return this;
    }

    public CropBuilder setImagePath(String imagePath){
        extras.putString("co.kevin.crop.ImagePath", imagePath);
        return this;
    }

    public CropBuilder setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public void start(@NonNull Activity activity) {
        // The fixed request code 69 identifies this launch when the result reaches
        // onActivityResult.
        this.startForResult(activity, 69);
    }

    public void startForResult(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(this.createIntent(activity), requestCode);
    }

}
