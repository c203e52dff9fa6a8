/*
 * Runs profile media and user-info work as queued intents on an IntentService worker thread.
 * Static start helpers pack an action and its extras into an Intent, and onHandleIntent dispatches
 * on the action. An upload takes three steps. requestUploadCertificate asks for upload info for
 * the local file, onUploadInfoLoaded passes that info to startUploadFile, and onUploadSuccess
 * builds a partial profile update that sendUserInfoPart submits. Deletes and direct info updates
 * go straight to sendUserInfoPart or sendUserInfoFull. The callback methods this class implements
 * update AppCache, post EventBus events and detach the presenter that finished.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.MediaListBean;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.ProfileChangedEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.google.gson.Gson;

import io.github.devzwy.nsfw.NSFWHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.db.migration.LocalUserDao;
import app.util.AppLog;

import app.presenter.UserInfoUpdateContract;
import app.presenter.UserInfoFullPresenter;
import app.presenter.UserInfoPartContract;
import app.presenter.UserInfoPartPresenter;
import app.presenter.UploadFileV3Contract;
import app.presenter.UploadFilePresenter2;
import app.presenter.StubContract;
import app.presenter.StubPresenter;
import app.presenter.UploadFileInfoContract;
import app.presenter.UploadInfoPresenter;
import app.presenter.MediaListContract;
import app.presenter.MediaListPresenter;

import app.callback.MediaCallback;
import app.callback.UploadInfoView;
import app.callback.MediaListView;
import app.callback.UploadInfoCallback;
import app.callback.CertCallback;
import app.callback.UploadCallback2;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UploadMediaService extends IntentService implements MediaCallback, UploadCallback2, UploadInfoView, CertCallback, UploadInfoCallback, MediaListView{
    /**
     * onHandleIntent matches these action strings with equals. The avatar, voice and verify-avatar
     * actions are uploaded as media types 1, 3 and 4.
     */
    private static final String ACTION_UPLOADUMPHOTO_AVATAR = "co.lorsalin.hookup.service.action.UM.AVATAR";
    private static final String ACTION_UPLOADUMPHOTO_VERIFY_AVATAR = "co.lorsalin.hookup.service.action.UM.Ver.AVATAR";
    private static final String ACTION_UPLOADUMPHOTO_VOICE = "co.lorsalin.hookup.service.action.UM.VOICE";
    private static final String ACTION_DELETE_MEDIA = "co.lorsalin.hookup.service.action.DM";
    private static final String ACTION_REMOVE_MEDIA = "co.lorsalin.hookup.service.action.RM";
    private static final String ACTION_GET_USER_MEDIA = "co.lorsalin.hookup.service.action.GUM";

    /**
     * Both update actions carry their request object under EXTRA_PARCELABLE_OBJ. The part action
     * may also carry a type under EXTRA_MEDIA_TYPE, which decides whether an op is attached.
     */
    private static final String ACTION_UPDATE_USER_INFO_FULL = "co.lorsalin.hookup.service.action.updateuserinfofull";
    private static final String ACTION_UPDATE_USER_INFO_PART = "co.lorsalin.hookup.service.action.updateuserinfopart";


    /**
     * Keys shared by the start helpers and onHandleIntent. A missing int extra reads as 0 there,
     * except the media type for deletes, which reads as -1.
     */
    private static final String EXTRA_MEDIA_TYPE = "type";
    private static final String EXTRA_MEDIA_POSITION = "position";
    private static final String EXTRA_MEDIA_URL = "url";
    private static final String EXTRA_MEDIA_ID = "id";
    private static final String EXTRA_MEDIA_LENGTH = "length";
    private static final String EXTRA_MEDIA_LENGTH_ORG = "length_org";
    private static final String EXTRA_MEDIA_LOCAL_PATH = "path";
    private static final String EXTRA_MEDIA_LOCAL_PATH_ORG = "path_org";

    /**
     * Caller's face flag. It is passed along the upload chain and, on success, stored as 1 or 0 on
     * the uploaded MediaBean.
     */
    private static final String EXTRA_HAS_FACE = "has_face";
    private static final String EXTRA_PARCELABLE_OBJ = "parcelable_obj";

    /**
     * Each presenter is created on first use with this service as its view and kept in its field.
     * It is detached in the matching success or failure callback.
     */
    private UploadFileInfoContract presenter;

    private UploadFileV3Contract filePresenter;

    private UserInfoUpdateContract fullPresenter;

    private StubContract stubPresenter;

    private MediaListContract listPresenter;

    private UserInfoPartContract partPresenter;

    /**
     * Submits a partial profile update together with an op that describes why it was sent. The
     * part callbacks get the op back and use it to choose which event to post. A null request only
     * creates the presenter and logs.
     */
    private void sendUserInfoPart(UpdateUserInfoPartRequest request, UpdateInfoOpBean updateInfoOpBean) {
        if (partPresenter == null) {
            partPresenter = new UserInfoPartPresenter(this);
        }
        if (updateInfoOpBean != null) AppLog.logDebug("[UMS]", "更新用户信息part！！！op=" + updateInfoOpBean.toString());
        else AppLog.logDebug("[UMS]", "更新用户信息part！！！op=null");
        if (request != null) {
            // An empty liked-genders list is replaced by null before sending. A null or non-empty
            // list is left unchanged.
            List<Integer> likedGenderList = request.getLikedGenders();
            if (likedGenderList != null && likedGenderList.size() <= 0) {
                request.setLikedGenders(null);
            }
            partPresenter.updateUserInfoPart(request, updateInfoOpBean);
        }
    }

    /**
     * Same as startUpdateUserInfoPart but adds a type extra. onHandleIntent turns type 3 or 4 into
     * an op of that type and sends no op for any other value.
     */
    public static void startUpdateUserInfoPartWithType(Context context, UpdateUserInfoPartRequest request, int type) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_PART);
            intent.putExtra(EXTRA_PARCELABLE_OBJ, request);
            intent.putExtra(EXTRA_MEDIA_TYPE, type);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the upload request from the returned info (content type, file name, upload URL and
     * final URL) plus the local path. length, position, isAppend and hasFace pass through
     * unchanged so the upload callbacks receive them.
     */
    private void startUploadFile(GetUploadInfoResponse info, int type, String localPath, int length, int position, boolean isAppend, boolean hasFace) {
        if (filePresenter == null) {
            filePresenter = new UploadFilePresenter2(this);
        }
        AppLog.logDebug("[UMS]", "开始上传文件：filePath=" + localPath);

        UploadFileV3Request request = new UploadFileV3Request();

        request.setContentType(info.getContentType());
        request.setFileName(info.getFileName());
        request.setUploadUrl(info.getUploadUrl());
        request.setUrl(info.getUrl());
        request.setPath(localPath);


        filePresenter.uploadFileV3(request, type, length, position, isAppend, hasFace);
    }

    /**
     * Queues the upload of an avatar photo.
     *
     * @see IntentService
     */
    public static void startUploadAvatar(Context context, String localPath, int position, boolean hasFace) {
        // Any exception while building or starting the intent is printed and dropped, so the work
        // is simply not queued and the caller gets no signal. Every start helper here follows this
        // pattern.
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOADUMPHOTO_AVATAR);
            intent.putExtra(EXTRA_MEDIA_LOCAL_PATH, localPath);
            intent.putExtra(EXTRA_HAS_FACE, hasFace);
            intent.putExtra(EXTRA_MEDIA_POSITION, position);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same extras as the avatar upload but a separate action. onHandleIntent uploads it as media
     * type 4, and its result is stored as the verify image, not in the photo list.
     */
    public static void startUploadVerifyAvatar(Context context, String localPath, int position, boolean hasFace) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOADUMPHOTO_VERIFY_AVATAR);
            intent.putExtra(EXTRA_MEDIA_LOCAL_PATH, localPath);
            intent.putExtra(EXTRA_HAS_FACE, hasFace);
            intent.putExtra(EXTRA_MEDIA_POSITION, position);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice clips carry their length. onHandleIntent passes it on with media type 3, so the
     * uploaded audio MediaBean records it.
     */
    public static void startUploadVoice(Context context, String localPath, int position, int length) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOADUMPHOTO_VOICE);
            intent.putExtra(EXTRA_MEDIA_LOCAL_PATH, localPath);
            intent.putExtra(EXTRA_MEDIA_POSITION, position);
            intent.putExtra(EXTRA_MEDIA_LENGTH, length);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only runs when listPresenter exists. onHandleIntent, the only caller, creates it before
     * dispatching.
     */
    private void requestUserMedia(String cid) {
        if (listPresenter != null) {
            AppLog.logDebug("[UMS]", "获取用户媒体信息 cid=" + cid);
            CommonCIDRequest request = new CommonCIDRequest();

            // A null or empty cid leaves the request's cid unset, which is what happens when
            // onHandleIntent passes null.
            if (!TextUtils.isEmpty(cid)) {
                request.setCid(cid);
            }
            listPresenter.loadMediaList(request);

        }
    }

    /**
     * Deletes media by sending a partial update that lists what should remain. The update is
     * tagged with op type 2 and the deleted URL, so either part callback can report the delete for
     * that URL.
     */
    private void deleteMedia(String url, int mediaType) {
        AppLog.logDebug("[UMS]", "删除媒体数据！！！mediaType=" + mediaType + "," + "url=" + url);

        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();

        // For type 1 photos, the cache drops the URL and returns the remaining avatars, and each
        // is reset with resetUrl before sending. If none remain, photosForce becomes 1. For
        // example, deleting the only photo sends an empty photo list with photosForce 1, which the
        // success callback reads as all photos removed.
        switch (mediaType) {
            case 1: {
                List<MediaBean> mediaBeans = AppCache.removeAvatarFromValidList(url);
                List<MediaBean> mediaBeans1 = new ArrayList<>();
                for (MediaBean m : mediaBeans) {
                    if (m != null) {
                        m.resetUrl();
                        mediaBeans1.add(m);
                    }
                }
                if (mediaBeans1.size() == 0) {
                    request.setPhotosForce(1);
                }
                request.setPhotos(mediaBeans1);
            }
            break;
            // Type 3 voice sends only audioForce 1 and no audio entry. Any other type, including
            // the -1 default, sends an otherwise empty request that still carries the delete op.
            case 3:
                request.setAudioForce(1);
                break;
        }


        // Op type 2 marks a delete. The URL stored as data is what the callbacks put on the
        // MediaDeleteEvent.
        UpdateInfoOpBean updateInfoOpBean = new UpdateInfoOpBean();
        updateInfoOpBean.setType(2);
        updateInfoOpBean.setData(url);


        sendUserInfoPart(request, updateInfoOpBean);
    }

    /**
     * onHandleIntent uploads the file at localPath as a type 1 photo with isAppend true. As a
     * result, onUploadSuccess sends just this new photo instead of the whole cached avatar list.
     */
    public static void startRemoveMedia(Context context, int mediaType, String id, String localPath, String localPathOrg, int position, int length, int lengthOrg) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_REMOVE_MEDIA);
            intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
            intent.putExtra(EXTRA_MEDIA_ID, id);

            intent.putExtra(EXTRA_MEDIA_LOCAL_PATH, localPath);
            intent.putExtra(EXTRA_MEDIA_LOCAL_PATH_ORG, localPathOrg);
            intent.putExtra(EXTRA_MEDIA_POSITION, position);
            intent.putExtra(EXTRA_MEDIA_LENGTH, length);
            intent.putExtra(EXTRA_MEDIA_LENGTH_ORG, lengthOrg);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues deleteMedia for the URL. A type of 1 selects photo handling and 3 selects voice
     * handling.
     */
    public static void startDeleteMedia(Context context, String url, int mediaType) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_DELETE_MEDIA);
            intent.putExtra(EXTRA_MEDIA_URL, url);
            intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests upload info for a local file. The values are passed in the same order as the later
     * parameters of onUploadInfoLoaded, where isFile appears as isAppend.
     */
    private void requestUploadCertificate(int mediaType, String localPath, int length, int position, boolean isFile, boolean hasFace) {
        if (presenter == null) {
            presenter = new UploadInfoPresenter(this);
        }
        if (!TextUtils.isEmpty(localPath)) {
            AppLog.logDebug("[UMS]", "获取上传凭证：filePath=" + localPath);
            GetUploadFileInfoRequest request = new GetUploadFileInfoRequest();
            //get file name
            File file = new File(localPath);
            String fileName = "";
            if (file.exists()) {
                fileName = file.getName();
            }
            AppLog.logDebug("[UMS]", "获取上传凭证：fileName=" + fileName);
            if (!TextUtils.isEmpty(fileName)) {
                request.setFileName(fileName);
                presenter.uploadFileInfo(request, mediaType, localPath, length, position, isFile, hasFace);
            }
        }
    }

    /**
     * update user info full
     */
    private void sendUserInfoFull(UpdateUserInfoFullRequest request) {
        // Creates the full-update presenter on first use. A null request, such as an intent
        // without the parcelable extra, is dropped and no event is posted.
        if (fullPresenter == null) {
            fullPresenter = new UserInfoFullPresenter(this);
        }
        if (request != null) {
            fullPresenter.updateUserInfo(request);
        }
    }

    /**
     * Queues a full profile update. onHandleIntent reads the request back from the parcelable
     * extra.
     */
    public static void startUpdateUserInfoFull(Context context, UpdateUserInfoFullRequest updateUserInfoFullRequest) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_FULL);
            intent.putExtra(EXTRA_PARCELABLE_OBJ, updateUserInfoFullRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets no type extra, so onHandleIntent reads type 0 and sends the request with a null op.
     */
    public static void startUpdateUserInfoPart(Context context, UpdateUserInfoPartRequest request) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_PART);
            intent.putExtra(EXTRA_PARCELABLE_OBJ, request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * IntentService requires a no-argument constructor. The name passed up labels its worker
     * thread.
     */
    public UploadMediaService() {
        super("UploadMediaService");
    }

    @Override
    public void onMediaListLoaded(MediaListBean mediaListBean) {
        AppLog.logDebug("[UMS]", "====================获取用户Media信息======================");
        if (mediaListBean != null) {
            List<MediaBean> list = mediaListBean.getList();
        }
    }

    @Override
    public void onMediaListFailed(int code, String msg) {
        AppLog.logDebug("[UMS]", "失败！code=" + code + ",msg=" + msg);
    }

    /**
     * A background service has no UI, so these view hooks are empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onHttpFailure(int code, String msg) {

    }

    /**
     * Applies a successful partial update locally. Each field present in the request is copied
     * into AppCache and announced on EventBus, and the op decides whether photo changes are
     * reported as an upload or a delete. A non-null request always ends with
     * UpdateUserInfoEvent(true), and the part presenter is detached last in every case.
     */
    @Override
    public void onUpdateUserInfoPartSuccess(UpdateUserInfoPartRequest request, UpdateInfoOpBean op) {
        AppLog.logDebug("[UMS]", "更新用户信息part成功！！！！");
        if (request != null) {
            String address = request.getAddress();
            MediaBean audio = request.getAudio();
            String birthday = request.getBirthday();
            String city = request.getCity();
            UpdateUserInfoPartRequest.GeoBean geo = request.getGeo();
            MediaBean verifyImage = request.getVerifyImage();
            List<MediaBean> photos = request.getPhotos();

            Integer audioForce = request.getAudioForce();
            Integer photosForce = request.getPhotosForce();

            if (!TextUtils.isEmpty(city)) {
                AppCache.setLocationCity(city);
            }

            if (!TextUtils.isEmpty(birthday)) {
                AppCache.setBirthday(birthday);
            }

            // When coordinates were sent, the pending city, region and country caches become the
            // current location. This replaces any city set just above, so a request with both a
            // city and a geo ends with the cached city, not the request's.
            if (geo != null) {
                AppCache.setLocationLngD(geo.getLng());
                AppCache.setLocationLatD(geo.getLat());

                AppCache.setLocationCity(AppCache.getLocationCityCache());
                AppCache.setLocationRegion(AppCache.getLocationRegionCache());
                AppCache.setLocationCountry(AppCache.getLocationCountryCache());
                EventBus.getDefault().post(new UploadLocationInfoEvent(true));
            }

            // audioForce 1 means every voice clip was removed. The local voice is cleared and a
            // type 3 delete event is posted, carrying the op's URL when there is an op. Otherwise
            // a new audio entry is cached and reported with its length and full URL.
            if (audioForce != null && audioForce == 1) { //语音全部删除的情况
                AppCache.setUserVoiceLocal("");

                MediaDeleteEvent event = new MediaDeleteEvent();
                if (op != null) {
                    int type = op.getType();//删除操作
                    String data = op.getData();//待删除的操作对象
                    event.setUrl(data);
                }
                event.setSuccess(true);
                event.setType(3);
                EventBus.getDefault().post(event);
            } else if (audio != null) {
                List<MediaBean> l = new ArrayList<>();
                l.add(audio);
                AppCache.updateUserVoiceList(l);

                MediaUploadEvent event = new MediaUploadEvent();
                event.setType(3);
                event.setSuccess(true);
                event.setLength(audio.getLength());
                event.setMediaUrl(audio.getFullUrl());
                EventBus.getDefault().post(event);
            }

            // photosForce 1 takes priority over the photos list: the local avatar is cleared and a
            // type 1 delete event is posted.
            if (photosForce != null && photosForce == 1) { //照片全部删除的情况
                AppCache.setUserAvatarLocal("");


                MediaDeleteEvent event = new MediaDeleteEvent();
                if (op != null) {
                    int type = op.getType();//删除操作
                    String data = op.getData();//待删除的操作对象
                    event.setUrl(data);
                }
                event.setSuccess(true);
                event.setType(1);
                EventBus.getDefault().post(event);
            } else {
                // Each photo's URL is replaced by its full URL before syncing, so the cache holds
                // complete URLs. Null entries are skipped.
                if (photos != null) {
                    List<MediaBean> photos2 = new ArrayList<>();
                    for (MediaBean media : photos) {
                        if (media != null) {
                            media.setUrl(media.getFullUrl());
                            photos2.add(media);
                        }
                    }
                    // Op type 1 syncs the list and reports an upload of the op's URL. Type 2
                    // removes the local avatar first, then syncs and reports a delete. An op of
                    // type 3 or 4, as onHandleIntent builds, matches neither branch, so the photos
                    // are neither synced nor reported.
                    if (op != null) {
                        int type = op.getType();//照片更新、新增、删除操作
                        String data = op.getData();//待删除的操作对象
                        int mType = op.getMediaType();
                        if (type == 1) {//新增、更新
                            AppCache.syncMediaList(photos2);
                            MediaUploadEvent event = new MediaUploadEvent();
                            event.setType(1);
                            event.setSuccess(true);
                            event.setMediaUrl(data);
                            EventBus.getDefault().post(event);
                        } else if (type == 2) {
                            AppCache.removeLocalAvatar(data); //删除本地
                            AppCache.syncMediaList(photos2);

                            MediaDeleteEvent event = new MediaDeleteEvent();
                            event.setUrl(data);
                            event.setSuccess(true);
                            event.setType(1);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        // Without an op the list still syncs, and a type 1 upload event with no
                        // URL is posted.
                        AppCache.syncMediaList(photos2);
                        MediaUploadEvent event = new MediaUploadEvent();
                        event.setType(1);
                        event.setSuccess(true);
                        EventBus.getDefault().post(event);
                    }
                }
            }
            // A new status is merged into the cached certification; if none is cached, one is
            // created keyed by the account id. VerifySubmitSuccessEvent then reports status 4,
            // whatever status was sent.
            Integer verifiedStatus = request.getVerifiedStatus();
            if (verifiedStatus != null) {
                CertificationBean bean = AppCache.getCertification();
                if (bean == null) {
                    bean = new CertificationBean();
                    bean.setId(AppCache.getUserAccount() + "");
                }
                bean.setStatus(verifiedStatus);
                AppCache.setVerifyInfo(CertificationBean.getJsonStr(bean));

                VerifySubmitSuccessEvent e = new VerifySubmitSuccessEvent();
                e.setStatus(4);
                EventBus.getDefault().post(e);
            }
            // A verify image replaces the cached certification outright with status 1 and the
            // image URL. When a status was also sent, this runs second, so its status 1 record is
            // what stays cached. It then posts a type 4 upload event and a submit event that uses
            // the URL as both path and avatar.
            if (verifyImage != null) {
                CertificationBean bean = new CertificationBean();
                bean.setId(AppCache.getUserAccount() + "");
                bean.setStatus(1);
                bean.setUrl(verifyImage.getUrl());
                AppCache.setVerifyInfo(CertificationBean.getJsonStr(bean));

                MediaUploadEvent e = new MediaUploadEvent();
                e.setType(4);
                e.setSuccess(true);
                EventBus.getDefault().post(e);

                VerifySubmitSuccessEvent e2 = new VerifySubmitSuccessEvent();
                e2.setPath(verifyImage.getUrl());
                e2.setStatus(1);
                e2.setAvatar(verifyImage.getUrl());
                EventBus.getDefault().post(e2);
            }

            UpdateUserInfoEvent updateSuccessEvent = new UpdateUserInfoEvent(true);
            EventBus.getDefault().post(updateSuccessEvent);

        }

        // Runs even when the request is null, so the presenter is released after every success
        // callback.
        if (partPresenter != null) partPresenter.detachView();

    }

    @Override
    public void onUploadInfoLoaded(GetUploadInfoResponse response, int mediaType, String localPath, int length, int position, boolean isAppend, boolean hasFace) {
        // Only a non-null response starts the file upload. A null one ends the chain with no
        // event, and the info presenter is detached either way.
        if (response != null) {
            AppLog.logDebug("[UMS]", "获取上传凭证成功：" + response);
            startUploadFile(response, mediaType, localPath, length, position, isAppend, hasFace);
        }
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onUploadInfoFailed(HttpResponse info, int mediaType, String localPath, int length, int position, boolean isAppend) {
        AppLog.logDebug("[UMS]", "获取上传凭证失败！");

        // The failed event carries the local path and media type so a listener can match it to the
        // file it queued.
        MediaUploadEvent event = new MediaUploadEvent();
        event.setLocalPath(localPath);
        event.setSuccess(false);
        event.setType(mediaType);
        EventBus.getDefault().post(event);


        if (presenter != null) presenter.detachView();
    }

    /**
     * Once the file is stored, builds the partial update that records it on the profile, tagged
     * with op type 1 and the uploaded URL, and sends it through sendUserInfoPart. The risk score
     * computed below is attached to photos only.
     */
    @Override
    public void onUploadSuccess(UploadFileV3Request request, int mediaType, int length, int position, boolean isAppend, boolean hasFace) {
        if (request != null) {
            AppLog.logDebug("[UMS]", "上传文件成功！！！" + request);
            String url = request.getUrl();

            UpdateUserInfoPartRequest updateUserInfoPartRequest = new UpdateUserInfoPartRequest();
            UpdateInfoOpBean updateInfoOpBean = new UpdateInfoOpBean();




            // Default score string, used when no score is computed. It is replaced only when
            // NSFWHelper is set up, the path is non-empty and scoring returns a result.
            String riskScore = "1.1";

           if(AppApplication.getInstance().nsfwSetupDone){
               String checkImgPath = request.getPath();
               AppLog.logInfo("[NSFW] path ="+checkImgPath);
               if(!TextUtils.isEmpty(checkImgPath)){
                   try {
                       io.github.devzwy.nsfw.NSFWScoreBean bitmap = NSFWHelper.INSTANCE.getNSFWScore(checkImgPath);
                       if (bitmap != null){
                           float nsfw = bitmap.getNsfwScore();
                           float sfw = bitmap.getSfwScore();
                           AppLog.logInfo("[NSFW] nsfw ="+nsfw);
                           AppLog.logInfo("[NSFW] sfw ="+sfw);
                           // Only the unsafe-content score is kept, converted to a string. For
                           // example, a score of 0.25f becomes "0.25".
                           riskScore = nsfw+"";
                       }
                   } catch (Exception e) {
                       // A scoring error is printed and the default score stays.
                       e.printStackTrace();
                   }
               }
           }else {
               // When NSFWHelper is not set up yet, this only starts setup from assets and the
               // current upload keeps the default score.
               AppApplication.getInstance().setupNsfwFromAsset();
           }




            // The media type picks which request field receives the uploaded file: 1 photos, 4
            // verify image, 3 audio. Any other type sends an empty request with a default op.
            switch (mediaType) {
                case 1: {
                    MediaBean bean = new MediaBean();
                    bean.setUrl(url);
                    bean.setType(1);
                    bean.setLocalPath(request.getPath());
                    bean.setHasFace(hasFace ? 1 : 0);
                    if (!TextUtils.isEmpty(riskScore)) {
                        bean.setRiskScore(riskScore);
                    }

                    List<MediaBean> mediaBeanList = new ArrayList<>();
                    // With isAppend true, only the new photo is sent. Otherwise the bean is passed
                    // to AppCache.updateLocalMediaUrl, and the valid avatar list read back
                    // afterwards is sent whole, each entry reset with resetUrl.
                    if (isAppend) {
                        bean.resetUrl();
                        mediaBeanList.add(bean);
                    } else {
                        AppCache.updateLocalMediaUrl(bean);
                        List<MediaBean> mediaBeans = AppCache.getValidUserAvatarList();
                        for (MediaBean b : mediaBeans) {
                            if (b != null) {
                                b.resetUrl();
                                mediaBeanList.add(b);
                            }
                        }
                    }

                    updateUserInfoPartRequest.setPhotos(mediaBeanList);

                    updateInfoOpBean.setType(1);
                    updateInfoOpBean.setData(url);
                    updateInfoOpBean.setMediaType(1);
                }
                break;
                case 4: {
                    // Verify images also record length and position, which plain photos do not.
                    // Because the bean goes in verifyImage, the success callback stores it as the
                    // certification.
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(url);
                    mediaBean.setType(4);
                    mediaBean.setLocalPath(request.getPath());
                    mediaBean.setLength(length);
                    mediaBean.resetUrl();
                    mediaBean.setPosition(position);
                    mediaBean.setHasFace(hasFace ? 1 : 0);

                    updateUserInfoPartRequest.setVerifyImage(mediaBean);

                    updateInfoOpBean.setType(1);
                    updateInfoOpBean.setData(url);
                    updateInfoOpBean.setMediaType(4);
                }
                break;
                case 3: {
                    // Audio keeps its length, and the success callback puts that length on the
                    // MediaUploadEvent.
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(url);
                    mediaBean.setType(3);
                    mediaBean.setLocalPath(request.getPath());
                    mediaBean.setLength(length);
                    mediaBean.resetUrl();

                    updateUserInfoPartRequest.setAudio(mediaBean);

                    updateInfoOpBean.setType(1);
                    updateInfoOpBean.setData(url);
                    updateInfoOpBean.setMediaType(3);
                }
                break;
            }

            sendUserInfoPart(updateUserInfoPartRequest, updateInfoOpBean);
        }
        // Detached whether or not the request was null.
        if (filePresenter != null) filePresenter.detachView();
    }

    @Override
    public void onUploadError(int code, String message, UploadFileV3Request request, int mediaType, int length, int position, boolean isAppend) {
        AppLog.logDebug("[UMS]", "照片上传失败!code=" + code);
        // The failed upload event carries the server code and message along with the local path
        // and media type.
        MediaUploadEvent event = new MediaUploadEvent();
        event.setLocalPath(request.getPath());
        event.setSuccess(false);
        event.setType(mediaType);
        event.setCode(code);
        event.setMsg(message);
        EventBus.getDefault().post(event);
        if (filePresenter != null) filePresenter.detachView();
    }

    @Override
    public void onUpdateUserInfoFull(UpdateUserInfoFullRequest request) {
        // Copies a successful full update into the local user record. Expand-info values are
        // stored as strings, so numeric fields become their decimal text; for example, height 180
        // is saved as "180".
        if (request != null) {
            UserBean bean = new UserBean();
            bean.setImName(AppCache.getImAccount());

            String userName = request.getUserName();
            ExtraIInfoBean info = request.getUserExpandInfo();
            int height = info.getHeight();
            String height2 = height + "";
            String ethnicity = info.getEthnicity() + "";
            String bodyType = info.getBodyType() + "";
            String relationshipStatus = info.getRelationshipStatus() + "";
            String education = info.getEducation() + "";
            String religion = info.getReligion() + "";
            String jobTitle = info.getJobTitle();
            String drinking = info.getDrinking() + "";
            String smoking = info.getSmoking() + "";
            String drugs = info.getDrugs() + "";
            String stdStatus = info.getStdStatus() + "";
            String stdCheck = info.getStdCheck() + "";
            List<QABean> questions = request.getQuestions();
            String qaJson = "";
            // If questions is null or Gson throws, the stored qa value stays an empty string.
            if (questions != null) {
                try {
                    qaJson = new Gson().toJson(questions);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String aboutMe = request.getAboutMe();
            String kinks = request.getKinks();

            bean.setName(userName);
            bean.setHeight(height2);
            bean.setEthnicity(ethnicity);
            bean.setBodyType(bodyType);
            bean.setRelationship(relationshipStatus);
            bean.setEducation(education);
            bean.setReligion(religion);
            bean.setOccupation(jobTitle);

            bean.setDrinking(drinking);
            bean.setSmoking(smoking);
            bean.setDrugs(drugs);
            bean.setStdStatus(stdStatus);
            bean.setStdCheck(stdCheck);
            bean.setQa(qaJson);
            bean.setSlogan(aboutMe);
            bean.setKinks(kinks);

            // a changed bio clears banned type 6 while banned type 5 is set
            if(AppCache.containsBannedType(5)){
                String oldAboutMe = AppCache.getBio();
                if(!TextUtils.isEmpty(oldAboutMe) && !oldAboutMe.equals(aboutMe)){
                    AppCache.removeBannedType(6);
                }
            }
            // The bio cache is written only after the comparison above, so that check sees the old
            // bio.
            AppCache.setBio(aboutMe);

            // ProfileChangedEvent is posted only on the save callback's success. A save error is
            // ignored.
            saveUserBean(bean, new LocalUserDao.SaveCallback() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new ProfileChangedEvent());
                }

                @Override
                public void onError(Throwable e) {

                }
            });

            AppCache.currentUserBean = null;
        }

        // Posted even for a null request, so listeners always get a success signal from this
        // callback.
        UpdateUserInfoEvent updateSuccessEvent = new UpdateUserInfoEvent(true);
        EventBus.getDefault().post(updateSuccessEvent);
        if (fullPresenter != null) fullPresenter.detachView();
    }

    @Override
    public void onUpdateUserInfoFullFailed(int code, String message) {
        // Reports only the failure code. Unlike the part failure callback, no media events follow.
        UpdateUserInfoEvent event = new UpdateUserInfoEvent(false);
        event.setCode(code);
        EventBus.getDefault().post(event);
        if (fullPresenter != null) fullPresenter.detachView();
    }


    /**
     * Opens a DAO on the application context for a single save and closes it in finally, even if
     * saveUser throws. Such exceptions are printed, not rethrown.
     */
    public void saveUserBean(UserBean userBean, LocalUserDao.SaveCallback callback) {
        LocalUserDao dao = new LocalUserDao(AppApplication.getInstance());
        try {
            dao.saveUser(userBean, callback);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    @Override
    public void onUpdateUserInfoPartFailed(int code, String message, UpdateInfoOpBean op) {
        // Always posts a failed UpdateUserInfoEvent first, then uses the op to say what failed.
        // Type 1 is an upload and type 2 is a delete, each event carrying the op's media type and
        // URL; type 3 is a location update. An op built by onHandleIntent from a type 4 extra
        // matches none of these, so only the general event is posted.
        AppLog.logDebug("[UMS]", "更新用户信息part失败！！！！");
        UpdateUserInfoEvent event = new UpdateUserInfoEvent(false);
        event.setCode(code);
        EventBus.getDefault().post(event);
        if (op != null) {
            int type = op.getType();//照片更新、新增、删除操作
            String data = op.getData();//待删除的操作对象
            int mType = op.getMediaType();

            if (type == 1) {//新增、更新
                MediaUploadEvent mEvent = new MediaUploadEvent();
                mEvent.setSuccess(false);
                mEvent.setType(mType);
                mEvent.setMediaUrl(data);
                EventBus.getDefault().post(mEvent);

            } else if (type == 2) {

                MediaDeleteEvent mEvent = new MediaDeleteEvent();
                mEvent.setUrl(data);
                mEvent.setType(mType);
                mEvent.setSuccess(false);
                EventBus.getDefault().post(mEvent);


            } else if (type == 3) {//位置信息
                EventBus.getDefault().post(new UploadLocationInfoEvent(false));

            }
        }
        if (partPresenter != null) partPresenter.detachView();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The stub and media-list presenters are created once per service instance, before any
            // action is dispatched.
            if (stubPresenter == null) {
                stubPresenter = new StubPresenter(this);
            }
            if (listPresenter == null) {
                listPresenter = new MediaListPresenter(this);
            }
            final String action = intent.getAction();

            final String path = intent.getStringExtra(EXTRA_MEDIA_LOCAL_PATH);
            final int position = intent.getIntExtra(EXTRA_MEDIA_POSITION, 0);
            final int length = intent.getIntExtra(EXTRA_MEDIA_LENGTH, 0);
            final int lengthOrg = intent.getIntExtra(EXTRA_MEDIA_LENGTH_ORG, 0);
            boolean hasFace = intent.getBooleanExtra(EXTRA_HAS_FACE, false);

            if (ACTION_UPLOADUMPHOTO_AVATAR.equals(action)) {
                // Avatar uploads pass length 0 and isAppend false, so the success path sends the
                // full cached avatar list. The voice and verify uploads below pass their length
                // and isAppend true.
                requestUploadCertificate(1, path, 0, position, false, hasFace);

            } else if (ACTION_UPLOADUMPHOTO_VOICE.equals(action)) {
                requestUploadCertificate(3, path, length, position, true, hasFace);
            } else if (ACTION_UPLOADUMPHOTO_VERIFY_AVATAR.equals(action)) {
                requestUploadCertificate(4, path, length, position, true, hasFace);
            } else if (ACTION_DELETE_MEDIA.equals(action)) {
                String url = intent.getStringExtra(EXTRA_MEDIA_URL);
                int type = intent.getIntExtra(EXTRA_MEDIA_TYPE, -1);
                deleteMedia(url, type);
            } else if (ACTION_REMOVE_MEDIA.equals(action)) {
                // A replacement is uploaded as a photo with isAppend true, so only the new photo
                // is sent. hasFace reads as false because startRemoveMedia sets no face extra.
                requestUploadCertificate(1, path, length, position, true, hasFace);
            } else if (ACTION_UPDATE_USER_INFO_PART.equals(action)) {
                UpdateUserInfoPartRequest request = (UpdateUserInfoPartRequest) intent.getParcelableExtra(EXTRA_PARCELABLE_OBJ);
                int type = intent.getIntExtra(EXTRA_MEDIA_TYPE,0);
                UpdateInfoOpBean op = null;
                // Only types 3 and 4 create an op, using that value as the op type and leaving
                // data and media type unset. Type 0 from startUpdateUserInfoPart yields a null op.
                switch (type){
                    case 4:
                    case 3:
                        op = new UpdateInfoOpBean();
                        op.setType(type);
                        break;
                }
                sendUserInfoPart(request, op);
            } else if (ACTION_UPDATE_USER_INFO_FULL.equals(action)) {
                UpdateUserInfoFullRequest request = (UpdateUserInfoFullRequest) intent.getParcelableExtra(EXTRA_PARCELABLE_OBJ);
                sendUserInfoFull(request);
            } else if (ACTION_GET_USER_MEDIA.equals(action)) {
                // Passes no cid, so the media list request leaves its cid unset.
                requestUserMedia(null);
            }
        }
    }
}
