package app.api2;

import co.lorsalin.hookup.entity.request.BlockRequest;

public interface BlockApi {

    /**
     * BlockApiImpl posts the request to BLOCK_USER_URL through postUrlHook.
     */
    io.reactivex.Flowable<String> block(BlockRequest request);
}
