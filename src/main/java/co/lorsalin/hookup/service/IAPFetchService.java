/*
 * Runs in-app purchase follow-up work on a background worker thread. Static starters pack a
 * receipt hash or a parcelable request into an Intent tagged with one of the action strings, and
 * onHandleIntent routes each action to a helper that lazily creates a presenter and sends the
 * request. Results come back through the view-callback methods this class implements, which post
 * EventBus events, update AppCache or remove the stored recharge token, and then detach the
 * presenter. A receipt check can chain into an info upload: when the server reports the receipt as
 * unknown, the verify callback queues the upload action back into this same service.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.PayInfoCheckEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;

import app.presenter.IapVerifyContract;
import app.presenter.IapVerifyPresenter;
import app.presenter.OrderIdContract;
import app.presenter.OrderIdPresenter;
import app.presenter.IapTransferContract;
import app.presenter.IapTransferPresenter;
import app.presenter.IapUploadContract;
import app.presenter.IapUploadPresenter;
import app.presenter.IapInfoContract;
import app.presenter.IapInfoPresenter;

import app.callback.OrderIdCallback;
import app.callback.IapVerifyCallback;
import app.callback.IapTransferView;
import app.callback.IapInfoView;
import app.callback.IapUploadView;

public class IAPFetchService extends IntentService
    implements OrderIdCallback, IapTransferView, IapVerifyCallback, IapUploadView,
    IapInfoView {
  /**
   * Shared prefix passed to every AppLog call here, so all billing log lines carry the same tag.
   */
  private static final String PAYMENT_TAG = "[IAP][Billing]";

  /**
   * onHandleIntent routes only on these action strings; an intent whose action matches none of
   * them is ignored without any log or event.
   */
  private static final String ACTION_IAP_CHECK_EXIST =
      "co.lorsalin.hookup.service.action.iap.check";
  private static final String ACTION_IAP_UPLOAD_EXIST =
      "co.lorsalin.hookup.service.action.iap.upload";
  private static final String ACTION_IAP_UPLOAD_CONSUME =
      "co.lorsalin.hookup.service.action.iap.consume.upload";
  private static final String ACTION_IAP_GET_ORDER_ID =
      "co.lorsalin.hookup.service.action.iap.getOrderId";
  private static final String ACTION_IAP_TRANSFER =
      "co.lorsalin.hookup.service.action.iap.transfer";

  /**
   * Extra keys: DATA holds the receipt MD5 string for the check action, and OPTION_DATA holds the
   * Parcelable request for the actions that take one.
   */
  private static final String DATA = "data";
  private static final String OPTION_DATA = "parcelable_obj";

  /**
   * Each presenter is created on first use and kept in its field, so later intents handled by the
   * same service instance reuse it; each success or failure callback detaches only its own
   * presenter.
   */
  private IapInfoContract infoPresenter;
  private IapUploadContract uploadPresenter;
  private IapTransferContract transferPresenter;
  private OrderIdContract orderIdPresenter;
  private IapVerifyContract verifyPresenter;

  /**
   * The system creates IntentService subclasses through this no-argument constructor; the name
   * passed up labels the worker thread.
   */
  public IAPFetchService() {
    super("IAPFetchService");
  }

  /**
   * Queues a server check of whether this receipt is already known; the upload request rides along
   * so the verify callback can forward it. Any exception from building or starting the intent is
   * printed and swallowed, so callers get no signal that the work was not queued.
   */
  public static void startIapCheck(Context context, String receiptMd5, IAPUploadInfoRequest uploadRequest) {
    try {
      Intent intent = new Intent(context, IAPFetchService.class);
      intent.setAction(ACTION_IAP_CHECK_EXIST);
      intent.putExtra(DATA, receiptMd5);
      intent.putExtra(OPTION_DATA, uploadRequest);
      context.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Queues the consume upload, whose success only posts PaySuccessEvent and clears the recharge
   * token, without writing VIP or count values to AppCache.
   */
  public static void startConsumeUpload(Context context, IAPUploadInfoRequest request) {
    try {
      Intent intent = new Intent(context, IAPFetchService.class);
      intent.setAction(ACTION_IAP_UPLOAD_CONSUME);
      intent.putExtra(OPTION_DATA, request);
      context.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Queues the info upload; onIapVerifySuccess also calls this to chain an upload after a check
   * that found no existing order.
   */
  public static void startUpload(Context context, IAPUploadInfoRequest request) {
    try {
      Intent intent = new Intent(context, IAPFetchService.class);
      intent.setAction(ACTION_IAP_UPLOAD_EXIST);
      intent.putExtra(OPTION_DATA, request);
      context.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 检查是否存在订单
   */
  private void checkIapExist(String receiptMd5, IAPUploadInfoRequest uploadRequest) {
    if (verifyPresenter == null) {
      verifyPresenter = new IapVerifyPresenter(this);
    }
    AppLog.logDebug(PAYMENT_TAG,"checkIAPExist receiptMd5=" + receiptMd5 + ",uploadRequest=" + uploadRequest.toString());
    // Only the MD5 goes into the check request; the full upload request is passed beside it so
    // that it returns in onIapVerifySuccess.
    IAPCheckExistRequest request = new IAPCheckExistRequest();
    request.setReceiptMd5(receiptMd5);
    verifyPresenter.verifyIap(request, uploadRequest);
  }

  /**
   * 开始上传信息
   */
  private void uploadIapExist(IAPUploadInfoRequest request) {
    if (infoPresenter == null) {
      infoPresenter = new IapInfoPresenter(this);
    }
    // A null request, such as an intent sent without the parcel extra, is dropped silently after
    // the presenter has been created.
    if (request != null) {
      AppLog.logDebug(PAYMENT_TAG, "uploadIAPExist request=" + request.toString());
      infoPresenter.fetchIapInfo(request);
    }
  }

  /**
   * 开始消耗
   */
  private void uploadIapConsume(IAPUploadInfoRequest request) {
    if (uploadPresenter == null) {
      uploadPresenter = new IapUploadPresenter(this);
    }
    if (request != null) {
      AppLog.logDebug(PAYMENT_TAG, "uploadIAPConsume request=" + request.toString());
      uploadPresenter.uploadIapInfo(request);
    }
  }

  /**
   * 开始传输
   */
  private void transferIapInfo(IAPTransferRequest request) {
    if (transferPresenter == null) {
      transferPresenter = new IapTransferPresenter(this);
    }
    if (request != null) {
      AppLog.logDebug(PAYMENT_TAG, "transferIAPInfo request=" + request.toString());
      transferPresenter.transferIap(request);
    }
  }

  /**
   * IntentService delivers intents here one at a time, in arrival order, on its worker thread. A
   * null intent is ignored.
   */
  @Override protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_IAP_CHECK_EXIST.equals(action)) {
        checkIapExist(intent.getStringExtra(DATA),
            (IAPUploadInfoRequest) intent.getParcelableExtra(OPTION_DATA));
      } else if (ACTION_IAP_UPLOAD_EXIST.equals(action)) {
        uploadIapExist((IAPUploadInfoRequest) intent.getParcelableExtra(OPTION_DATA));
      } else if (ACTION_IAP_UPLOAD_CONSUME.equals(action)) {
        uploadIapConsume((IAPUploadInfoRequest) intent.getParcelableExtra(OPTION_DATA));
      } else if (ACTION_IAP_GET_ORDER_ID.equals(action)) {
        requestOrderId();
      } else if (ACTION_IAP_TRANSFER.equals(action)) {
        transferIapInfo((IAPTransferRequest) intent.getParcelableExtra(OPTION_DATA));
      }
    }
  }

  @Override public void hideLoading() {

  }

  /**
   * Failure events carry only success=false, with no purchase token or subscription id.
   */
  @Override public void onIapUploadFailure(int code, String message) {
    PaySuccessEvent successEvent = new PaySuccessEvent();
    successEvent.setSuccess(false);
    EventBus.getDefault().post(successEvent);
    if (uploadPresenter != null) {
      uploadPresenter.detachView();
    }
  }

  @Override public void onIapUploadSuccess(IAPUploadInfoRequest request) {
    PaySuccessEvent successEvent = new PaySuccessEvent();
    successEvent.setPurchaseToken(request.getPurchaseToken());
    successEvent.setSubscriptionId(request.getSubscriptionId());
    successEvent.setSuccess(true);
    EventBus.getDefault().post(successEvent);
    // The recharge token is removed from AppCache only on success, so a failed upload leaves it
    // stored.
    AppCache.removeRechargeToken(request.getPurchaseToken());
    if (uploadPresenter != null) {
      uploadPresenter.detachView();
    }
  }

  @Override public void showLoading() {

  }

  /**
   * Same reporting as an upload failure: a PaySuccessEvent with success=false and no token.
   */
  @Override public void onIapInfoFailure(int code, String message) {
    PaySuccessEvent successEvent = new PaySuccessEvent();
    successEvent.setSuccess(false);
    EventBus.getDefault().post(successEvent);
    if (infoPresenter != null) {
      infoPresenter.detachView();
    }
  }

  @Override public void onIapInfoSuccess(IAPUploadInfoRequest request, IAPInfoBean iapInfoBean) {
    // Every server value is copied into AppCache before either event is posted, so a subscriber
    // that reacts to PaySuccessEvent or SuperFlipFetchEvent already finds the new values.
    int finalVipStatus = iapInfoBean.getVip();
    long expiredAt = iapInfoBean.getVipExpiredAt();
    int turnCount = iapInfoBean.getBoostCount();
    int superTurnCount = iapInfoBean.getSuperFlipCount();
    long giveSuperExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();
    AppLog.logDebug(PAYMENT_TAG, "superFlipCount=" + superTurnCount);
    AppLog.logDebug(PAYMENT_TAG, "boost count=" + turnCount);
    AppLog.logDebug(PAYMENT_TAG, "expiredAt=" + expiredAt);
    AppLog.logDebug(PAYMENT_TAG, "isVip=" + finalVipStatus);

    AppCache.setGiveSuperFlipExpiredAt(giveSuperExpiredAt);
    // The same expiry timestamp is written both as the expiry and as its display value.
    AppCache.setExpiredAt(expiredAt);
    AppCache.setExpiredAtDisplay(expiredAt);

    // The numeric VIP status is stored as a string level (vip 1 becomes "1"), and the super flip
    // count is stored as the extra turn count.
    AppCache.setUserLevel(String.valueOf(finalVipStatus));
    AppCache.setExtraTurn(superTurnCount);
    AppCache.setBoostCount(turnCount);

    PaySuccessEvent successEvent = new PaySuccessEvent();
    successEvent.setPurchaseToken(request.getPurchaseToken());
    successEvent.setSubscriptionId(request.getSubscriptionId());
    successEvent.setSuccess(true);
    EventBus.getDefault().post(successEvent);
    AppCache.removeRechargeToken(request.getPurchaseToken());

    // Posted after PaySuccessEvent and after the token removal, asking listeners to refresh super
    // flip data.
    SuperFlipFetchEvent event = new SuperFlipFetchEvent(true);
    EventBus.getDefault().post(event);

    if (infoPresenter != null) {
      infoPresenter.detachView();
    }
  }

  /**
   * Transfer results use IAPInfoTransferSuccessEvent rather than PaySuccessEvent; on success the
   * token is cleared just as in the upload paths.
   */
  @Override public void onIapTransferSuccess(IAPTransferRequest request) {
    IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
    event.setPurchaseToken(request.getPurchaseToken());
    event.setSuccess(true);
    EventBus.getDefault().post(event);
    AppCache.removeRechargeToken(request.getPurchaseToken());
    if (transferPresenter != null) {
      transferPresenter.detachView();
    }
  }

  @Override public void onIapTransferFailure(int code, String message) {
    IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
    event.setSuccess(false);
    EventBus.getDefault().post(event);
    if (transferPresenter != null) {
      transferPresenter.detachView();
    }
  }

  @Override public void onHttpFailure(int code, String message) {

  }

  /**
   * Unlike the other failure callbacks, no event is posted here; only the verify presenter is
   * detached.
   */
  @Override public void onIapVerifyFailure(int code, String message) {
    if (verifyPresenter != null) {
      verifyPresenter.detachView();
    }
  }

  @Override public void onIapVerifySuccess(IAPCheckExistResponse response, IAPCheckExistRequest verifyRequest, IAPUploadInfoRequest request) {
    AppLog.logDebug(PAYMENT_TAG, "[IAP][Billing]====================FIAPCheckExistSuccess=====================");
    // The check event is posted in both outcomes, before any upload is queued.
    PayInfoCheckEvent event = new PayInfoCheckEvent();
    event.setExist(response.getExist() == 1);
    event.setReceiptMd5(verifyRequest.getReceiptMd5());
    event.setRequest(request);
    EventBus.getDefault().post(event);
    // exist is compared with 1 exactly: for exist 1 the event reports true and nothing is
    // uploaded; for 0 or any other value it reports false and the original upload request is
    // queued.
    if (response.getExist() != 1) {//如果不存在！
      AppLog.logDebug(PAYMENT_TAG, "[IAP][Billing]不存在订单，上传!!!!!");
      // Re-enters this service through a new intent, using the application instance as context,
      // instead of calling uploadIapExist directly, so the upload waits its turn in the intent
      // queue.
      startUpload(AppApplication.getInstance(), request);
    } else {
      AppLog.logDebug(PAYMENT_TAG, "[IAP][Billing]存在订单，不用上传");
    }
    AppLog.logDebug(PAYMENT_TAG, "[IAP][Billing]====================IAPCheckExistSuccess E=====================");
    if (verifyPresenter != null) {
      verifyPresenter.detachView();
    }
  }

  @Override public void onOrderIdFailure(HttpResponse response) {
    AppLog.logDebug(PAYMENT_TAG, "====================getOrderIdFailure=====================");
    GetOrderIdEvent event = new GetOrderIdEvent();
    event.setSuccess(false);
    EventBus.getDefault().post(event);
    if (orderIdPresenter != null) {
      orderIdPresenter.detachView();
    }
  }

  private void requestOrderId() {
    if (orderIdPresenter == null) {
      orderIdPresenter = new OrderIdPresenter(this);
    }
    // The order id is requested with a null argument; the order-id action carries no extras.
    orderIdPresenter.fetchOrderId(null);
  }

  @Override public void onOrderIdSuccess(GetOrderIdResponse response) {
    AppLog.logDebug(PAYMENT_TAG, "====================getOrderIdSuccess=====================");
    GetOrderIdEvent event = new GetOrderIdEvent();
    // success is set to true only when the response is non-null and its order number is non-empty;
    // a null response or an order number of "" posts the event with orderId and success left
    // unset.
    if (response != null) {
      String orderId = response.getOrderNo();
      if (!TextUtils.isEmpty(orderId)) {
        event.setOrderId(orderId);
        event.setSuccess(true);
      }
    }
    EventBus.getDefault().post(event);
    if (orderIdPresenter != null) {
      orderIdPresenter.detachView();
    }
  }
}
