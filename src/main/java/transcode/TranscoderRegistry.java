package transcode;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Contains a set of {@link ResourceTranscoder}s that convert between one type of resource and another based on
 * their source and destination types.
 */
public class TranscoderRegistry {
    /**
     * One key instance is shared by every registry and reused for lookups, so no key is allocated
     * per call. Because it is mutated, set and get must stay inside the same synchronized block.
     */
    private static final MultiClassKey sharedKey = new MultiClassKey();
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<>();

    /**
     * Returns a non-null transcoder that either converts between the give classes or returns the input value as
     * is (if the given resource and transcoded classes are equal).
     *
     * @param resourceClass   The base resource class.
     * @param transcodeClass The target transcode class.
     */
    @SuppressWarnings("unchecked")
    public <Z, R> ResourceTranscoder<Z, R> get(Class<Z> resourceClass, Class<R> transcodeClass) {
        // Equal classes go straight to the identity transcoder, so a registration for such a pair
        // is never consulted.
        if (resourceClass.equals(transcodeClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
        }
        final ResourceTranscoder<Z, R> result;
        synchronized (sharedKey) {
            sharedKey.set(resourceClass, transcodeClass);
            result = (ResourceTranscoder<Z, R>) transcoders.get(sharedKey);
        }

        // A missing pair is an error, not a null return.
        if (result == null) {
            throw new IllegalArgumentException("No transcoder registered for " + resourceClass
                    + " and " + transcodeClass);
        }
        return result;
    }

    /**
     * Adds the given transcoder to the registry for the given pair of classes.
     *
     * @param resourceClass  The base resource class to convert from.
     * @param transcodedClass The transcoded class to convert to.
     * @param transcoder      The transcoder to register.
     */
    public <Z, R> void register(Class<Z> resourceClass, Class<R> transcodedClass,
                                ResourceTranscoder<Z, R> transcoder) {
        transcoders.put(new MultiClassKey(resourceClass, transcodedClass), transcoder);
    }
}
