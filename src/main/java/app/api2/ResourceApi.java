package app.api2;

/**
 * The rid goes straight to fetchResource, with no URL or headers built here.
 */
public interface ResourceApi {

    /**
     * 拉取静态资源
     *
     * @param rid   { rid }
     */
    io.reactivex.Flowable<String> queryResource(String rid);
}
