/*
 * Turns a raw server response string into typed objects with Gson and reports the outcome to
 * whichever callback the constructor received. parse wraps the body in a synthetic envelope with
 * code 200 before reading it. parseV3 reads the server's own envelope as it stands. On failure,
 * parseV3 also stores upgrade or share data in AppCache, reports selected codes to Sentry and
 * triggers app-wide reactions through checkErrorCode. On success it records the server time.
 * Failures that happen locally use codes 0xff00 to 0xff03 instead of a server code.
 */
package co.lorsalin.hookup.network.response;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.SentryUtils;
import app.util.TimeUtils;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.AgeIllegalEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.OtherDevicesLoginEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.service.UserOpService;

import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class ResponseParser<T> {

    /**
     * These key/value texts are matched by plain string replacement, so they only match compact
     * JSON with no whitespace around the colon.
     */
    String avatar0 = "\"avatar\":\"0\"";
    String thumb0 = "\"thumb\":\"0\"";

    String voice0 = "\"voice\":\"0\"";
    String avatarNull = "\"avatar\":null";
    String thumbNull = "\"thumb\":null";
    String voiceNull = "\"voice\":null";
    String list0 = "\"list\":";

    /**
     * Replacing the list key with this text puts code 200 in front of it. For example,
     * {"list":[...]} becomes {"code":200,"list":[...]}.
     */
    String dataWithList = "\"code\":200,\"list\":";

    private String response;/* 请求返回的数据 */
    /**
     * Passed to Gson as the single type argument of HttpResponse or HttpResponseForList, so it
     * decides the class of data or of each list element.
     */
    public Class clazz;/* 数据对象 */

    private ResponseParserCallBack responseParserCallBack;
    private ResponseParserCallBackForList mResponseParserCallBackForList;
    private ResponseParserCallBackForList2 mResponseParserCallBackForList2;
    private ResponseParserCallBackCommon responseParserCallBackCommon;

    /**
     * Each constructor sets exactly one callback and leaves the other three null. Which one is set
     * decides list or single mode and which onSuccess signature is used.
     */
    public ResponseParser(String str, Class cls, ResponseParserCallBack back) {
        this.response = str;
        this.clazz = cls;
        this.responseParserCallBack = back;
    }

    public ResponseParser(String str, Class cls, ResponseParserCallBackForList back) {
        this.response = str;
        this.clazz = cls;
        this.mResponseParserCallBackForList = back;
    }

    public ResponseParser(String str, Class cls, ResponseParserCallBackForList2 back) {
        this.response = str;
        this.clazz = cls;
        this.mResponseParserCallBackForList2 = back;
    }

    public ResponseParser(String str, Class cls, ResponseParserCallBackCommon back) {
        this.response = str;
        this.clazz = cls;
        this.responseParserCallBackCommon = back;
    }

    /**
     * In list mode, both list callbacks are notified if they are set; in single mode, only the
     * plain callback is. The common callback is notified in either mode, with a new HttpResponse
     * holding only code and message.
     */
    private void onFailure(int code, String message, boolean isList) {
        if (isList) {
            if (mResponseParserCallBackForList != null)
                mResponseParserCallBackForList.onFailure(code, message);
            if (mResponseParserCallBackForList2 != null)
                mResponseParserCallBackForList2.onFailure(code, message);
        } else {
            if (responseParserCallBack != null)
                responseParserCallBack.onFailure(code, message);
        }
        if (responseParserCallBackCommon != null) {
            HttpResponse response = new HttpResponse();
            response.setCode(code);
            response.setMessage(message);
            responseParserCallBackCommon.onFailure(response);
        }

    }

    /**
     * Returns false for null or empty input and for any exception from Gson's parser. The parsed
     * tree is discarded, since only the success of parsing matters.
     */
    public boolean isJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            JsonParser parser = new JsonParser();
            parser.parse(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    public void parse(boolean v3) {
        // Whether this is a list depends only on which constructor was used, not on the body. Both
        // list callbacks take the list path.
        boolean isList = mResponseParserCallBackForList != null || mResponseParserCallBackForList2 != null;
        // An empty body fails with local code 0xff00 before any parsing.
        if (TextUtils.isEmpty(response)) {
            AppLog.logInfo("response is null");
            onFailure(0xff00, "response is null！", isList);
            return;
        }

        try {
            String newResponse = response;
            if (!isJson(newResponse)) {
                onFailure(0xff01, "response not a json string！", isList);
                AppLog.logInfo("newResponse = " + newResponse);
                return;
            }

            // Changes the string "0" for avatar, thumb and voice into JSON null. For example,
            // "avatar":"0" becomes "avatar":null, so Gson reads null for those keys.
            newResponse = newResponse.replace(avatar0, avatarNull)
                    .replace(thumb0, thumbNull).replace(voice0, voiceNull);

            StringBuffer buffer = new StringBuffer();
            // In single mode, a body B becomes {"code":200,"data":B}. The code checked below is
            // therefore always 200, and anything the server sent sits nested inside data. In list
            // mode, the code exists only if the body had a list key.
            if (isList) {
                newResponse = newResponse.replace(list0, dataWithList);
                buffer.append(newResponse);
            } else {
                buffer.append("{");
                buffer.append("\"code\":" + 200 + ",");
                buffer.append("\"data\":" + newResponse);
                buffer.append("}");
            }
            newResponse = buffer.toString();

            AppLog.logInfo("重新生成 newResponse = " + newResponse);
            JSONObject jsonObject = new JSONObject(newResponse);

            // code starts at -1. A body without a code key, such as a list body lacking the list
            // key, skips this block and fails with onFailure(-1, "").
            int code = -1;
            String message = "";
            HttpResponseForList responseList = null;
            HttpResponse response = null;
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
                if (!jsonObject.isNull("message")) {
                    message = jsonObject.getString("message");
                }
                // On success, code and message are read again from the Gson object. message can
                // become null if the key is absent.
                if (isHttpOK(code)) {
                    if (isList) {//有list字段
                        responseList = HttpResponseForList.fromJson(newResponse, clazz);
                        code = responseList.getCode();
                        message = responseList.getMessage();

                    } else {//其他数据字段
                        response = HttpResponse.fromJson(newResponse, clazz);
                        code = response.getCode();
                        message = response.getMessage();
                    }
                } else { //状态码错误
                    if (isList) {
                        responseList = new HttpResponseForList();
                        responseList.setCode(code);
                        responseList.setMessage(message);
                        responseList.setData(null);
                    } else {
                        response = new HttpResponse();
                        response.setCode(code);
                        response.setMessage(message);

                        // store the share code sent with these error codes
                        if ((code == 1012 || code == 1016)
                                && !jsonObject.isNull("data")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            String shareCode = "";
                            try {
                                if (!dataObj.isNull("shareCode")) {
                                    shareCode = dataObj.getString("shareCode");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppCache.setShowUid(shareCode);
                        }
                        response.setData(null);
                    }
                }
            }

            // List callbacks receive data with page, or data with total and remainAmount. The
            // single and common callbacks both receive data.
            if (isHttpOK(code)) {//获取状态码成功

                if (isList) {
                    if (mResponseParserCallBackForList != null) {
                        mResponseParserCallBackForList.onSuccess(responseList.getData(), responseList.getPage());
                    }
                    if (mResponseParserCallBackForList2 != null) {
                        mResponseParserCallBackForList2.onSuccess(responseList.getData(), responseList.getTotal(), responseList.getRemainAmount());
                    }
                } else {
                    if (responseParserCallBack != null) {
                        responseParserCallBack.onSuccess(response.getData());
                    }
                    if (responseParserCallBackCommon != null) {
                        responseParserCallBackCommon.onSuccess(response.getData());
                    }
                }
            } else {//网络接口访问异常
                onFailure(code, message, isList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(0xff02, "Json解析失败！", isList);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(0xff03, e.getMessage(), isList);
        }
    }

    /**
     * Unlike parse, nothing is rewritten or wrapped, so the body must carry code, message and data
     * itself.
     */
    public void parseV3(boolean v3) {
        boolean isList = mResponseParserCallBackForList != null || mResponseParserCallBackForList2 != null;
        if (TextUtils.isEmpty(response)) {
            AppLog.logInfo("response is null");
            onFailure(0xff00, "response is null！", isList);
            return;
        }

        try {
            String newResponse = response;
            if (!isJson(newResponse)) {
                // Here the failure message is the raw body instead of a fixed text.
                onFailure(0xff01, response, isList);
                AppLog.logInfo("newResponse = " + newResponse);
                return;
            }

            StringBuffer buffer = new StringBuffer();

            if (isList) {
                buffer.append(newResponse.replace(list0, dataWithList));
            }
            JSONObject jsonObject = new JSONObject(newResponse);

            int code = -1;
            String message = "";
            HttpResponseForList responseList = null;
            HttpResponse response = null;
            PopInfoBean popUps = null;
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
                // When both are present, error overrides message. For example, message "a" with
                // error "b" gives "b".
                if (!jsonObject.isNull("message")) {
                    message = jsonObject.getString("message");
                }
                if (!jsonObject.isNull("error")) {
                    message = jsonObject.getString("error");
                }

                // popUps is read from the envelope so it can be attached to the error objects
                // built below. On success, Gson fills it on the deserialized object.
                if (!jsonObject.isNull("popUps")) {
                    popUps = PopInfoBean.createPopInfoBean(jsonObject.getString("popUps"));
                }
                // The unmodified body is deserialized directly, so the server's code and message
                // replace the values read above.
                if (isHttpOK(code)) {
                    if (isList) {//有list字段
                        responseList = HttpResponseForList.fromJson(newResponse, clazz);
                        code = responseList.getCode();
                        message = responseList.getMessage();

                    } else {//其他数据字段
                        response = HttpResponse.fromJson(newResponse, clazz);
                        code = response.getCode();
                        message = response.getMessage();
                    }
                } else { //状态码错误
                    // The upgrade info from data is stored before checkErrorCode posts
                    // UpgradeEvent at the end of the error path.
                    if (code == 1002) {
                        if (!jsonObject.isNull("data")) {
                            UpgradeInfoBean upgradeInfoBean = UpgradeInfoBean.createUpgradeInfoBean(jsonObject.getString("data"));
                            AppCache.setUpgradeInfo(upgradeInfoBean);
                        }

                    } else if (code == 1012 || code == 1016) {// store the share code sent with these error codes
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            String shareCode = "";
                            try {
                                if (!dataObj.isNull("shareCode")) {
                                    shareCode = dataObj.getString("shareCode");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppCache.setShowUid(shareCode);
                        }
                    }

                    // The error object always has null data and carries any popUps read above.
                    if (isList) {
                        responseList = new HttpResponseForList();
                        responseList.setCode(code);
                        responseList.setMessage(message);
                        responseList.setData(null);

                        responseList.setPopUps(popUps);
                    } else {
                        response = new HttpResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        response.setData(null);
                        response.setPopUps(popUps);
                    }
                }
            }

            if (isHttpOK(code)) {//获取状态码成功

                // Only positive timestamps are saved. In list mode, the timestamp is taken only
                // when a list callback is set.
                long serverTimestamp = 0 ;
                if (isList) {
                    if (mResponseParserCallBackForList != null) {
                        mResponseParserCallBackForList.onSuccess(responseList.getData(), responseList.getPage());
                        serverTimestamp = responseList.getTimestamp();
                    }
                    if (mResponseParserCallBackForList2 != null) {
                        mResponseParserCallBackForList2.onSuccess(responseList.getData(), responseList.getTotal(), responseList.getRemainAmount());
                        serverTimestamp = responseList.getTimestamp();
                    }

                } else {
                    if (responseParserCallBack != null) {
                        responseParserCallBack.onSuccess(response.getData());
                    }
                    if (responseParserCallBackCommon != null) {
                        responseParserCallBackCommon.onSuccess(response.getData());
                    }
                    serverTimestamp = response.getTimestamp() ;
                }
                if (serverTimestamp > 0) {
                    fetchServerTimestamp(serverTimestamp);
                }
            } else {//网络接口访问异常
                // The common callback gets the full HttpResponse with popUps and skips error
                // reporting. When the body had no code key, a response carrying the code and
                // message is built here.
                if (responseParserCallBackCommon != null) {
                    if (response == null) {
                        response = new HttpResponse();
                        response.setCode(code);
                        response.setMessage(message);
                    }
                    responseParserCallBackCommon.onFailure(response);
                } else {
                    // The non-common callbacks receive only code and message, and popUps is
                    // dropped for them.
                    onFailure(code, message, isList);
                    // 不上报
                    if (code != 1004
                            && code != 1012
                            && code != 1018
                            && code != 1001
                            && code != 1200
                            && code != 1201
                            && code != 504
                            && code != 4003
                            && code != 4004
                            && code != 4005) {
                        SentryUtils.reportApiError(code, "", message);
                    }
                }

                // Runs for every non-success code, whichever callback was set, and only after that
                // callback has been notified.
                checkErrorCode(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Here response is the field holding the raw body, because the local HttpResponse
            // variable is scoped to the try block.
            onFailure(0xff02, response, isList);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            onFailure(0xff03, response, isList);
        }
    }

    /**
     * Maps server codes to app-wide side effects through AppCache, EventBus or UserOpService.
     * Codes not listed here do nothing.
     */
    private void checkErrorCode(int code) {
        switch (code) {
            // 1004 and 1012 add banned types 3 and 4 respectively, then post the same BannedEvent.
            case 1004:
                AppCache.addBannedType(3);
                EventBus.getDefault().post(new BannedEvent());
                break;
            case 1012:
                AppCache.addBannedType(4);
                EventBus.getDefault().post(new BannedEvent());
                break;
            // 1201 and 1200 set countyForbiddenState to 1 and 2, and post the event with dlg true
            // and false respectively.
            case 1201:
                AppCache.countyForbiddenState = 1;
                AppLog.logInfo("Resp AppGlobal.sCountyForbiddenState D= " + AppCache.countyForbiddenState);
                CountyForbiddenEvent event1 = new CountyForbiddenEvent();
                event1.setDlg(true);
                EventBus.getDefault().post(event1);
                break;
            case 1200:
                AppCache.countyForbiddenState = 2;
                AppLog.logInfo("Resp AppGlobal.sCountyForbiddenState P= " + AppCache.countyForbiddenState);
                CountyForbiddenEvent event2 = new CountyForbiddenEvent();
                event2.setDlg(false);
                EventBus.getDefault().post(event2);
                break;
            case 1002:
                AppLog.logInfo("[Upgrade]需要版本更新！");
                UpgradeEvent event3 = new UpgradeEvent();
                EventBus.getDefault().post(event3);
                break;
            case 1018:
                OtherDevicesLoginEvent event5 = new OtherDevicesLoginEvent();
                EventBus.getDefault().post(event5);
                break;
            // 1000 and 1001 both restart login through UserOpService instead of posting an event.
            case 1000:
            case 1001:
                AppLog.logInfo("[Firebase][Token]xx Token过期~~~重新登录！");
                UserOpService.startLogin(AppApplication.getInstance(), false);
                break;
            case 1016:
                AppLog.logInfo("[Age]年龄异常！");
                AgeIllegalEvent event7 = new AgeIllegalEvent();
                EventBus.getDefault().post(event7);
                break;
            default:
                break;
        }
    }

    /**
     * Saves server and local time as a pair of second values captured at the same moment. Both go
     * through TimeUtils.normalizeToSeconds, so a millisecond input such as
     * System.currentTimeMillis() is compared in the same unit as the server value.
     */
    private void fetchServerTimestamp(long serverTimestamp) {
        AppLog.logDebug("V3[服务器时间同步]", "serverTimestamp = " + serverTimestamp);
        try {
            long serverTimestampSecond = TimeUtils.normalizeToSeconds(serverTimestamp);
            long currentLocalTimestampSecond = TimeUtils.normalizeToSeconds(System.currentTimeMillis());
            AppLog.logDebug("V3[服务器时间同步]", "保存服务器时间戳 (秒)= " + serverTimestampSecond);
            AppLog.logDebug("V3[服务器时间同步]", "保存本地时间戳 (秒)= " + currentLocalTimestampSecond);
            AppCache.setLastTimestamps(serverTimestampSecond, currentLocalTimestampSecond);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts 200 or any code whose decimal text starts with "20". For example, 20, 201, 204 and
     * 2001 pass, while -1, 0, 1002 and 0xff00 (65280) fail.
     */
    private boolean isHttpOK(int code) {
        if (code == 200) {
            return true;
        }

        String str = code + "";
        if (str.startsWith("20")) {
            return true;
        }
        return false;
    }


}
