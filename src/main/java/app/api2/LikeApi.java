package app.api2;

import co.lorsalin.hookup.entity.request.LikeRequest;

/**
 * 点赞处理
 */
public interface LikeApi {

    /**
     * 点赞
     */
    io.reactivex.Flowable<String> likeUser(LikeRequest request);
}
