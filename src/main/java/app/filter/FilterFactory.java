/*
 * Turns a string key into a newly built GPUImage filter, and gives some keys a display label. Keys
 * 0 to 21 mostly yield single adjustment filters. Keys 22 to 46 yield two-input blend filters
 * whose second image is the launcher icon. Keys 47 to 64 yield preset looks chained in a
 * GPUImageFilterGroup; 65 is a pass-through and 66 is a Gaussian blur. create and getLabel are
 * separate switches over the same keys, so a new key that needs a name must be added to both.
 * Several keys share one result, and any key outside 0 to 66 makes create throw.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.lorsalin.hookup.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

public class FilterFactory {

    // Creates a two-input filter whose second input is the launcher icon; null if that fails.
    private static GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> clazz) {
        // Stays null when instantiation or decoding throws, so create can return null for keys 22
        // to 46, and callers must handle that.
        GPUImageFilter gpuFilter = null;
        try {
            // newInstance needs an accessible no-argument constructor; its checked exceptions and
            // any other Exception are caught below.
            GPUImageTwoInputFilter twoInputFilter = clazz.newInstance();
            // Decodes a new launcher-icon Bitmap on every call, so two blend filters never share
            // one Bitmap object.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            twoInputFilter.setBitmap(bitmap);
            gpuFilter = twoInputFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpuFilter;
    }

    /**
     * Copies the filters into a LinkedList, so the group gets a growable list rather than the
     * fixed-size view that Arrays.asList returns; the varargs order is the order the group
     * receives.
     */
    private static GPUImageFilter look(GPUImageFilter... filters) {
        return new GPUImageFilterGroup(new LinkedList<>(Arrays.asList(filters)));
    }

    /**
     * Switches on the key with String.equals semantics, so "06" or " 6" match nothing, and a null
     * key throws NullPointerException before any case runs. Every call builds new filter objects;
     * nothing is cached or shared between calls.
     */
    public static GPUImageFilter create(Context context, String type) {
        switch (type) {
            // Keys 0 to 21 use no-argument constructors, so the library's default parameters
            // apply, except 15, which passes exposure 0 explicitly.
            case "0":
                return new GPUImageContrastFilter();
            case "1":
                return new GPUImageGrayscaleFilter();
            case "2":
            // Keys 2 and 3 both give a sharpen filter, but only 2 has a label in getLabel, so 3 is
            // labelled "3".
            case "3":
                return new GPUImageSharpenFilter();
            case "4":
            // Keys 4 and 5 share the same default 3x3 convolution filter.
            case "5":
                return new GPUImage3x3ConvolutionFilter();
            case "6": {
                // The filters are added in this order and handed to the group as one list, so reordering
                // the adds changes its input.
                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            }
            case "7":
                return new GPUImageEmbossFilter();
            case "8":
                return new GPUImagePosterizeFilter();
            case "9":
                return new GPUImageGammaFilter();
            case "10":
                return new GPUImageBrightnessFilter();
            case "11":
                return new GPUImageColorInvertFilter();
            case "12":
                return new GPUImageHueFilter();
            case "13":
                return new GPUImagePixelationFilter();
            case "14":
                return new GPUImageSaturationFilter();
            case "15":
                return new GPUImageExposureFilter(0);
            case "16":
                return new GPUImageHighlightShadowFilter();
            case "17":
                return new GPUImageMonochromeFilter();
            case "18":
                return new GPUImageOpacityFilter();
            case "19":
                return new GPUImageRGBFilter();
            case "20":
                return new GPUImageWhiteBalanceFilter();
            case "21":
                return new GPUImageVignetteFilter();
            case "22":
            // Keys 22 and 26 both build a difference blend; getLabel names neither, so each shows
            // its key.
            case "26":
                return createFilter(context, GPUImageDifferenceBlendFilter.class);
            case "23":
                return createFilter(context, GPUImageColorBurnBlendFilter.class);
            case "24":
                return createFilter(context, GPUImageColorDodgeBlendFilter.class);
            case "25":
                // Key 25 is the only blend key with a label, "Darken".
                return createFilter(context, GPUImageDarkenBlendFilter.class);
            case "27":
                return createFilter(context, GPUImageDissolveBlendFilter.class);
            case "28":
                return createFilter(context, GPUImageExclusionBlendFilter.class);
            case "29":
                return createFilter(context, GPUImageSourceOverBlendFilter.class);
            case "30":
                return createFilter(context, GPUImageHardLightBlendFilter.class);
            case "31":
                return createFilter(context, GPUImageLightenBlendFilter.class);
            case "32":
                return createFilter(context, GPUImageAddBlendFilter.class);
            case "33":
                return createFilter(context, GPUImageDivideBlendFilter.class);
            case "34":
                return createFilter(context, GPUImageMultiplyBlendFilter.class);
            case "35":
                return createFilter(context, GPUImageOverlayBlendFilter.class);
            case "36":
                return createFilter(context, GPUImageScreenBlendFilter.class);
            case "37":
                return createFilter(context, GPUImageAlphaBlendFilter.class);
            case "38":
                return createFilter(context, GPUImageColorBlendFilter.class);
            case "39":
                return createFilter(context, GPUImageHueBlendFilter.class);
            case "40":
                return createFilter(context, GPUImageSaturationBlendFilter.class);
            case "41":
                return createFilter(context, GPUImageLuminosityBlendFilter.class);
            case "42":
                return createFilter(context, GPUImageLinearBurnBlendFilter.class);
            case "43":
                return createFilter(context, GPUImageSoftLightBlendFilter.class);
            case "44":
                return createFilter(context, GPUImageSubtractBlendFilter.class);
            case "45":
                return createFilter(context, GPUImageChromaKeyBlendFilter.class);
            case "46":
                return createFilter(context, GPUImageNormalBlendFilter.class);
            case "47":
            case "48":
                // From here on, each key is a look made of a group of GPUImage filters applied in order.
                return look(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f), new GPUImageBrightnessFilter(0.05f), new GPUImageContrastFilter(0.9f));
            case "49":
                // Exposure 0.2 multiplies colours by 2^0.2, about 1.15, before saturation 1.1 and
                // a default vignette.
                return look(new GPUImageExposureFilter(0.2f), new GPUImageSaturationFilter(1.1f), new GPUImageVignetteFilter());
            case "50":
                // Contrast 1.4 widens the spread around 0.5 first, so 0.8 becomes 0.92. Saturation
                // 0.7 then mutes colour, and the RGB scale trims blue to 0.9.
                return look(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(0.7f), new GPUImageRGBFilter(1.05f, 1.05f, 0.9f));
            case "51":
                // Sepia intensity 0.4 mixes the sepia matrix at 40% with the original before the
                // contrast and vignette are applied.
                return look(new GPUImageSepiaToneFilter(0.4f), new GPUImageContrastFilter(0.9f), new GPUImageVignetteFilter());
            case "52":
                // Keys 52 and 55 differ only in saturation, 1.3 against 1.4; 55 is the one
                // labelled "Lomo".
                return look(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f), new GPUImageVignetteFilter());
            case "53":
                // Red is scaled down and blue up before contrast, so blue 0.6 becomes 0.69 and
                // then 0.7185 after contrast 1.15.
                return look(new GPUImageRGBFilter(0.9f, 1.0f, 1.15f), new GPUImageContrastFilter(1.15f));
            case "54":
                // Grayscale comes first, so contrast 1.1 stretches gray levels only: gray 0.7
                // becomes 0.72.
                return look(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.1f));
            case "55":
                return look(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.4f), new GPUImageVignetteFilter());
            case "56":
                // The arguments are temperature then tint, so this shifts temperature 2000 above
                // the library's 5000 default and leaves tint at 0.
                return look(new GPUImageWhiteBalanceFilter(7000f, 0f), new GPUImageSaturationFilter(1.2f));
            case "57":
                // Key 57, labelled "Vintage", is a sepia 0.5 mix, then an RGB scale with red up
                // and blue down, then softened contrast.
                return look(new GPUImageSepiaToneFilter(0.5f), new GPUImageRGBFilter(1.1f, 1.0f, 0.95f), new GPUImageContrastFilter(0.9f));
            case "58":
                // Brightness is applied before white balance 5800 here, while in 61 white balance
                // leads.
                return look(new GPUImageBrightnessFilter(0.08f), new GPUImageWhiteBalanceFilter(5800f, 0f), new GPUImageContrastFilter(0.9f));
            case "59":
                // Contrast 0.8 pulls values toward 0.5, so 0.9 becomes 0.82.
                return look(new GPUImageContrastFilter(0.8f), new GPUImageSaturationFilter(0.9f), new GPUImageVignetteFilter());
            case "60":
                // Four steps in order: saturation down to 0.6, green scaled to 0.9, darkening by
                // 0.05, then a vignette.
                return look(new GPUImageSaturationFilter(0.6f), new GPUImageRGBFilter(1.05f, 0.9f, 1.05f), new GPUImageBrightnessFilter(-0.05f), new GPUImageVignetteFilter());
            case "61":
                return look(new GPUImageWhiteBalanceFilter(7500f, 0f), new GPUImageContrastFilter(1.2f), new GPUImageVignetteFilter());
            case "62":
                return look(new GPUImageSepiaToneFilter(0.2f), new GPUImageExposureFilter(0.1f), new GPUImageContrastFilter(0.95f));
            case "63":
                // Blue is scaled after exposure, so blue 0.5 becomes about 0.55, then about 0.47.
                return look(new GPUImageExposureFilter(0.15f), new GPUImageRGBFilter(1.05f, 1.05f, 0.85f));
            case "64":
                // Same as 52, except saturation is 1.2 instead of 1.3 and an RGB scale is inserted
                // before the vignette.
                return look(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.2f), new GPUImageRGBFilter(1.05f, 1.0f, 0.9f), new GPUImageVignetteFilter());
            case "65":
                // The base GPUImageFilter draws its input unchanged; getLabel names this key
                // "Original".
                return new GPUImageFilter();
            case "66":
                // 5 is the blur size argument; larger values spread the blur further.
                return new GPUImageGaussianBlurFilter(5);
            default:
                // Unknown keys throw here, while getLabel returns them unchanged, so even keys
                // that create rejects still get a label.
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Only eight keys get a name. Every other string, including ones create rejects, comes back as
     * itself, so "47" is labelled "47". A null type throws NullPointerException at the switch.
     */
    public static String getLabel(String type) {
        switch (type) {
            case "2":
                return "Sharpen";
            case "17":
                return "Mono";
            case "25":
                return "Darken";
            case "54":
                return "B&W";
            case "55":
                return "Lomo";
            case "57":
                return "Vintage";
            case "65":
                return "Original";
            case "66":
                return "Blur";
        }

        return type;
    }
}
