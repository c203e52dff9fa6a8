package transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transcoder that does nothing.
 *
 * @param <Z> The type of resource that will be returned.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * Holds no state, so one instance serves every type. The unchecked cast in get holds because
     * transcode returns its input.
     */
    private static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) IDENTITY;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode) {
        return toTranscode;
    }

    @Override
    public String getId() {
        return "";
    }
}
