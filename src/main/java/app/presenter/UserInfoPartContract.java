/*
 * Presenter sub-interface with one method taking an UpdateUserInfoPartRequest plus an
 * UpdateInfoOpBean, implemented by UserInfoPartPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

public interface UserInfoPartContract extends Presenter {
    void updateUserInfoPart(UpdateUserInfoPartRequest request, UpdateInfoOpBean infoOpBean);

}
