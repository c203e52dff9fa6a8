/*
 * Presenter contract with one upload call taking an UploadFileV3Request plus int type, pos and
 * total and the userInfoReady and needDelete flags.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

public interface UploadFileV3Contract extends Presenter {
    void uploadFileV3(UploadFileV3Request request, int type, int pos, int total, boolean userInfoReady, boolean needDelete);
}
