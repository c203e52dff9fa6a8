/*
 * Presenter contract with one operation that sends an UpdateUserInfoFullRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

public interface UserInfoUpdateContract extends Presenter {
    /**
     * 全字段个人信息更新接口
     */
    public void updateUserInfo(UpdateUserInfoFullRequest request);
}
