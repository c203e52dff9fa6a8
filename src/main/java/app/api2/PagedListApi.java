package app.api2;

import co.lorsalin.hookup.entity.request.PageRequest;

/**
 * 分页列表接口
 */
public interface PagedListApi {

    /**
     * 请求分页列表
     */
    io.reactivex.Flowable<String> getPagedList(PageRequest request);
}
