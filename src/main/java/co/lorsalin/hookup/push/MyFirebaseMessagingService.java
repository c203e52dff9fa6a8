/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is stored in AppCache,
 * flagged for refresh and handed to UpdateDeviceInfoService. An incoming data payload whose
 * "message" entry is non-empty has its "data" entry parsed into a PushInfoBean. A PushEvent is
 * posted on the default EventBus only when that bean's cUid equals the signed-in account. A
 * notification payload is only logged. Firebase invokes these methods on its own background
 * thread, so EventBus subscribers receive the events on that thread unless their thread mode says
 * otherwise.
 */
package co.lorsalin.hookup.push;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppLog;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.PushInfoBean;
import co.lorsalin.hookup.entity.event.FriebaseTokenRefreshEvent;
import co.lorsalin.hookup.entity.event.PushEvent;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String notifyPackage = "co.lorsalin.hookup.notify";

    @Override
    public void onNewToken(String s) {
        AppLog.logDebug("Firebase", "Refreshed token received");
        saveFcmToken(s);
    }

    /**
     * Any exception from caching the token or starting the update service is only printed. The
     * FriebaseTokenRefreshEvent is posted in either case, so subscribers hear of the new token
     * even when the service failed to start.
     */
    private void saveFcmToken(String s) {
        try {
            AppCache.setNeedRefreshFirebaseToken(true);
            AppCache.setFirebaseToken(s);
            UpdateDeviceInfoService.startUpdate(AppApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FriebaseTokenRefreshEvent());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.logDebug("[Firebase][Push]", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();

        if (data != null) {
            AppLog.logDebug("[Firebase][Push]", "Message Notification data: " + data.toString());
            // The "message" entry both selects this path and becomes the event's message type. A
            // missing or empty value skips the whole data-payload branch.
            String messageType = data.get("message");
            if (!TextUtils.isEmpty(messageType)) {
                AppLog.logDebug("[Firebase][Push]", "============内部推送===============");
                String subData = data.get("data");
                AppLog.logDebug("[Firebase][Push]", "subData=" + subData);
                // The result of createPushInfoBean is null-checked; a null bean means nothing is
                // posted for this message.
                PushInfoBean pushInfoBean = PushInfoBean.createPushInfoBean(subData);
                if (pushInfoBean != null) {
                    String cUid = pushInfoBean.getcUid();
                    String uid = pushInfoBean.getUid();
                    String gender = pushInfoBean.getGender();
                    String city = pushInfoBean.getCity();
                    String avatar = pushInfoBean.getAvatar();
                    String imUid = pushInfoBean.getImUid();
                    long relationCreatedAt = pushInfoBean.getRelationCreatedAt();
                    AppLog.logDebug("[Firebase][Push]", "messageType=" + messageType);
                    AppLog.logDebug("[Firebase][Push]", "cUid=" + cUid);
                    AppLog.logDebug("[Firebase][Push]", "uid=" + uid);
                    AppLog.logDebug("[Firebase][Push]", "imUid=" + imUid);
                    AppLog.logDebug("[Firebase][Push]", "avatar=" + avatar);
                    AppLog.logDebug("[Firebase][Push]", "city=" + city);
                    AppLog.logDebug("[Firebase][Push]", "gender=" + gender);
                    AppLog.logDebug("[Firebase][Push]", "relationCreatedAt=" + relationCreatedAt);
                    // Pushes addressed to another account are dropped, and a null cUid never
                    // matches. The early return also skips the notification-payload logging below.
                    if (!AppCache.getUserAccount().equals(cUid)) {
                        AppLog.logDebug("[Firebase][Push]", "当前用户id不匹配，忽略");
                        AppLog.logDebug("[Firebase][Push]", "当前用户id=" + AppCache.getUserAccount());
                        AppLog.logDebug("[Firebase][Push]", "============内部推送!!!===============");
                        return;
                    }

                    PushEvent pushEvent = new PushEvent();
                    pushEvent.setMessageType(messageType);
                    pushEvent.setPushInfoBean(pushInfoBean);
                    EventBus.getDefault().post(pushEvent);
                    AppLog.logDebug("[Firebase][Push]", "============内部推送===============");

                }
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The image URL is read from the message's intent extras under the key FCM uses for
            // notification images; if the key is absent it is logged as null.
            Bundle bundle = remoteMessage.toIntent().getExtras();
            String title = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();
            String imageUrl = bundle.getString("gcm.notification.image");
            AppLog.logDebug("[Firebase][Push]", "Message Notification title: " + title);
            AppLog.logDebug("[Firebase][Push]", "Message Notification messageBody: " + messageBody);
            AppLog.logDebug("[Firebase][Push]", "Message Notification imageUrl: " + imageUrl);
        }

    }

}
