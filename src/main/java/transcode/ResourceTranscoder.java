package transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for converting one type of resource to another.
 *
 * @param <Z> The type of the input resource.
 * @param <R> The type of the transcoded resource.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcode the given resource. This method may convert the given resource in place and return it, or it may
     * create a new resource and return that.
     *
     * @param toTranscode The non-null resource to transcode.
     * @return A non-null transcoded resource.
     */
    Resource<R> transcode(Resource<Z> toTranscode);

    /**
     * A unique string id representing this transcoder
     *
     * @return A non-null string id.
     */
    String getId();
}
