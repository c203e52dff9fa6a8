/*
 * Keeps user, location, billing, ban, privacy and chat state in static fields mirrored to
 * SharedPreferences through SpUtils. Setters write the preference, then the field. Most getters
 * reload only when the field looks unset (empty, zero, negative or false), so a stored sentinel
 * value is reread on every call, and many boolean getters always reread. Media lists, SKU lists,
 * recharge records, ban info, privacy config, tasks and saved locations are stored as JSON and
 * rebuilt into new beans on each access, so edits persist only through a save method. Some keys
 * carry the current account as a prefix, so setUserAccount must run first.
 */
package co.lorsalin.hookup.app;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.BaseCallback;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.AttributionInfoBean;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ChatMsgRecordBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.RechargeEntity;
import co.lorsalin.hookup.entity.common.RechargeListEntity;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.realm.ChatMsgRecord;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.realm.Realm;

import prefs.SpUtils;

import app.util.AppLog;
import app.util.DistanceCalculator;
import app.util.RegionUtils;
import app.util.ResourceUtils;
import app.util.SentryUtils;
import app.util.TimeUtils;
import app.util.UnitConverter;

/**
 * 缓存 Cache
 */
public class AppCache implements BaseCallback {
    /**
     * The private flags and counters from here down mirror SharedPreferences entries one to one.
     * Each field is only a cache, so code that needs the stored value must go through the matching
     * getter, which decides whether to reload it.
     */
    private static boolean showRefreshGuide;
    private static int flipsSimpleCount;
    private static boolean showViewProfile;
    private static boolean rateAndReviewPageShown;
    private static boolean showViewProfile1;
    private static boolean rateAndReviewDone;
    private static boolean showViewProfile2;
    private static boolean showViewProfile3;
    private static int turnPeopleCount;
    private static boolean showViewProfile4;
    private static boolean hasSentMsgInitiative;
    private static int guidePageVersion;
    private static boolean showPhotoBannedGuide;
    private static int likePeopleCount;
    /**
     * Starts null rather than "". TextUtils.isEmpty treats both the same, so the first
     * getUserLevel call loads it, with "0" as the default.
     */
    private static String userLevel;
    private static long expiredAt;
    private static long expiredAtDisplay;
    private static boolean updatePurchaseSuccess;
    private static long giveSuperFlipExpiredAt;
    private static boolean checkFlips;
    private static long firstDiscountTfc;
    private static boolean hideSendTip;
    private static String purchaseJson;
    private static String purchaseToken;
    private static int themeMode;
    /**
     * This is public, so callers can read it directly. Only getScreenWidth falls back to the
     * stored screen_w entry while the field is zero or negative.
     */
    public static int screenWidth;
    private static String clientId = "";
    private static String configurations;
    private static String clientIdTemp = "";
    private static String appCenterInstallId = "";
    private static String firebaseToken = "";
    private static String passCode;
    private static boolean needRefreshFirebaseToken;
    public static UserBean currentUserBean;
    public static String currentText;
    private static UpgradeInfoBean upgradeInfo;
    public static int cardW1;
    public static int cardH1;
    public static boolean globalFlag;
    public static boolean globalSwitch;
    private static int filterDistance;
    private static String appLocaleLanguage;
    private static int filterDistanceProgress;
    private static int distanceUnitType;
    private static int heightUnitType;
    private static long markedTime;
    private static String userStatus;
    private static int boostTipStatus;
    private static int bannedType;
    private static long lastServerTimestamp;
    private static String bannedTypeList;
    private static long lastSystemTimestamp;
    private static String bannedInfo;
    private static long lastGetBoostTimestamp;
    private static String fetchLikedMeLastId;
    private static int unreadMsgCount;
    private static boolean hasForceRefreshIdToken;
    private static String fetchMatchedLastId;
    private static int likeMeCountNew;
    /**
     * Shared list of page markers. clearShowedPages empties it in place together with the stored
     * showed-page string. It starts null, and clearShowedPages skips a null list.
     */
    public static List<String> pendingList;
    private static boolean showExtraFlipGuide;
    private static int matchedCountNew;
    /**
     * Kept only in memory for the life of the process. addLikedId appends without checking for
     * duplicates and containsLikedId scans linearly, so repeated adds only cost space. Nothing
     * here writes this list to preferences, and clearUserData leaves it alone.
     */
    private static List<String> likedIds = new ArrayList<>();
    /**
     * In-memory companion of likedIds with the same rules: empty ids are rejected, duplicates are
     * allowed, and it is never persisted or cleared here.
     */
    private static List<String> excludedIds = new ArrayList<>();
    private static String userAccount = "";
    private static String extraText = "";
    private static long userMemberId = 0L;
    private static int userGender = 0;
    private static int userAge = 0;
    private static int userHeightCmCache = 0;
    private static String userToken = "";
    private static String userIdToken = "";
    private static String secretKey = "";
    private static String firebaseUid = "";
    private static String imAccount = "";
    private static String imToken = "";
    /**
     * Starts at -1 so getRegisterStep reads the stored step on first use. Because the reload test
     * is <= 0, a stored 0 or -1 is reread from preferences on every call.
     */
    private static int registerStep = -1;
    private static String locationCity = "";
    private static String locationRegion = "";
    private static String locationCountry = "";
    private static String locationCityCache = "";
    private static String locationRegionCache = "";
    private static String locationCountryCache = "";
    private static String locationAddress = "";
    private static String locationId = "";
    private static String locationLatD = "";
    private static String locationLngD = "";
    private static String locationLatDCache = "";
    private static String locationLngDCache = "";
    /**
     * Starts at the loopback address rather than empty, so getIpAddress does not consult
     * preferences until something sets this field to an empty string.
     */
    private static String ipAddress = "127.0.0.1";
    private static String userAvatar = "";
    private static String userAvatarThumb = "";
    private static String defaultColor = "";
    private static String bio = "";
    public static boolean publicFlag = false;
    private static String birthday = "";
    private static String extraId = "";
    private static boolean getLocationOnce = false;
    private static int boostCount = 0;
    private static String showUid = "";
    public static String userAvatarLocal = "";
    public static String userLikedGender = "";
    private static String userVoice = "";
    private static String userVoiceLocal = "";
    private static String userVoiceLocalCache = "";
    public static String filterLikeGender = "";
    private static int filterAgeMin = 0;
    private static int filterAgeMax = 0;
    private static boolean filterRecentlyActive = false;
    private static boolean filterVerifiedOnly = false;
    private static int filterExpandDistance = 1;
    private static int extraTurn = 0;
    private static long extraTime = 0L;
    private static boolean needShowFirstDiscountTipDlg = false;
    private static long showMsgSuperFlipExpiredAt = 0L;
    private static String rechargeList = "";
    private static String locationInfoList = "";
    private static String privacyConfig = "";
    private static String profileTask = "";
    private static int profileTaskProgress = 0;
    private static int pageIndex = 0;
    /**
     * Total page count and page-marker string for the group stored under the lucky_cards_group
     * keys. clearUserData zeroes the count, and clearShowedPages empties the marker string.
     */
    private static int dalraNiaGroupTotalPage = 0;
    private static String dalraNiaGroupShowedPage = "";
    public static boolean extraFlag = false;
    public static boolean useRewind = false;
    /**
     * -1 marks the value as unread. getPassCodeLockType then loads the stored type with 1 as the
     * default, which is also the value clearUserData writes back.
     */
    private static int passCodeLockType = -1;
    private static boolean passCodeEnable = false;
    private static String imAppKey = "";
    private static boolean checkAccount = false;
    public static boolean featureSwitch = false;
    private static boolean showMeOnLucky = false;
    private static boolean showPosition = false;
    private static boolean notifyNewMatch = false;
    private static boolean notifyNewLiked = false;
    private static boolean notifyMessage = false;
    private static boolean notifyProfile = false;
    private static boolean checkLikeMe = true;
    private static boolean checkIntoMe = true;
    private static boolean autoUpdateAddress = false;
    public static boolean enabledFlag = true;
    private static int rateValue = -1;
    private static int randomFlipSendMsgCount = 0;
    private static int lastIndex = -1;
    private static long upgradeIgnoreExpireTime = 0L;
    private static int upgradeIgnoreBuildVersion = 0;
    private static boolean snapchatPhoto = false;
    private static int snapchatPhotoDuration = 0;
    private static String likeMeLastId = "";
    private static String likeMeTopId = "";
    private static String matchLastId = "";
    private static String matchTopId = "";
    private static String cacheLikeMeId = "";
    private static String cacheMatchId = "";
    private static String verifyAvatar = "";
    private static String verifyInfo = "";
    private static int darkModeState = 0;
    /**
     * Process-only flags with plain getters and setters and no preference key, so they are false
     * again after every restart. cachedSource, markedTime and upgradeInfo behave the same way.
     */
    private static boolean sessionFlag = false;
    private static boolean appStateFlag = false;
    private static String skuList = "";
    private static String skuInappList = "";
    private static String skuInappBoostList = "";
    private static String cachedSource = "";
    public static String pendingText = "";
    public static boolean shownFlag = false;
    public static boolean checkedFlag = false;
    public static int selectedIndex = -1;
    public static boolean loadedFlag = false;
    public static int counter = 0;
    private static boolean chatForbid = false;
    private static int chatForbidAction = 0;
    private static long waitForCheckTime = 0L;
    private static boolean hasCheckedOnce = false;
    private static long boostingTime = 0L;
    private static long boostingEndTime = 0L;
    private static long lastTime = 0L;
    private static int boostPickCount = 0;
    public static String placeholderText = "?";
    /**
     * 2592000 seconds is 30 × 86400, which is thirty days in seconds. This matches the
     * seconds-based day length used in isMoreThanOneDaySinceBoost.
     */
    public static long thirtyDaysSeconds = 2592000L;
    /**
     * In-memory window of recently sent messages used by isDuplicateMessage. addChatMsgRecord
     * appends to it. isDuplicateMessage and refreshCache prune entries older than
     * RECORD_EXPIRE_TIME. initChatMsgRecords appends the unexpired rows kept in Realm. No lock
     * guards the list, and initChatMsgRecords fills it inside a synchronous Realm transaction on
     * the calling thread.
     */
    public static List<ChatMsgRecordBean> chatMsgRecords = new ArrayList<>();
    /**
     * 120000 ms is two minutes. After that age a sent-message record stops counting toward
     * duplicates and is pruned from memory or deleted from Realm.
     */
    public static final Long RECORD_EXPIRE_TIME = 120000L;
    /**
     * -1 means no threshold has been chosen yet. addChatMsgRecord and initChatMsgRecords set it
     * once per process to nextInt(6) + 5, a value from 5 to 10. isDuplicateMessage treats any
     * value <= 0 as no limit.
     */
    public static int duplicateCount = -1;
    /**
     * In-memory state shared between screens. The splash clears appStarted and MainActivity sets
     * it. countyForbiddenState is 1 or 2 from a country-forbidden reply and is reset to 0 once
     * handled. pushMessageType is the notification type that opened the app, consumed by
     * MainActivity. extraFlipEnabled is true for an account with no linked provider.
     */
    public static boolean appStarted;
    public static boolean needRelogin;
    public static boolean isUserInfoFetched;
    public static int countyForbiddenState;
    public static int forbiddenCount;
    public static String pushMessageType;
    public static boolean extraFlipEnabled;
    public static boolean hasPassedMatches;
    public static int likedMeCount;
    public static boolean inChatPage;
    public static boolean payPageShowing;
    public static boolean unusedFlag;
    public static boolean sessionSyncEnabled;
    public static boolean superFlipChatShown;
    public static boolean useKasualPlusTitle;

    /**
     * Derives the age from the birthday string. getBirthday rereads preferences on each call, so
     * this follows the latest stored birthday. What an empty birthday yields is decided by
     * TimeUtils.getAgeInYears.
     */
    public static int getAge() {
        return TimeUtils.getAgeInYears(getBirthday());
    }

    public static long getFirstDiscountTfc() {
        // The key is prefixed with the current account, so each account keeps its own deadline.
        // The field itself is shared, so a value loaded for one account stays cached after an
        // account switch until it is reset to 0 or overwritten.
        if (firstDiscountTfc <= 0L) {
            String uid = getUserAccount();
            firstDiscountTfc = SpUtils.getLong(AppApplication.getInstance(), uid + "_first_discount_tfc", 0L);
        }
        return firstDiscountTfc;
    }

    public static void updateBanStatus() {
        // Rebuilds the banned-type string from the stored ban info. A bio sets type 5, any
        // question sets 6, banned avatar URLs set 9 and banned audio URLs set 2, and each absent
        // part removes its type. Types 1 and 4 are only cleared, and only when there is no ban
        // info at all. Example: ban info with a bio and one avatar URL but no questions or audio
        // turns an empty list into "59".
        BanInfoBean bean = getBanInfo();
        if (bean != null) {
            // isEmptyOrNull also treats "0" and the LUCKY_NULL_STR placeholder as no bio, so
            // either of those clears type 5.
            if (isEmptyOrNull(bean.getBio())) {
                removeBannedType(5);
            } else {
                addBannedType(5);
            }
            List<String> questions = bean.getQuestions();
            if (questions != null && questions.size() > 0) {
                addBannedType(6);
            } else {
                removeBannedType(6);
            }
            BanMediasBean banMediasBean = bean.getBanMedias();
            List<String> avatarList = null;
            List<String> voiceList;
            // Without a ban-media block both lists stay null. The checks below treat null the same
            // as an empty list and remove types 9 and 2.
            if (banMediasBean != null) {
                avatarList = banMediasBean.getAvatar();
                voiceList = banMediasBean.getAudio();
            } else {
                voiceList = null;
            }
            if (avatarList != null && avatarList.size() > 0) {
                addBannedType(9);
            } else {
                removeBannedType(9);
            }
            if (voiceList != null && voiceList.size() > 0) {
                addBannedType(2);
            } else {
                removeBannedType(2);
            }
        } else {
            removeBannedType(5);
            removeBannedType(6);
            removeBannedType(1);
            removeBannedType(9);
            removeBannedType(2);
            removeBannedType(4);
        }
    }

    public static void setExtraTurn(int count) {
        SpUtils.putInt(AppApplication.getInstance(), "extra_turn", count);
        extraTurn = count;
    }

    public static void setLocationLatDCacheStr(String value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lat_d_cache", value);
        locationLatDCache = value;
    }

    public static void setUnreadMsgCount(int unreadMsgCount) {
        SpUtils.putInt(AppApplication.getInstance(), "unread_msg_count", unreadMsgCount);
        AppCache.unreadMsgCount = unreadMsgCount;
    }

    public static String getAppLocaleLanguage() {
        // Unlike most getters, this rereads preferences on every call. The key is prefixed with
        // the current account, so switching account switches the language. "system" is returned
        // when the account has no stored choice.
        String uid = getUserAccount();
        appLocaleLanguage = SpUtils.getString(AppApplication.getInstance(), uid + "_locale_language", "system");
        AppLog.logDebug("[Language]", "getAppLocaleLanguage:uid=" + uid + ",sAppLocaleLanguage=" + appLocaleLanguage);
        return appLocaleLanguage;
    }

    public static String getProfileTask() {
        if (TextUtils.isEmpty(profileTask)) {
            profileTask = SpUtils.getString(AppApplication.getInstance(), "profile_task", "");
        }
        return profileTask;
    }

    public static List<MediaBean> removeAvatarFromValidList(String url) {
        // Works on a fresh list built from the stored local avatars, so the removal is never
        // persisted here. The caller must save the returned list if the change should be kept.
        List<MediaBean> list = getValidUserAvatarList();
        AppLog.logDebug("[UMS]", "\u5f00\u59cb\u79fb\u9664avatar:" + url);
        // The URL test is a substring match, so a path fragment also matches a full URL that
        // contains it. Only the first match is removed. Returning right after list.remove stops
        // the for-each over a modified list, which would otherwise throw
        // ConcurrentModificationException.
        if (!TextUtils.isEmpty(url)) {
            for (MediaBean bean : list) {
                if (bean != null) {
                    String beanUrl = bean.getUrl();
                    if (!TextUtils.isEmpty(beanUrl) && beanUrl.contains(url)) {
                        AppLog.logDebug("[UMS]", "\u6210\u529f\u79fb\u9664avatar:" + url);
                        list.remove(bean);
                        return list;
                    }
                }
            }
        }
        return list;
    }

    public static void setFetchLikedMeLastId(String fetchLikedMeLastId) {
        SpUtils.putString(AppApplication.getInstance(), "fetch_liked_me_last_id", fetchLikedMeLastId);
        AppCache.fetchLikedMeLastId = fetchLikedMeLastId;
    }

    public static void setLikeMeCountNew(int likeMeCountNew) {
        SpUtils.putInt(AppApplication.getInstance(), "like_me_count_new", likeMeCountNew);
        AppCache.likeMeCountNew = likeMeCountNew;
    }

    public static void setUpdatePurchaseSuccess(boolean success) {
        SpUtils.putBoolean(AppApplication.getInstance(), "update_purchase_success", success);
        updatePurchaseSuccess = success;
    }

    /**
     * 获取性别字符
     */
    public static String getGenderTitle(int gender) {
        // Maps the gender codes 1, 2, 4, 8, 16 and 32 to localized title strings. Any other code,
        // including 0 and combinations such as 3, yields "". getGenderLabel uses the same codes
        // with the gender_-prefixed labels, and the FromCode variants accept the same codes as
        // strings.
        String genderTitle = "";
        switch (gender) {
            case 1:
                genderTitle = ResourceUtils.getString2(R.string.woman);
                break;
            case 2:
                genderTitle = ResourceUtils.getString2(R.string.man);
                break;
            case 4:
                genderTitle = ResourceUtils.getString2(R.string.couple_wm);
                break;
            case 8:
                genderTitle = ResourceUtils.getString2(R.string.couple_ww);
                break;
            case 16:
                genderTitle = ResourceUtils.getString2(R.string.couple_mm);
                break;
            case 32:
                genderTitle = ResourceUtils.getString2(R.string.t);
                break;
            default:
                genderTitle = "";
                break;
        }
        return genderTitle;
    }

    public static String getPurchaseJson() {
        if (TextUtils.isEmpty(purchaseJson)) {
            purchaseJson = SpUtils.getString(AppApplication.getInstance(), "purchase_json", "");
        }
        return purchaseJson;
    }

    public static void removeBannedType(int bannedType) {
        // The banned-type list is a bare string of digits with no separator, so both the presence
        // test and the removal work by substring. Example: with "592" stored, removing 9 replaces
        // every "9" and stores "52". Removing a type that is absent leaves the stored string
        // untouched and skips the write.
        String typeList = getBannedTypeList();
        if (!TextUtils.isEmpty(typeList) && typeList.contains("" + bannedType)) {
            setBannedTypeList(typeList.replace("" + bannedType, ""));
        }
    }

    public static void setFetchMatchedLastId(String fetchMatchedLastId) {
        SpUtils.putString(AppApplication.getInstance(), "fetch_matched_last_id", fetchMatchedLastId);
        AppCache.fetchMatchedLastId = fetchMatchedLastId;
    }

    public static void setLikeMeLastId(String likeMeLastId) {
        SpUtils.putString(AppApplication.getInstance(), "like_me_last_id", likeMeLastId);
        AppCache.likeMeLastId = likeMeLastId;
    }

    public static AttributionInfoBean getAttributionInfo() {
        String info = SpUtils.getString(AppApplication.getInstance(), "attribution_info", "");
        AppLog.logDebug("[Appsflyer]", "getAttributionInfo info=" + info);
        return AttributionInfoBean.createBean(info);
    }

    public static String getGenderTitleFromCode(String gender) {
        // Null or empty codes return "" before the switch, because a switch on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        String genderTitle = "";
        switch (gender) {
            case "1": {
                genderTitle = ResourceUtils.getString2(R.string.woman);
            }
            break;
            case "2": {
                genderTitle = ResourceUtils.getString2(R.string.man);
            }
            break;
            case "4": {
                genderTitle = ResourceUtils.getString2(R.string.couple_wm);
            }
            break;
            case "8": {
                genderTitle = ResourceUtils.getString2(R.string.couple_ww);
            }
            break;
            case "16": {
                genderTitle = ResourceUtils.getString2(R.string.couple_mm);
            }
            break;
            case "32": {
                genderTitle = ResourceUtils.getString2(R.string.t);
            }
            break;
            default: {
                genderTitle = "";
            }
            break;
        }
        return genderTitle;
    }

    public static String getPurchaseToken() {
        if (TextUtils.isEmpty(purchaseToken)) {
            purchaseToken = SpUtils.getString(AppApplication.getInstance(), "purchase_token", "");
        }
        return purchaseToken;
    }

    public static void removeRechargeToken(String token) {
        // Removes every stored recharge record whose token equals the given one. The scan runs
        // from the end so removals do not shift entries still to be visited. The list is written
        // back whenever it exists, even if nothing matched.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RechargeListEntity entity = getRechargeListEntity();
        if (entity != null) {
            List<RechargeEntity> list = entity.getList();
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    RechargeEntity rechargeEntity = list.get(i);
                    if (rechargeEntity != null && token.equals(rechargeEntity.getToken())) {
                        list.remove(rechargeEntity);
                        AppLog.logDebug("[Billing]", "\u6e05\u9664token\u6210\u529f\uff1a" + token);
                    }
                }
                saveRechargeList(entity);
            }
        }
    }

    public static void setFilterAgeMax(int filterAgeMax) {
        SpUtils.putInt(AppApplication.getInstance(), "filter_age_max", filterAgeMax);
        AppCache.filterAgeMax = filterAgeMax;
    }

    public static void setLikeMeTopId(String likeMeTopId) {
        SpUtils.putString(AppApplication.getInstance(), "like_me_top_id", likeMeTopId);
        AppCache.likeMeTopId = likeMeTopId;
    }

    /**
     * Changing the account also changes which per-account keys are used. The language,
     * first-discount and tip-dialog accessors all prefix their keys with this value.
     */
    public static void setUserAccount(String userAccount) {
        SpUtils.putString(AppApplication.getInstance(), "user_account", userAccount);
        AppCache.userAccount = userAccount;
    }

    public static int[] getGradientColors(String color) {
        // Maps one of the base avatar colours to a two-colour gradient, returned as parsed ARGB
        // ints in a new two-element array. Null or empty input is replaced with a placeholder
        // before the switch, since switching on a null String would throw. Any unknown colour,
        // including that placeholder, falls to a flat grey pair.
        int[] gradientColor = new int[2];
        if (TextUtils.isEmpty(color)) {
            color = "color";
        }

        switch (color) {
            case "#58ddb0":
                gradientColor[0] = Color.parseColor("#bfe184");
                gradientColor[1] = Color.parseColor("#9defed");
                break;

            case "#4cd1f7":
                gradientColor[0] = Color.parseColor("#afb1fc");
                gradientColor[1] = Color.parseColor("#f097fd");
                break;

            case "#94c4fe":
                gradientColor[0] = Color.parseColor("#f385bd");
                gradientColor[1] = Color.parseColor("#f4d09a");
                break;

            case "#999bf1":
                gradientColor[0] = Color.parseColor("#e8a2fd");
                gradientColor[1] = Color.parseColor("#b5f9be");
                break;

            case "#9cdc6d":
                gradientColor[0] = Color.parseColor("#e9a5f5");
                gradientColor[1] = Color.parseColor("#f5e185");
                break;

            case "#b88df4":
                gradientColor[0] = Color.parseColor("#fd9e9e");
                gradientColor[1] = Color.parseColor("#e0a5fd");
                break;

            case "#e582fa":
                gradientColor[0] = Color.parseColor("#bde984");
                gradientColor[1] = Color.parseColor("#b0b2fd");
                break;

            case "#dbd540":
                gradientColor[0] = Color.parseColor("#a6a4f5");
                gradientColor[1] = Color.parseColor("#aee1fc");
                break;

            case "#f7d112":
                gradientColor[0] = Color.parseColor("#fda7f4");
                gradientColor[1] = Color.parseColor("#8edbfd");
                break;

            case "#f982d0":
                gradientColor[0] = Color.parseColor("#aef3d5");
                gradientColor[1] = Color.parseColor("#fdabac");
                break;

            case "#ff995d":
                gradientColor[0] = Color.parseColor("#e3e06f");
                gradientColor[1] = Color.parseColor("#f8a680");
                break;

            case "#ff8e8e":
                gradientColor[0] = Color.parseColor("#b6b3fc");
                gradientColor[1] = Color.parseColor("#6ce8d2");
                break;

            default:
                gradientColor[0] = Color.parseColor("#ececec");
                gradientColor[1] = Color.parseColor("#ececec");
                break;
        }
        return gradientColor;
    }

    public static String getGenderLabel(int gender) {
        // Same codes as getGenderTitle, but returns the gender_-prefixed label strings. Unknown
        // codes give "".
        String genderLabel = "";
        switch (gender) {
            case 1:
                genderLabel = ResourceUtils.getString2(R.string.gender_women);
                break;
            case 2:
                genderLabel = ResourceUtils.getString2(R.string.gender_men);
                break;
            case 4:
                genderLabel = ResourceUtils.getString2(R.string.gender_couple_wm);
                break;
            case 8:
                genderLabel = ResourceUtils.getString2(R.string.gender_couple_ww);
                break;
            case 16:
                genderLabel = ResourceUtils.getString2(R.string.gender_couple_mm);
                break;
            case 32:
                genderLabel = ResourceUtils.getString2(R.string.gender_t);
                break;
            default:
                genderLabel = "";
                break;
        }
        return genderLabel;
    }

    /**
     * 获取头像随机背景色
     */
    public static String getRandomAvatarBg() {
        // Starts from a fixed default colour, so any failure still returns a usable colour.
        // Failures include a missing resource or an empty array making nextInt throw
        // IllegalArgumentException. The generator is seeded with the current time in milliseconds,
        // so two calls within the same millisecond pick the same colour.
        String color = "#4cd1f7";
        try {
            String[] avatarBgs = ResourceUtils.getStringArray2(R.array.def_avatar_bg);
            int length = avatarBgs.length;
            int random = new Random(System.currentTimeMillis()).nextInt(length);
            if (random < length) {
                color = avatarBgs[random];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static List<MediaBean> removeLocalAvatar(String url) {
        // Unlike removeAvatarFromValidList, this removes every entry whose URL contains the given
        // text and persists the result. It saves only when something was removed, and saving also
        // sorts the list through saveUserAvatarLocalList.
        List<MediaBean> list = getUserAvatarLocal_list();
        AppLog.logDebug("[UMS]", "\u5f00\u59cb\u79fb\u9664avatar:" + url);
        if (!TextUtils.isEmpty(url)) {
            boolean isRemoved = false;
            // Walks backwards so that removing entry i does not shift the entries still to be
            // checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                MediaBean bean = list.get(i);
                if (bean != null) {
                    String beanUrl = bean.getUrl();
                    if (!TextUtils.isEmpty(beanUrl) && beanUrl.contains(url)) {
                        AppLog.logDebug("[UMS]", "\u6210\u529f\u79fb\u9664avatar:" + url);
                        list.remove(bean);
                        isRemoved = true;
                    }
                }
            }
            if (isRemoved) {
                saveUserAvatarLocalList(list);
            }
        }
        return list;
    }

    public static void setFilterAgeMin(int filterAgeMin) {
        SpUtils.putInt(AppApplication.getInstance(), "filter_age_min", filterAgeMin);
        AppCache.filterAgeMin = filterAgeMin;
    }

    public static void setLikePeopleCount(int count) {
        SpUtils.putInt(AppApplication.getInstance(), "like_people_count", count);
        likePeopleCount = count;
        AppLog.logInfo("[RATE]Like People count\uff1a" + count);
    }

    public static void setUserAge(int userAge) {
        SpUtils.putInt(AppApplication.getInstance(), "user_age", userAge);
        AppCache.userAge = userAge;
        AppLog.logDebug("[Age]", "sUserAge=" + AppCache.userAge);
    }

    public static int getFaceDrawable(String color) {
        // Chooses the default face drawable for an avatar background colour. Several colours share
        // a face; for example, two colours map to def_face_1, and unknown or empty colours also
        // fall back to it. getFaceDrawableMale and getFaceDrawableSmall keep the same
        // colour-to-number pairing with _m and _s drawables, so a change here usually needs the
        // same change there.
        if (TextUtils.isEmpty(color)) {
            color = "color";
        }
        switch (color) {
            case "#4cd1f7":
                return R.drawable.def_face_6;
            case "#9cdc6d":
                return R.drawable.def_face_4;
            case "#58ddb0":
                return R.drawable.def_face_5;
            case "#b88df4":
                return R.drawable.def_face_1;
            case "#f982d0":
                return R.drawable.def_face_1;
            case "#e582fa":
                return R.drawable.def_face_2;
            case "#999bf1":
                return R.drawable.def_face_3;
            case "#ff8e8e":
                return R.drawable.def_face_3;
            case "#94c4fe":
                return R.drawable.def_face_6;
            case "#f7d112":
                return R.drawable.def_face_2;
            case "#dbd540":
                return R.drawable.def_face_4;
            case "#ff995d":
                return R.drawable.def_face_5;
            default:
                return R.drawable.def_face_1;
        }
    }

    public static String getGenderLabelFromCode(String gender) {
        // String form of getGenderLabel's codes. Null or empty input returns "" before the switch
        // is reached.
        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        String genderTitle = "";
        switch (gender) {
            case "1": {
                genderTitle = ResourceUtils.getString2(R.string.gender_women);
            }
            break;
            case "2": {
                genderTitle = ResourceUtils.getString2(R.string.gender_men);
            }
            break;
            case "4": {
                genderTitle = ResourceUtils.getString2(R.string.gender_couple_wm);
            }
            break;
            case "8": {
                genderTitle = ResourceUtils.getString2(R.string.gender_couple_ww);
            }
            break;
            case "16": {
                genderTitle = ResourceUtils.getString2(R.string.gender_couple_mm);
            }
            break;
            case "32": {
                genderTitle = ResourceUtils.getString2(R.string.gender_t);
            }
            break;
            default: {
                genderTitle = "";
            }
            break;
        }
        return genderTitle;
    }

    /**
     * Reloads while the cached count is 0 or below. Until the first message is counted, each call
     * therefore reads preferences.
     */
    public static int getRandomFlipSendMsgCount() {
        if (randomFlipSendMsgCount <= 0) {
            randomFlipSendMsgCount = SpUtils.getInt(AppApplication.getInstance(), "random_flip_send_msg_count", 0);
        }
        return randomFlipSendMsgCount;
    }

    public static String removeUrlHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("static.app-cdn.example")) {
                String[] urlArr = url.split("static.app-cdn.example" + "/");
                if (urlArr.length > 0) {
                    url = urlArr[urlArr.length - 1];
                }
            } else if (url.contains("s3.us-west-2.amazonaws.com")) {
                String[] urlArr = url.split("s3.us-west-2.amazonaws.com" + "/");
                if (urlArr.length > 0) {
                    url = urlArr[urlArr.length - 1];
                }
            }
            AppLog.logDebug("[RemoveUrlHost]", "removeUrlHost url=" + url);
        }
        return url;
    }

    public static void setFilterDistance(int filterDistance) {
        SpUtils.putInt(AppApplication.getInstance(), "filter_distance", filterDistance);
        AppCache.filterDistance = filterDistance;
    }

    public static void setUserLikedGender(String userLikedGender) {
        SpUtils.putString(AppApplication.getInstance(), "user_liked_gender", userLikedGender);
        AppCache.userLikedGender = userLikedGender;
    }

    public static void setUserBoostTipStatus(int boostTipStatus) {
        SpUtils.putInt(AppApplication.getInstance(), "user_boost_tip_status", boostTipStatus);
        AppCache.boostTipStatus = boostTipStatus;
    }

    /**
     * 男性头像
     */
    public static int getFaceDrawableMale(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "color";
        }
        switch (color) {
            case "#4cd1f7":
                return R.drawable.def_face_6_m;
            case "#9cdc6d":
                return R.drawable.def_face_4_m;
            case "#58ddb0":
                return R.drawable.def_face_5_m;
            case "#b88df4":
                return R.drawable.def_face_1_m;
            case "#f982d0":
                return R.drawable.def_face_1_m;
            case "#e582fa":
                return R.drawable.def_face_2_m;
            case "#999bf1":
                return R.drawable.def_face_3_m;
            case "#ff8e8e":
                return R.drawable.def_face_3_m;
            case "#94c4fe":
                return R.drawable.def_face_6_m;
            case "#f7d112":
                return R.drawable.def_face_2_m;
            case "#dbd540":
                return R.drawable.def_face_4_m;
            case "#ff995d":
                return R.drawable.def_face_5_m;
            default:
                return R.drawable.def_face_1_m;
        }
    }

    public static long getGiveSuperFlipExpiredAt() {
        if (giveSuperFlipExpiredAt <= 0L) {
            giveSuperFlipExpiredAt = SpUtils.getLong(AppApplication.getInstance(), "give_super_flip_expired_at", 0L);
        }
        return giveSuperFlipExpiredAt;
    }

    public static void clearShowedPages() {
        // Resets both the stored marker string and the shared in-memory pendingList. The list is
        // cleared in place, so other holders of the same list see it empty.
        setDalraNiaGroupShowedPage("");
        List<String> list = pendingList;
        if (list != null) {
            list.clear();
        }
    }

    public static void setFilterDistanceProgress(int filterDistanceProgress) {
        SpUtils.putInt(AppApplication.getInstance(), "filter_distance_progress", filterDistanceProgress);
        AppCache.filterDistanceProgress = filterDistanceProgress;
    }

    public static void setLocationLngD(double value) {
        // Stores the coordinate as its Double string, so 0.0 is written as "0.0". getLocationLngD
        // reloads only when the field is empty or exactly "0", so that text stays cached and
        // parses back to 0.0.
        SpUtils.putString(AppApplication.getInstance(), "location_lng_d", "" + value);
        locationLngD = "" + value;
    }

    public static void setUserGender(int userGender) {
        SpUtils.putInt(AppApplication.getInstance(), "user_gender", userGender);
        AppCache.userGender = userGender;
        AppLog.logDebug("[Gender]", "setUserGender=" + AppCache.userGender);
    }

    public static int getFaceDrawableSmall(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "color";
        }
        switch (color) {
            case "#4cd1f7":
                return R.drawable.def_face_6_s;
            case "#9cdc6d":
                return R.drawable.def_face_4_s;
            case "#58ddb0":
                return R.drawable.def_face_5_s;
            case "#b88df4":
                return R.drawable.def_face_1_s;
            case "#f982d0":
                return R.drawable.def_face_1_s;
            case "#e582fa":
                return R.drawable.def_face_2_s;
            case "#999bf1":
                return R.drawable.def_face_3_s;
            case "#ff8e8e":
                return R.drawable.def_face_3_s;
            case "#94c4fe":
                return R.drawable.def_face_6_s;
            case "#f7d112":
                return R.drawable.def_face_2_s;
            case "#dbd540":
                return R.drawable.def_face_4_s;
            case "#ff995d":
                return R.drawable.def_face_5_s;
            default:
                return R.drawable.def_face_1_s;
        }
    }

    public static String getGoogleMapsKey() {
        // Reads the maps key from string resources on each call. The StringBuffer only produces a
        // new String copy of it.
        return new StringBuffer().append(ResourceUtils.getString2(R.string.google_maps_key)).toString();
    }

    public static String getRechargeList() {
        if (TextUtils.isEmpty(rechargeList)) {
            rechargeList = SpUtils.getString(AppApplication.getInstance(), "recharge_list", "");
        }
        return rechargeList;
    }

    public static void setFilterExpandDistance(int filterExpandDistance) {
        SpUtils.putInt(AppApplication.getInstance(), "filter_expand_distance", filterExpandDistance);
        AppCache.filterExpandDistance = filterExpandDistance;
    }

    public static void setLocationLngDStr(String value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lng_d", value);
        locationLngD = value;
    }

    public static void setUserHeightCmCache(int userHeightCmCache) {
        SpUtils.putInt(AppApplication.getInstance(), "user_height_cm_cache", userHeightCmCache);
        AppCache.userHeightCmCache = userHeightCmCache;
        AppLog.logDebug("[Height]", "sUserHeightCMCache=" + AppCache.userHeightCmCache);
    }

    public static List<MediaBean> getUserAvatarList() {
        // Parses the remote avatar list from the user_avatar JSON. Returns null when nothing is
        // stored, and an empty list when createMediaList returns null, so callers must handle
        // both.
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = SpUtils.getString(AppApplication.getInstance(), "user_avatar", "");
        }
        List<MediaBean> list = null;
        if (!TextUtils.isEmpty(userAvatar)) {
            list = new ArrayList<MediaBean>();
            List<MediaBean> mediaList = MediaBean.createMediaList(userAvatar);
            if (mediaList != null) {
                list.addAll(mediaList);
            }
        }
        return list;
    }

    public static int getHeightUnitType() {
        // Resolves the height unit. A cached value above 0 is used directly; otherwise the stored
        // value is read with -1 as the default. A negative result is replaced by a region default:
        // 1 outside the restricted region, 0 inside it. The region default is not written back. A
        // stored 0 is reread on each call because the cache test is <= 0. isFeetHeightUnit treats
        // 0 as feet.
        if (heightUnitType <= 0) {
            heightUnitType = SpUtils.getInt(AppApplication.getInstance(), "height_unit_type", -1);
        }
        if (heightUnitType < 0) {
            if (!RegionUtils.isRestrictedRegion()) {
                heightUnitType = 1;
            } else {
                heightUnitType = 0;
            }
        }
        return heightUnitType;
    }

    public static int getRegisterStep() {
        if (registerStep <= 0) {
            registerStep = SpUtils.getInt(AppApplication.getInstance(), "register_step", -1);
        }
        return registerStep;
    }

    public static void saveLocationList(List<LocationChooseBean> list) {
        // Wraps the list in a new LocationInfoListBean and stores its JSON, replacing any
        // previously saved location list.
        LocationInfoListBean bean = new LocationInfoListBean();
        bean.setList(list);
        setLocationInfoList(LocationInfoListBean.getJsonStr(bean));
    }

    public static void setFilterLikeGender(String filterLikeGender) {
        SpUtils.putString(AppApplication.getInstance(), "filter_like_gender", filterLikeGender);
        AppCache.filterLikeGender = filterLikeGender;
    }

    public static void setLocationLngDCache(double value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lng_d_cache", "" + value);
        locationLngDCache = "" + value;
    }

    public static void setUserMemberId(long userMemberId) {
        SpUtils.putLong(AppApplication.getInstance(), "user_member_id", userMemberId);
        AppCache.userMemberId = userMemberId;
    }

    public static String getUserAvatarUrl() {
        // Returns the full URL of the first remote avatar. Returns "" when there is no list, the
        // list is empty, or its first entry is null.
        List<MediaBean> list = getUserAvatarList();
        if (list != null && list.size() > 0) {
            MediaBean bean = list.get(0);
            if (bean != null) {
                return bean.getFullUrl();
            }
        }
        return "";
    }

    public static String getImAccount() {
        if (TextUtils.isEmpty(imAccount)) {
            imAccount = SpUtils.getString(AppApplication.getInstance(), "im_account", "");
        }
        return imAccount;
    }

    public static void setFilterRecentlyActive(boolean filterRecentlyActive) {
        SpUtils.putBoolean(AppApplication.getInstance(), "filter_recently_active", filterRecentlyActive);
        AppCache.filterRecentlyActive = filterRecentlyActive;
    }

    public static void setLocationLngDCacheStr(String value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lng_d_cache", value);
        locationLngDCache = value;
    }

    public static void setUserLevel(String userLevel) {
        SpUtils.putString(AppApplication.getInstance(), "user_level", userLevel);
        AppCache.userLevel = userLevel;
    }

    public static String getUserAvatarBestUrl() {
        // Unlike getUserAvatarUrl, this reads the local avatar list, which keeps only entries with
        // a best URL. It returns the first entry's best URL.
        List<MediaBean> list = getUserAvatarLocal_list();
        if (list != null && list.size() > 0) {
            MediaBean bean = list.get(0);
            if (bean != null) {
                return bean.getBestUrl();
            }
        }
        return "";
    }

    public static String getMessageDigest(IMMessage message) {
        // Builds a one-line preview for a chat message. Text messages return their content, and
        // media and location messages return localized placeholders. Custom messages use the match
        // string, tip messages give "[Tips]", and every other type gives "". The message and its
        // type must be non-null, since equals is called on the type.
        return message.getMsgType().equals(MsgTypeEnum.text) ? message.getContent()
                : message.getMsgType().equals(MsgTypeEnum.image) ? ResourceUtils.getString2(R.string.im_image)
                : message.getMsgType().equals(MsgTypeEnum.video) ? ResourceUtils.getString2(R.string.im_video)
                : message.getMsgType().equals(MsgTypeEnum.audio) ? ResourceUtils.getString2(R.string.im_audio)
                : message.getMsgType().equals(MsgTypeEnum.location) ? ResourceUtils.getString2(R.string.im_location)
                : message.getMsgType().equals(MsgTypeEnum.custom) ? ResourceUtils.getString2(R.string.it_is_a_match)
                : message.getMsgType().equals(MsgTypeEnum.tip) ? "[Tips]" : "";
    }

    public static String normalizeAvatarUrl(String avatarUrl) {
        // Local file paths, meaning anything not starting with http, pass through unchanged.
        // Remote URLs on either of two storage hosts have that host swapped for the host that
        // removeUrlHost strips. The hosts are checked in order, so only one replacement applies.
        // Other URLs are returned unchanged.
        if (TextUtils.isEmpty(avatarUrl)) {
            return "";
        }
        //本地文件路径
        if (isLocalPath(avatarUrl)) {
            return avatarUrl;
        }

        if (avatarUrl.contains("avatars.storage.example")) {
            avatarUrl = avatarUrl.replace("avatars.storage.example", "static.app-cdn.example");
        } else if (avatarUrl.contains("sources.storage.example")) {
            avatarUrl = avatarUrl.replace("sources.storage.example", "static.app-cdn.example");
        }

        return avatarUrl;
    }

    public static void setFilterVerifiedOnly(boolean filterVerifiedOnly) {
        SpUtils.putBoolean(AppApplication.getInstance(), "filter_verified_only", filterVerifiedOnly);
        AppCache.filterVerifiedOnly = filterVerifiedOnly;
    }

    public static void setLocationAddress(String locationAddress) {
        SpUtils.putString(AppApplication.getInstance(), "location_address", locationAddress);
        AppCache.locationAddress = locationAddress;
    }

    public static void setUserStatus(String status) {
        SpUtils.putString(AppApplication.getInstance(), "user_status", status);
        AppCache.userStatus = status;
    }

    public static List<MediaBean> getUserAvatarLocal_list() {
        // Builds the local avatar list: it parses user_avatar_local, drops entries without a best
        // URL through filterValidMedia, and numbers the rest from 1 in stored order. Example:
        // three valid beans after one invalid one get positions 1, 2 and 3. Returns null when
        // nothing is stored. Each call creates new beans, so position and other edits persist only
        // through saveUserAvatarLocalList.
        if (TextUtils.isEmpty(userAvatarLocal)) {
            userAvatarLocal = SpUtils.getString(AppApplication.getInstance(), "user_avatar_local", "");
        }
        List<MediaBean> list = null;
        if (!TextUtils.isEmpty(userAvatarLocal)) {
            list = new ArrayList<MediaBean>();
            List<MediaBean> mediaList = filterValidMedia(MediaBean.createMediaList(userAvatarLocal));
            if (mediaList != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaBean mediaBean = mediaList.get(i);
                    if (mediaBean != null) {
                        mediaBean.setPosition(i + 1);
                    }
                }
                list.addAll(mediaList);
            }
        }
        return list;
    }

    public static String getRecentContactDigest(RecentContact contact) {
        // Builds the session-list preview for a recent contact. Text keeps its content and media
        // types get placeholders. Custom messages show one of two screenshot notices, depending on
        // whether the current account sent the message. Tip messages go to the message store,
        // because the contact's own content may be empty, and fall back through several sources
        // before using a generic error text.
        String tipContent = "";
        if (contact == null) {
            return "";
        }
        MsgTypeEnum msgType = contact.getMsgType();
        String content = contact.getContent();
        if (!msgType.equals(MsgTypeEnum.text)) {
            if (msgType.equals(MsgTypeEnum.image)) {
                content = ResourceUtils.getString2(R.string.im_image);
            } else if (msgType.equals(MsgTypeEnum.video)) {
                content = ResourceUtils.getString2(R.string.im_video);
            } else if (msgType.equals(MsgTypeEnum.audio)) {
                content = ResourceUtils.getString2(R.string.im_audio);
            } else if (msgType.equals(MsgTypeEnum.location)) {
                content = ResourceUtils.getString2(R.string.im_location);
            } else if (msgType.equals(MsgTypeEnum.custom)) {
                try {
                    String fromAccount = contact.getFromAccount();
                    // Comparing getUserAccount() to the sender picks between the notice for the
                    // user's own screenshot and the one for the other party's. Any exception
                    // leaves the contact's original content in place.
                    content = getUserAccount().equals(fromAccount)
                            ? ResourceUtils.getString2(R.string.tip_took_a_screenshot)
                            : ResourceUtils.getString2(R.string.tip_other_took_a_screenshot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msgType.equals(MsgTypeEnum.tip)) {
                try {
                    String contactId = contact.getContactId();
                    if (!TextUtils.isEmpty(contactId)) {
                        // First source: the content of the last P2P message stored for this
                        // contact. If that content is empty but the message has a remote extension
                        // map, the map's "content" entry is used instead.
                        NIMMessage lastMessage = NIMClient.getService(MsgService.class)
                                .queryLastMessage(contactId, SessionTypeEnum.P2P);
                        if (lastMessage != null) {
                            tipContent = lastMessage.getContent();
                            AppLog.logDebug("[IMMM][MSG]",
                                    "\u6700\u540e\u4e00\u6761\u6d88\u606f\uff1amsg=" + lastMessage.getContent());
                            if (TextUtils.isEmpty(tipContent) && lastMessage.getRemoteExtension() != null) {
                                AppLog.logDebug("[IMMM][MSG]",
                                        "\u6700\u540e\u4e00\u6761\u6d88\u606f\uff1amsg ext="
                                        + lastMessage.getRemoteExtension().toString());
                                Map<String, Object> remoteExtension = lastMessage.getRemoteExtension();
                                if (remoteExtension != null && !remoteExtension.isEmpty()) {
                                    tipContent = (String) remoteExtension.get("content");
                                }
                            }
                        }
                    }
                    // 最后一条消息没有内容时，向前查询最近的消息
                    if (TextUtils.isEmpty(tipContent)) {
                        // Second source: an empty anchor message at the contact's timestamp lets
                        // queryMessageListExBlock page backwards, synchronously, through up to 10
                        // older messages. The first non-empty content found wins.
                        IMMessage anchorMessage = MessageBuilder.createEmptyMessage(contact.getContactId(),
                                SessionTypeEnum.P2P, contact.getTime());
                        MsgService service = NIMClient.getService(MsgService.class);
                        List<IMMessage> messages = service.queryMessageListExBlock(anchorMessage,
                                QueryDirectionEnum.QUERY_OLD, 10, false);
                        if (messages != null && !messages.isEmpty()) {
                            for (int i = 0; i < messages.size(); i++) {
                                NIMMessage message = messages.get(i);
                                if (message != null) {
                                    AppLog.logInfo("[MSG]getRecentMessageId msgs2:" + message.getContent());
                                    tipContent = message.getContent();
                                }
                                // Stops as soon as content is found. For a null entry tipContent
                                // keeps its previous empty value, so the loop simply moves on.
                                if (!TextUtils.isEmpty(tipContent)) {
                                    break;
                                }
                            }
                        }
                    }
                    // Last resort is a generic error text. The Sentry report goes out only once
                    // per process, guarded by AppApplication.flagF.
                    if (TextUtils.isEmpty(tipContent)) {
                        tipContent = ResourceUtils.getString2(R.string.tip_msg_something_went_wrong);
                        if (!AppApplication.flagF) {
                            SentryUtils.report("\u804a\u5929\u4f1a\u8bdd\u6d88\u606f\u4e3a\u7a7a:", tipContent);
                            AppApplication.flagF = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception in any of the lookups still arrives here. The preview is then
                // whatever tipContent held at that point, possibly "".
                content = tipContent;
            }
        }
        return content;
    }

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = SpUtils.getInt(AppApplication.getInstance(), "screen_w", 0);
        }
        return screenWidth;
    }

    public static void setAppCenterInstallId(String appCenterInstallId) {
        SpUtils.putString(AppApplication.getInstance(), "app_center_install_id", appCenterInstallId);
        AppCache.appCenterInstallId = appCenterInstallId;
    }

    public static void setFirebaseToken(String firebaseToken) {
        SpUtils.putString(AppApplication.getInstance(), "firebase_token", firebaseToken);
        AppCache.firebaseToken = firebaseToken;
    }

    public static void setLocationCity(String locationCity) {
        SpUtils.putString(AppApplication.getInstance(), "location_city", locationCity);
        AppCache.locationCity = locationCity;
    }

    public static void setVerifyAvatar(String verifyAvatar) {
        SpUtils.putString(AppApplication.getInstance(), "verify_avatar", verifyAvatar);
        AppCache.verifyAvatar = verifyAvatar;
    }

    public static List<MediaBean> getValidUserAvatarList() {
        // Collects the local avatar beans that have a non-empty URL into a new list. The beans are
        // shared with the list just parsed, not copied. Since getUserAvatarLocal_list already
        // dropped beans without a best URL, an entry needs both a URL and a best URL to appear
        // here.
        List<MediaBean> list = getUserAvatarLocal_list();
        List<MediaBean> validList = new ArrayList<>();
        if (list != null) {
            for (MediaBean bean : list) {
                if (bean != null) {
                    String url = bean.getUrl();
                    bean.getStatus();
                    bean.getLocalStatus();
                    if (!TextUtils.isEmpty(url)) {
                        validList.add(bean);
                    }
                }
            }
        }
        return validList;
    }

    public static String getImToken() {
        if (TextUtils.isEmpty(imToken)) {
            imToken = SpUtils.getString(AppApplication.getInstance(), "im_token", "");
        }
        return imToken;
    }

    public static long getShowMsgSuperFlipExpiredAt() {
        if (showMsgSuperFlipExpiredAt <= 0L) {
            showMsgSuperFlipExpiredAt = SpUtils.getLong(AppApplication.getInstance(), "show_msg_super_flip_expired_at", 0L);
        }
        return showMsgSuperFlipExpiredAt;
    }

    public static void setAppLocaleLanguage(String languageKey) {
        // Writes under the account-prefixed key, so the choice applies only to the account that is
        // current at call time. Calling this before setUserAccount stores the choice under the key
        // of the previous or empty account.
        String uid = getUserAccount();
        SpUtils.putString(AppApplication.getInstance(), uid + "_locale_language", languageKey);
        appLocaleLanguage = languageKey;
        AppLog.logDebug("[Language]", "setAppLocaleLanguage:uid=" + uid + ",sAppLocaleLanguage=" + appLocaleLanguage);
    }

    public static void setFirebaseUid(String firebaseUid) {
        SpUtils.putString(AppApplication.getInstance(), "firebase_uid", firebaseUid);
        AppCache.firebaseUid = firebaseUid;
    }

    public static void setLocationCityCache(String locationCityCache) {
        SpUtils.putString(AppApplication.getInstance(), "location_city_cache", locationCityCache);
        AppCache.locationCityCache = locationCityCache;
    }

    public static void setVerifyInfo(String verifyInfo) {
        SpUtils.putString(AppApplication.getInstance(), "verify_info", verifyInfo);
        AppCache.verifyInfo = verifyInfo;
    }

    public static BanInfoBean getBanInfo() {
        // Parses banned_info on every call and returns a new bean each time. Edits must therefore
        // go back through setBannedInfo, as setBanBio, saveBanMedias and setBanQuestions do.
        return BanInfoBean.createBanInfoBean(getBannedInfo());
    }

    public static String getIpAddress() {
        // Reloads only if the field has been emptied. The stored default is the loopback address.
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = SpUtils.getString(AppApplication.getInstance(), "ip_address", "127.0.0.1");
        }
        return ipAddress;
    }

    public static boolean containsLikedId(String uid) {
        // Linear scan of the in-memory liked ids. Empty or null ids are never present, because
        // addLikedId rejects them.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        List<String> ids = likedIds;
        if (ids != null) {
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                if (uid.equals(likedIds.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setAttributionInfo(AttributionInfoBean bean) {
        // A null bean is ignored and leaves the stored attribution untouched. A bean that
        // serializes to null is stored as "".
        if (bean != null) {
            String jsonStr = AttributionInfoBean.getJsonStr(bean);
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = "";
            }
            AppLog.logDebug("[Appsflyer]", "setAttributionInfo str=" + jsonStr);
            SpUtils.putString(AppApplication.getInstance(), "attribution_info", jsonStr);
        }
    }

    public static void setFirstDiscountTfc(long value) {
        // Writes under the account-prefixed key. getFirstDiscountCountdown compares the value with
        // System.currentTimeMillis(), so it is a millisecond deadline.
        String uid = getUserAccount();
        SpUtils.putLong(AppApplication.getInstance(), uid + "_first_discount_tfc", value);
        firstDiscountTfc = value;
        AppLog.logInfo("[FirstDiscountTfc]setFirstDiscountTfc=" + firstDiscountTfc);
    }

    public static void setLocationCountry(String locationCountry) {
        SpUtils.putString(AppApplication.getInstance(), "location_country", locationCountry);
        AppCache.locationCountry = locationCountry;
    }

    public static void setUserVoice(String userVoice) {
        SpUtils.putString(AppApplication.getInstance(), "user_voice", userVoice);
        AppCache.userVoice = userVoice;
    }

    public static String getBannedInfo() {
        if (TextUtils.isEmpty(bannedInfo)) {
            bannedInfo = SpUtils.getString(AppApplication.getInstance(), "banned_info", "");
        }
        return bannedInfo;
    }

    public static String getUserIdToken() {
        if (TextUtils.isEmpty(userIdToken)) {
            userIdToken = SpUtils.getString(AppApplication.getInstance(), "user_id_token", "");
        }
        return userIdToken;
    }

    public static SkuBean findSkuById(String productId) {
        // Parses the sku_list JSON on each call and returns the first bean whose product id equals
        // the argument. Returns null for an empty id, a missing list, or no match. findSkuInList
        // runs the same search on a list the caller already holds.
        if (!TextUtils.isEmpty(productId)) {
            SkuListBean bean = getSkuListBeanFromStore();
            if (bean != null) {
                List<SkuBean> list = bean.getList();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean tempBean = list.get(i);
                        if (tempBean != null && productId.equals(tempBean.getProductId())) {
                            return tempBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void setAutoUpdateAddress(boolean autoUpdate) {
        SpUtils.putBoolean(AppApplication.getInstance(), "auto_update_address", autoUpdate);
        autoUpdateAddress = autoUpdate;
    }

    public static void setFlipsSimpleCount(int count) {
        SpUtils.putInt(AppApplication.getInstance(), "flips_simple_count", count);
        flipsSimpleCount = count;
    }

    public static void setLocationCountryCache(String locationCountryCache) {
        SpUtils.putString(AppApplication.getInstance(), "location_country_cache", locationCountryCache);
        AppCache.locationCountryCache = locationCountryCache;
    }

    public static void saveUserVoiceList(List<MediaBean> list) {
        // Stores the remote voice list as JSON under user_voice, the same key setUserVoice writes,
        // replacing it wholesale.
        String json = MediaBean.getMediaListJsonStr(list);
        SpUtils.putString(AppApplication.getInstance(), "user_voice", json);
        userVoice = json;
    }

    public static int getBannedType() {
        // A stored 0 is reread on each call, since the cache test is <= 0. clearUserData writes
        // -1, which is also reread every time.
        if (bannedType <= 0) {
            bannedType = SpUtils.getInt(AppApplication.getInstance(), "banned_type", 0);
        }
        return bannedType;
    }

    public static LabelBean getPrivacyLabel(String field, int value) {
        // Builds the label/value pair for a privacy option. AGE, ONLINE_STATUS and DISTANCE use 0
        // for always visible, 1 for matches only and 2 for only me. PROFILE uses 0 for everyone, 1
        // for verified users and 2 for only me. Example: ("PROFILE", 1) gives the verified-users
        // label with value "1". Unknown fields or values yield an empty LabelBean, and a null
        // field throws in the String switch.
        LabelBean alwaysVisible = new LabelBean();
        alwaysVisible.setLabel(ResourceUtils.getString2(R.string.privacy_item_always_visible));
        alwaysVisible.setValue("0");

        LabelBean everyone = new LabelBean();
        everyone.setLabel(ResourceUtils.getString2(R.string.privacy_item_everyone));
        everyone.setValue("0");

        LabelBean matches = new LabelBean();
        matches.setLabel(ResourceUtils.getString2(R.string.privacy_item_matches));
        matches.setValue("1");

        LabelBean verifiedUser = new LabelBean();
        verifiedUser.setLabel(ResourceUtils.getString2(R.string.privacy_item_verified_users));
        verifiedUser.setValue("1");

        LabelBean onlyMe = new LabelBean();
        onlyMe.setLabel(ResourceUtils.getString2(R.string.privacy_item_only_me));
        onlyMe.setValue("2");

        LabelBean emptyLabel = new LabelBean();

        switch (field) {
            case "AGE":
            case "ONLINE_STATUS":
            case "DISTANCE":
                switch (value) {
                    case 0:
                        return alwaysVisible;
                    case 1:
                        return matches;
                    case 2:
                        return onlyMe;
                    default:
                        return emptyLabel;
                }
            case "PROFILE":
                switch (value) {
                    case 0:
                        return everyone;
                    case 1:
                        return verifiedUser;
                    case 2:
                        return onlyMe;
                    default:
                        return emptyLabel;
                }
            default:
                return emptyLabel;
        }
    }

    public static SkuBean findSkuInList(String productId, SkuListBean bean) {
        // Same first-match search as findSkuById, but on a caller-supplied list. An empty
        // productId or a null list returns null.
        if (!TextUtils.isEmpty(productId) && bean != null) {
            List<SkuBean> list = bean.getList();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SkuBean tempBean = list.get(i);
                    if (tempBean != null && productId.equals(tempBean.getProductId())) {
                        return tempBean;
                    }
                }
            }
        }
        return null;
    }

    public static void setUserAvatar(String userAvatar) {
        SpUtils.putString(AppApplication.getInstance(), "user_avatar", userAvatar);
        AppCache.userAvatar = userAvatar;
    }

    public static void setGiveSuperFlipExpiredAt(long expiredAt) {
        SpUtils.putLong(AppApplication.getInstance(), "give_super_flip_expired_at", expiredAt);
        giveSuperFlipExpiredAt = expiredAt;
    }

    public static void setLocationId(String locationId) {
        SpUtils.putString(AppApplication.getInstance(), "location_id", locationId);
        AppCache.locationId = locationId;
        AppLog.logDebug("[LOCATION][ID]", "setLocationID=" + locationId);
    }

    public static void setUserVoiceLocal(String userVoiceLocal) {
        SpUtils.putString(AppApplication.getInstance(), "user_voice_local", userVoiceLocal);
        AppCache.userVoiceLocal = userVoiceLocal;
    }

    public static String getBannedTypeList() {
        // Digit string of active ban types, one digit per type with no separator. It is maintained
        // by addBannedType, removeBannedType and updateBanStatus.
        if (TextUtils.isEmpty(bannedTypeList)) {
            bannedTypeList = SpUtils.getString(AppApplication.getInstance(), "banned_type_list", "");
        }
        return bannedTypeList;
    }

    public static long getLastGetBoostTimestamp() {
        // Seconds-based timestamp, matching the 86400 comparison in isMoreThanOneDaySinceBoost. 0
        // means no boost has been recorded.
        if (lastGetBoostTimestamp <= 0L) {
            lastGetBoostTimestamp = SpUtils.getLong(AppApplication.getInstance(), "last_get_boost_unix_timestamp", 0L);
        }
        return lastGetBoostTimestamp;
    }

    public static String getSkuInappBoostList() {
        if (TextUtils.isEmpty(skuInappBoostList)) {
            skuInappBoostList = SpUtils.getString(AppApplication.getInstance(), "sku_inapp_boost_list", "");
        }
        return skuInappBoostList;
    }

    public static void saveUserAvatarList(List<MediaBean> list) {
        String json = MediaBean.getMediaListJsonStr(list);
        SpUtils.putString(AppApplication.getInstance(), "user_avatar", json);
        userAvatar = json;
    }

    public static void setGuidePageVersion(int guidePageVersion) {
        SpUtils.putInt(AppApplication.getInstance(), "guide_page_has_show_version", guidePageVersion);
        AppCache.guidePageVersion = guidePageVersion;
    }

    public static void setLocationInfoList(String str) {
        SpUtils.putString(AppApplication.getInstance(), "location_info_list", str);
        AppLog.logDebug("lucky_tag[LOCATION]", "setLocationInfoListStr= " + str);
        locationInfoList = str;
    }

    public static void saveUserVoiceLocalCache(List<MediaBean> list) {
        String json = MediaBean.getMediaListJsonStr(list);
        SpUtils.putString(AppApplication.getInstance(), "user_voice_local_cache", json);
        userVoiceLocalCache = json;
    }

    public static String getBio() {
        if (TextUtils.isEmpty(bio)) {
            bio = SpUtils.getString(AppApplication.getInstance(), "bio", "");
        }
        return bio;
    }

    public static long getLastServerTimestamp() {
        // Server and local timestamps are saved as a pair by setLastTimestamps. 0 means none has
        // been recorded, and it is reread from preferences on each call.
        if (lastServerTimestamp <= 0L) {
            lastServerTimestamp = SpUtils.getLong(AppApplication.getInstance(), "last_unix_server_timestamp", 0L);
        }
        return lastServerTimestamp;
    }

    public static SkuListBean getSkuInappBoostListBean() {
        return SkuListBean.createSkuListBean(getSkuInappBoostList());
    }

    public static void setUserAvatarLocal(String userAvatarLocal) {
        SpUtils.putString(AppApplication.getInstance(), "user_avatar_local", userAvatarLocal);
        AppCache.userAvatarLocal = userAvatarLocal;
    }

    public static void setChatForbid(boolean chatForbid) {
        SpUtils.putBoolean(AppApplication.getInstance(), "chat_forbid", chatForbid);
        AppCache.chatForbid = chatForbid;
    }

    public static void setLocationRegion(String locationRegion) {
        SpUtils.putString(AppApplication.getInstance(), "location_region", locationRegion);
        AppCache.locationRegion = locationRegion;
    }

    public static void saveUserVoiceLocal(List<MediaBean> list) {
        String json = MediaBean.getMediaListJsonStr(list);
        SpUtils.putString(AppApplication.getInstance(), "user_voice_local", json);
        userVoiceLocal = json;
    }

    public static long getLastSystemTimestamp() {
        if (lastSystemTimestamp <= 0L) {
            lastSystemTimestamp = SpUtils.getLong(AppApplication.getInstance(), "last_unix_system_timestamp", 0L);
        }
        return lastSystemTimestamp;
    }

    public static String getSkuInappList() {
        if (TextUtils.isEmpty(skuInappList)) {
            skuInappList = SpUtils.getString(AppApplication.getInstance(), "sku_inapp_list", "");
        }
        return skuInappList;
    }

    public static void saveUserAvatarLocalList(List<MediaBean> list) {
        // Sorts the caller's list in place with MediaBean's natural ordering before serializing,
        // so the caller sees the new order too. A null list is stored as whatever
        // getMediaListJsonStr returns for null.
        if (list != null) {
            Collections.sort(list);
        }

        String json = MediaBean.getMediaListJsonStr(list);
        SpUtils.putString(AppApplication.getInstance(), "user_avatar_local", json);
        userAvatarLocal = json;
    }

    public static void setHasCheckedOnce(boolean checked) {
        SpUtils.putBoolean(AppApplication.getInstance(), "has_check_once", checked);
        hasCheckedOnce = checked;
    }

    public static void setLocationRegionCache(String locationRegionCache) {
        SpUtils.putString(AppApplication.getInstance(), "location_region_cache", locationRegionCache);
        AppCache.locationRegionCache = locationRegionCache;
    }

    public static void setWaitForCheckTime(long waitForCheckTime) {
        SpUtils.putLong(AppApplication.getInstance(), "wait_for_check_time", waitForCheckTime);
        AppCache.waitForCheckTime = waitForCheckTime;
    }

    public static int getBoostCount() {
        // Unlike its neighbours, this reloads only when the count is exactly 0. A negative cached
        // count is returned without checking preferences.
        if (boostCount == 0) {
            boostCount = SpUtils.getInt(AppApplication.getInstance(), "get_boost_count", 0);
        }
        return boostCount;
    }

    public static double getLocationLatD() {
        // Reloads when the cached text is empty or exactly "0". Text that fails to parse, or an
        // empty stored value, yields 0.0 instead of an exception.
        if (TextUtils.isEmpty(locationLatD) || "0".equals(locationLatD)) {
            locationLatD = SpUtils.getString(AppApplication.getInstance(), "location_lat_d", "");
        }
        double latD = 0.0;
        try {
            if (!TextUtils.isEmpty(locationLatD)) {
                latD = Double.parseDouble(locationLatD);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return latD;
    }

    public static SkuListBean getSkuListBean() {
        return SkuListBean.createSkuListBean(getSkuInappList());
    }

    public static void setUserAvatarThumb(String userAvatarThumb) {
        SpUtils.putString(AppApplication.getInstance(), "user_avatar_thumb", userAvatarThumb);
        AppCache.userAvatarThumb = userAvatarThumb;
    }

    public static void setHasForceRefreshIdToken(boolean refreshed) {
        SpUtils.putBoolean(AppApplication.getInstance(), "has_force_refresh_id_token", refreshed);
        hasForceRefreshIdToken = refreshed;
    }

    public static void setDalraNiaGroupShowedPage(String page) {
        SpUtils.putString(AppApplication.getInstance(), "lucky_cards_group_showed_page", page);
        dalraNiaGroupShowedPage = page;
    }

    public static LocationChooseBean updateLocalLocation(LocationChooseBean locationChooseBean) {
        // Finds the first saved location that is of type 1 or has the same id as the argument. It
        // overwrites that entry's address, city, country and coordinates, saves the whole list and
        // returns the updated stored bean. Because the type test comes first, an earlier type-1
        // entry is updated even when a later entry has the matching id. Returns null, after
        // logging, when nothing matches or no list is stored.
        if (locationChooseBean != null) {
            LocationInfoListBean beanList = getLocationInfoListBean();
            if (beanList != null) {
                AppLog.logDebug("lucky_tag[LOCATION]", "updateLocalLocation listBean=" + beanList.toString());
                List<LocationChooseBean> list = beanList.getList();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        LocationChooseBean bean = list.get(i);
                        if (bean != null) {
                            String id = locationChooseBean.getId();
                            if (bean.getType() == 1 || (!TextUtils.isEmpty(id) && id.equals(bean.getId()))) {
                                bean.setAddress(locationChooseBean.getAddress());
                                bean.setCity(locationChooseBean.getCity());
                                bean.setCountry(locationChooseBean.getCountry());
                                bean.setLat(locationChooseBean.getLat());
                                bean.setLng(locationChooseBean.getLng());

                                //存到list中
                                saveLocationList(list);

                                return bean;
                            }
                        }
                    }
                }
            }
        }

        AppLog.logDebug("lucky_tag[LOCATION]", "updateLocalLocation null!!!!!!!!!!");

        return null;
    }

    public static long getBoostingEndTime() {
        if (boostingEndTime <= 0L) {
            boostingEndTime = SpUtils.getLong(AppApplication.getInstance(), "boosting_end_time", 0L);
        }
        return boostingEndTime;
    }

    public static double getLocationLatDCache() {
        // Same reload rule as getLocationLatD, but the stored default is "0" and the value is
        // parsed without an emptiness check. An empty stored string therefore ends in the
        // NumberFormatException branch and returns 0.0.
        if (TextUtils.isEmpty(locationLatDCache) || "0".equals(locationLatDCache)) {
            locationLatDCache = SpUtils.getString(AppApplication.getInstance(), "location_lat_d_cache", "0");
        }
        double cacheLatD = 0.0;
        try {
            cacheLatD = Double.parseDouble(locationLatDCache);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return cacheLatD;
    }

    public static String getSkuList() {
        if (TextUtils.isEmpty(skuList)) {
            skuList = SpUtils.getString(AppApplication.getInstance(), "sku_list", "");
        }
        return skuList;
    }

    public static void setBannedInfo(String bannedInfo) {
        SpUtils.putString(AppApplication.getInstance(), "banned_info", bannedInfo);
        AppCache.bannedInfo = bannedInfo;
    }

    public static void setHasSentMsgInitiative(boolean flag) {
        SpUtils.putBoolean(AppApplication.getInstance(), "has_send_msg_initiative", flag);
        hasSentMsgInitiative = flag;
        AppLog.logInfo("[RATE]\u662f\u5426\u4e3b\u52a8\u53d1\u9001\u4e00\u6b21\u6d88\u606f\uff1a" + flag);
    }

    public static void setDalraNiaGroupTotalPage(int totalPage) {
        SpUtils.putInt(AppApplication.getInstance(), "lucky_cards_group_total_page", totalPage);
        dalraNiaGroupTotalPage = totalPage;
    }

    public static void updateLocalMediaUrl(MediaBean mediaBean) {
        // Copies the uploaded URL, face flag and risk score onto the local avatar entry whose
        // local path equals the given bean's, stopping at the first match. When a match is found,
        // the updated list is saved as both the remote list and the local list, so both keys then
        // hold the same entries.
        if (mediaBean != null) {
            List<MediaBean> localMediaList = getUserAvatarLocal_list();
            String url = mediaBean.getUrl();
            String key = mediaBean.getLocalPath();
            boolean isUpdate = false;
            //根据Local Media获取url
            if (localMediaList != null) {
                for (MediaBean bean2 : localMediaList) {
                    if (bean2 != null) {
                        String localPath = bean2.getLocalPath();
                        if (!TextUtils.isEmpty(key) && key.equals(localPath)) {
                            //找到匹配的key
                            bean2.setUrl(url);
                            bean2.setHasFace(mediaBean.getHasFace());
                            bean2.setRiskScore(mediaBean.getRiskScore());
                            isUpdate = true;
                            break;
                        }
                    }
                }
            }

            if (isUpdate) {
                saveUserAvatarList(localMediaList);
                saveUserAvatarLocalList(localMediaList);
            }
        }
    }

    public static int getBoostPickCount() {
        if (boostPickCount <= 0) {
            boostPickCount = SpUtils.getInt(AppApplication.getInstance(), "boost_pick_count", 0);
        }
        return boostPickCount;
    }

    public static int getLikeMeCountNew() {
        if (likeMeCountNew <= 0) {
            likeMeCountNew = SpUtils.getInt(AppApplication.getInstance(), "like_me_count_new", 0);
        }
        return likeMeCountNew;
    }

    public static SkuListBean getSkuListBeanFromStore() {
        return SkuListBean.createSkuListBean(getSkuList());
    }

    public static void setBannedType(int bannedType) {
        SpUtils.putInt(AppApplication.getInstance(), "banned_type", bannedType);
        AppCache.bannedType = bannedType;
    }

    public static void setHeightUnitType(int heightUnitType) {
        SpUtils.putInt(AppApplication.getInstance(), "height_unit_type", heightUnitType);
        AppCache.heightUnitType = heightUnitType;
    }

    public static void setMatchLastId(String matchLastId) {
        SpUtils.putString(AppApplication.getInstance(), "match_last_id", matchLastId);
        AppCache.matchLastId = matchLastId;
    }

    public static void updateProfileTaskCode(int position, int code) {
        // Records a completion code for one of six profile tasks, at positions 1 to 6. Other
        // positions change nothing but still save, which creates an empty task record if none was
        // stored.
        ProfileTaskBean bean = getProfileTaskBean();
        if (bean == null) {
            bean = new ProfileTaskBean();
        }

        switch (position) {
            case 1:
                bean.setFirstPhotoCode(code);
                break;
            case 2:
                bean.setMorePhotoCode(code);
                break;
            case 3:
                bean.setBioCode(code);
                break;
            case 4:
                bean.setDetailsCode(code);
                break;
            case 5:
                bean.setQuestionCode(code);
                break;
            case 6:
                bean.setVerifyPhotoCode(code);
                break;
            default:
                break;
        }

        saveProfileTask(bean);
    }

    public static List<String> getCacheLikeMeIdList() {
        // Splits the stored underscore-joined ids, skipping empty pieces. Example: "a__b_" gives
        // [a, b]. With nothing stored it gives an empty list, never null.
        List<String> list = new ArrayList<>();
        String ids = getCacheLikeMeId();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split("_")) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        AppLog.logInfo("[IDS]getCacheLikeMeIdList=" + list.toString());
        return list;
    }

    public static String getLikeMeLastId() {
        if (TextUtils.isEmpty(likeMeLastId)) {
            likeMeLastId = SpUtils.getString(AppApplication.getInstance(), "like_me_last_id", "");
        }
        return likeMeLastId;
    }

    public static String toJsonString(List<String> list) {
        // Serializes with a new Gson. A null or empty list gives "" rather than "[]", and a
        // serialization failure also leaves "".
        String jsonStr = "";
        if (list != null && list.size() != 0) {
            Gson gson = new Gson();
            try {
                jsonStr = gson.toJson(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    public static void setBannedTypeList(String bannedTypeList) {
        SpUtils.putString(AppApplication.getInstance(), "banned_type_list", bannedTypeList);
        AppCache.bannedTypeList = bannedTypeList;
        AppLog.logInfo("\u5f53\u524dbanned type:" + AppCache.bannedTypeList);
    }

    public static void setImAccount(String imAccount) {
        SpUtils.putString(AppApplication.getInstance(), "im_account", imAccount);
        AppCache.imAccount = imAccount;
    }

    public static void setMatchTopId(String matchTopId) {
        SpUtils.putString(AppApplication.getInstance(), "match_top_id", matchTopId);
        AppCache.matchTopId = matchTopId;
    }

    public static void addProfileTaskProgress(int progress) {
        // Adds to the cached progress and clamps the result to 0..100 before saving. The starting
        // value is the in-memory field, which only getProfileTaskProgress or
        // setProfileTaskProgress refreshes. Example: cached 90 plus 20 stores 100; cached 10 minus
        // 30 stores 0.
        int total = profileTaskProgress + progress;
        profileTaskProgress = total;
        if (total > 100) {
            profileTaskProgress = 100;
        } else if (total < 0) {
            profileTaskProgress = 0;
        }
        setProfileTaskProgress(profileTaskProgress);
    }

    public static String getCacheLikeMeId() {
        if (TextUtils.isEmpty(cacheLikeMeId)) {
            cacheLikeMeId = SpUtils.getString(AppApplication.getInstance(), "cache_like_me_id", "");
        }
        return cacheLikeMeId;
    }

    public static String getLikeMeTopId() {
        if (TextUtils.isEmpty(likeMeTopId)) {
            likeMeTopId = SpUtils.getString(AppApplication.getInstance(), "like_me_top_id", "");
        }
        return likeMeTopId;
    }

    /**
     * 主题模式为2时跟随系统暗黑模式
     */
    public static int getThemeMode() {
        // Reads the stored mode, with 2 as the default. For mode 2 the answer comes from
        // darkModeState, which only isDarkMode updates, so isDarkMode must have run for the result
        // to follow the system. Before that, darkModeState is 0.
        int mode = SpUtils.getInt(AppApplication.getInstance(), "theme_mode", 2);
        themeMode = mode;
        return mode == 2 ? darkModeState : mode;
    }

    public static void setBio(String bio) {
        SpUtils.putString(AppApplication.getInstance(), "bio", bio);
        AppCache.bio = bio;
    }

    public static void setImAppKey(String imAppKey) {
        SpUtils.putString(AppApplication.getInstance(), "im_app_key", imAppKey);
        AppCache.imAppKey = imAppKey;
    }

    public static void setMatchedCountNew(int matchedCountNew) {
        SpUtils.putInt(AppApplication.getInstance(), "matched_count_new", matchedCountNew);
        AppCache.matchedCountNew = matchedCountNew;
    }

    public static void refreshUserVoice() {
        // Merges the stored remote voice list with local paths again by passing it through
        // updateUserVoiceList.
        updateUserVoiceList(getUserVoiceList());
    }

    public static List<String> getCacheMatchIdList() {
        List<String> list = new ArrayList<>();
        String ids = getCacheMatchId();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split("_")) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        AppLog.logInfo("[IDS]getCacheMatchIdList=" + list.toString());
        return list;
    }

    public static int getLikePeopleCount() {
        if (likePeopleCount <= 0) {
            likePeopleCount = SpUtils.getInt(AppApplication.getInstance(), "like_people_count", 0);
        }
        return likePeopleCount;
    }

    public static void setBirthday(String birthday) {
        SpUtils.putString(AppApplication.getInstance(), "birthday", birthday);
        AppCache.birthday = birthday;
    }

    public static void setImToken(String imToken) {
        SpUtils.putString(AppApplication.getInstance(), "im_token", imToken);
        AppCache.imToken = imToken;
    }

    public static void setNeedRefreshFirebaseToken(boolean needRefresh) {
        SpUtils.putBoolean(AppApplication.getInstance(), "need_refresh_firebase_token", needRefresh);
        needRefreshFirebaseToken = needRefresh;
    }

    public static void updateUserVoiceList(List<MediaBean> list) {
        // Takes the remote voice list as the new local list. Null and empty lists are ignored, and
        // every remote entry is marked with local status 10. A remote entry whose URL equals a
        // local entry's URL takes that entry's local path. The inner loop has no break, so with
        // several local matches the last one wins. The result replaces the previous list under
        // user_voice_local.
        if (list != null) {

            if (list.size() <= 0) {
                return;
            }

            List<MediaBean> localMediaList = getUserVoiceLocalList();
            if (localMediaList != null) {
                //比较url
                for (MediaBean remoteMediaBean : list) {
                    String key = remoteMediaBean.getId();
                    int status = remoteMediaBean.getStatus();
                    String url = remoteMediaBean.getUrl();
                    remoteMediaBean.setLocalStatus(10);
                    if (!TextUtils.isEmpty(url)) {
                        for (MediaBean localMediaBean : localMediaList) {
                            if (localMediaBean != null) {
                                String urlLocal = localMediaBean.getUrl();
                                if (!TextUtils.isEmpty(url) && url.equals(urlLocal)) {
                                    remoteMediaBean.setLocalPath(localMediaBean.getLocalPath());
                                }
                            }
                        }
                    }
                }

                saveUserVoiceLocal(list);
            } else {
                if (list.size() > 0) {
                    for (MediaBean bean : list) {
                        if (bean != null) {
                            bean.setLocalStatus(10);
                        }
                    }
                    saveUserVoiceLocal(list);
                }
            }
        }
    }

    public static String getCacheMatchId() {
        if (TextUtils.isEmpty(cacheMatchId)) {
            cacheMatchId = SpUtils.getString(AppApplication.getInstance(), "cache_match_id", "");
        }
        return cacheMatchId;
    }

    public static String getUserLikedGender() {
        if (TextUtils.isEmpty(userLikedGender)) {
            userLikedGender = SpUtils.getString(AppApplication.getInstance(), "user_liked_gender", "");
        }
        return userLikedGender;
    }

    public static int getTurnPeopleCount() {
        if (turnPeopleCount <= 0) {
            turnPeopleCount = SpUtils.getInt(AppApplication.getInstance(), "turn_people_count", 0);
        }
        return turnPeopleCount;
    }

    public static void setBoostCount(int boostCount) {
        SpUtils.putInt(AppApplication.getInstance(), "get_boost_count", boostCount);
        AppCache.boostCount = boostCount;
    }

    public static void setIpAddress(String ipAddress) {
        SpUtils.putString(AppApplication.getInstance(), "ip_address", ipAddress);
        AppCache.ipAddress = ipAddress;
    }

    public static void setNeedShowFirstDiscountTipDlg(boolean needShow) {
        // Per-account key, like the first-discount deadline, but the field is shared.
        // isNeedShowFirstDiscountTipDlg rereads only while the field is false, so a true value
        // loaded for one account stays cached until it is set back to false.
        String uid = getUserAccount();
        SpUtils.putBoolean(AppApplication.getInstance(), uid + "_need_show_f_d_t_dlg", needShow);
        needShowFirstDiscountTipDlg = needShow;
        AppLog.logInfo("[FirstDiscountTfc]setNeedShowFirstDiscountTipDlg=" + needShow);
    }

    public static void addBannedType(int bannedType) {
        // Appends the type's digits unless the list already contains them as a substring. Example:
        // "" plus 5 stores "5"; adding 9 then stores "59"; adding 5 again leaves "59" and skips
        // the write.
        String typeList = getBannedTypeList();
        if (!TextUtils.isEmpty(typeList)) {
            //检查是否以包含该条数据
            if (!typeList.contains("" + bannedType)) {
                setBannedTypeList(typeList + bannedType);
            }
        } else {
            setBannedTypeList("" + bannedType);
        }
    }

    public static int getCardH1() {
        if (cardH1 <= 0) {
            cardH1 = SpUtils.getInt(AppApplication.getInstance(), "card_h_1", 0);
        }
        return cardH1;
    }

    public static double getLocationLngD() {
        if (TextUtils.isEmpty(locationLngD) || "0".equals(locationLngD)) {
            locationLngD = SpUtils.getString(AppApplication.getInstance(), "location_lng_d", "");
        }
        double lngD = 0.0;
        try {
            if (!TextUtils.isEmpty(locationLngD)) {
                lngD = Double.parseDouble(locationLngD);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lngD;
    }

    public static int getUnreadMsgCount() {
        if (unreadMsgCount <= 0) {
            unreadMsgCount = SpUtils.getInt(AppApplication.getInstance(), "unread_msg_count", 0);
        }
        return unreadMsgCount;
    }

    public static boolean isFeatureSwitchOn() {
        // Requires both the in-memory switch and a false check-account flag. isCheckAccount
        // rereads preferences, so this follows the stored flag.
        boolean flag = featureSwitch;
        return !isCheckAccount() && flag;
    }

    public static void setBoostingEndTime(long boostingEndTime) {
        SpUtils.putLong(AppApplication.getInstance(), "boosting_end_time", boostingEndTime);
        AppCache.boostingEndTime = boostingEndTime;
    }

    public static void setUserIdToken(String userIdToken) {
        SpUtils.putString(AppApplication.getInstance(), "user_id_token", userIdToken);
        AppCache.userIdToken = userIdToken;
    }

    public static void setPassCode(String passCode) {
        SpUtils.putString(AppApplication.getInstance(), "pass_code", passCode);
        AppCache.passCode = passCode;
    }

    /**
     * 记录一条发送的消息，同一会话里的相同消息只记录一次
     */
    public static boolean addChatMsgRecord(String text, String uuid) {
        // A record counts as already present only when both uuid and text match, so the same text
        // sent in another session is recorded again. A new record takes the current time, is
        // appended to the in-memory window and is also written to Realm asynchronously. Returns
        // false for a duplicate and true otherwise. text and uuid must be non-null, since equals
        // is called on them.
        AppLog.logDebug("[CheckScammer]", "\u6dfb\u52a0\u5230\u6d88\u606f\u8bb0\u5f55");
        AppLog.logDebug("[CheckScammer]", "uuid=" + uuid);
        AppLog.logDebug("[CheckScammer]", "text=" + text);
        int size = chatMsgRecords.size();
        boolean isExist = false;
        for (int i = 0; i < size; i++) {
            ChatMsgRecordBean bean = chatMsgRecords.get(i);
            if (uuid.equals(bean.getUuid()) && text.equals(bean.getText())) {
                AppLog.logDebug("[CheckScammer]", "\u6d88\u606f\u8bb0\u5f55\u5df2\u7ecf\u5b58\u5728");
                isExist = true;
                break;
            }
        }
        if (isExist) {
            AppLog.logDebug("[CheckScammer]",
                    "\u6d88\u606f\u8bb0\u5f55\u5df2\u7ecf\u5b58\u5728\u540c\u4e00\u6d88\u606f\uff0c\u4e0d\u518d\u91cd\u590d\u6dfb\u52a0");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ChatMsgRecordBean bean = new ChatMsgRecordBean();
        bean.setText(text);
        bean.setTimestamp(currentTimeMillis);
        bean.setUuid(uuid);
        chatMsgRecords.add(bean);
        // Chooses the per-process duplicate threshold the first time a record is added, unless
        // initChatMsgRecords has already done so.
        if (duplicateCount <= 0) {
            duplicateCount = new Random().nextInt(6) + 5;
        }
        AppLog.logDebug("[CheckScammer]", "duplicateCount=" + duplicateCount);
        AppLog.logDebug("[CheckScammer]", "\u6d88\u606f\u8bb0\u5f55\u6210\u529f\uff01");
        saveChatMsgRecord(text, uuid, currentTimeMillis);
        return true;
    }

    public static int getCardW1() {
        if (cardW1 <= 0) {
            cardW1 = SpUtils.getInt(AppApplication.getInstance(), "card_w_1", 0);
        }
        return cardW1;
    }

    public static double getLocationLngDCache() {
        if (TextUtils.isEmpty(locationLngDCache) || "0".equals(locationLngDCache)) {
            locationLngDCache = SpUtils.getString(AppApplication.getInstance(), "location_lng_d_cache", "0");
        }
        double cacheLngD = 0.0;
        try {
            cacheLngD = Double.parseDouble(locationLngDCache);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return cacheLngD;
    }

    public static void setBoostPickCount(int boostPickCount) {
        SpUtils.putInt(AppApplication.getInstance(), "boost_pick_count", boostPickCount);
        AppCache.boostPickCount = boostPickCount;
    }

    public static void setIsCheckAccount(boolean isCheckAccount) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_check_account", isCheckAccount);
        checkAccount = isCheckAccount;
    }

    public static void setPassCodeEnable(boolean enable) {
        SpUtils.putBoolean(AppApplication.getInstance(), "pass_code_enable", enable);
        passCodeEnable = enable;
    }

    public static void addLikedId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Recreates the list if it has been set to null. Duplicates are allowed.
        if (likedIds == null) {
            likedIds = new ArrayList<>();
        }
        likedIds.add(uid);
    }

    public static LocationChooseBean getLocalLocation() {
        //先从已有的List 取
        LocationInfoListBean beanList = getLocationInfoListBean();
        if (beanList != null) {
            AppLog.logDebug("lucky_tag[LOCATION]", "getLocalLocation listBean=" + beanList.toString());
            List<LocationChooseBean> list = beanList.getList();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = list.get(i);
                    if (bean != null) {
                        String id = getLocationId();
                        if (bean.getType() == 1 || (!TextUtils.isEmpty(id) && id.equals(bean.getId()))) {
                            return bean;
                        }
                    }
                }
            }
        }

        // The fallback mixes sources: the names come from the _cache fields, while the coordinates
        // come from the non-cache lat/lng. The address is joined as region, city, country.
        String cache_city = getLocationCityCache();
        String cache_country = getLocationCountryCache();
        String cache_address = joinAddress(cache_country, cache_city, getLocationRegionCache());
        double locationLat = getLocationLatD();
        double locationLng = getLocationLngD();
        String id = getLocationId();
        LocationChooseBean currentBean = new LocationChooseBean();
        currentBean.setCity(cache_city);
        currentBean.setAddress(cache_address);
        currentBean.setLat(locationLat);
        currentBean.setLng(locationLng);
        currentBean.setCountry(cache_country);
        currentBean.setId(id);
        currentBean.setType(1);

        AppLog.logDebug("lucky_tag[LOCATION]", "getLocalLocation reset!!!!!!!!!!");
        return currentBean;
    }

    /**
     * 获取用户唯一Id
     */
    public static String getUserAccount() {
        // Fills the field from preferences when it is empty. After clearUserData stores "", every
        // call therefore reads preferences again.
        if (TextUtils.isEmpty(userAccount)) {
            userAccount = SpUtils.getString(AppApplication.getInstance(), "user_account", "");
        }
        return userAccount;
    }

    public static boolean isUnverifiedFemale(UserBean bean) {
        // An unverified woman is a bean with genders "1" whose certification isEmptyOrNull treats
        // as empty, which includes "0".
        if (bean != null && "1".equals(bean.getGenders()) && isEmptyOrNull(bean.getCertification())) {
            AppLog.logDebug("[HHH]", "\u672a\u8ba4\u8bc1\u5973\u6027\uff0c\u663e\u793a\u63d0\u793a!2");
            return true;
        }
        AppLog.logDebug("[HHH]", "\u975e\u672a\u8ba4\u8bc1\u5973\u6027\uff012");
        return false;
    }

    public static void setBoostingTime(long boostingTime) {
        SpUtils.putLong(AppApplication.getInstance(), "boosting_time", boostingTime);
        AppCache.boostingTime = boostingTime;
    }

    public static void setCheckFlips(boolean isCheck) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_check_flips", isCheck);
        checkFlips = isCheck;
    }

    public static void setPassCodeLockType(int passCodeLockType) {
        SpUtils.putInt(AppApplication.getInstance(), "pass_code_lock_type", passCodeLockType);
        AppCache.passCodeLockType = passCodeLockType;
    }

    public static void saveChatMsgRecord(String text, String uuid, long timestamp) {
        // Inserts the record on Realm's background thread; the callbacks only log. The local
        // instance is closed in finally right after the async transaction is scheduled. Failures
        // inside the transaction reach only onError, so the in-memory record added by
        // addChatMsgRecord stays either way.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm transactionRealm) {
                    ChatMsgRecord record = new ChatMsgRecord();
                    record.setText(text);
                    record.setTimestamp(timestamp);
                    record.setUuid(uuid);
                    transactionRealm.insert(record);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[CheckScammer]", "\u6570\u636e\u6dfb\u52a0\u6210\u529f\uff01text=" + text);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    AppLog.logDebug("[CheckScammer]", "\u6570\u636e\u6dfb\u52a0\u5931\u8d25: " + error.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static String getLocationAddress() {
        if (TextUtils.isEmpty(locationAddress)) {
            locationAddress = SpUtils.getString(AppApplication.getInstance(), "location_address", "");
        }
        return locationAddress;
    }

    public static int getUserAgeValue() {
        // Reloads while the cached age is below 1, with 1 as the default. The -1 written by
        // clearUserData is therefore reread on each call.
        if (userAge < 1) {
            userAge = SpUtils.getInt(AppApplication.getInstance(), "user_age", 1);
        }
        AppLog.logDebug("[Age]", "getUserAge=" + userAge);
        return userAge;
    }

    public static boolean isUnverifiedFemaleResponse(UserInfoV3Response profileInfo) {
        // Response-based variant of isUnverifiedFemale: gender 1 with isVerified set to anything
        // but 1.
        if (profileInfo != null && profileInfo.getGender() == 1 && profileInfo.getIsVerified() != 1) {
            AppLog.logDebug("[HHH]", "\u672a\u8ba4\u8bc1\u5973\u6027\uff0c\u663e\u793a\u63d0\u793a1");
            return true;
        }
        AppLog.logDebug("[HHH]", "\u975e\u672a\u8ba4\u8bc1\u5973\u6027\uff011");
        return false;
    }

    public static void setCacheLikeMeIds(String cacheLikeMeIds) {
        AppLog.logInfo("[IDS]setCacheLikeMeIds=" + cacheLikeMeIds);
        SpUtils.putString(AppApplication.getInstance(), "cache_like_me_id", cacheLikeMeIds);
        cacheLikeMeId = cacheLikeMeIds;
    }

    public static void setCheckIntoMe(boolean isCheck) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_check_into_me", isCheck);
        checkIntoMe = isCheck;
    }

    public static void savePurchase(Purchase purchase) {
        // Records a Play purchase locally using its token, the first non-empty product id and its
        // purchase time. addRechargeRecord drops the record if any of these is missing or the time
        // is not positive.
        if (purchase == null) {
            return;
        }
        String token = purchase.getPurchaseToken();
        String productId = "";
        Iterator<String> iterator = purchase.getProducts().iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            if (!TextUtils.isEmpty(str)) {
                productId = str;
                break;
            }
        }

        addRechargeRecord(token, productId, purchase.getPurchaseTime());
    }

    public static ConfigurationsBean.UserBean getConfigUser() {
        // Parses the stored configurations on each call and returns the user section, or null when
        // createConfigurationsBean returns null. Unlike getConfigurationsBean, it has no built-in
        // fallback JSON.
        ConfigurationsBean bean = ConfigurationsBean.createConfigurationsBean(getConfigurations());
        return bean != null ? bean.getUser() : null;
    }

    public static String getLocationCity() {
        if (TextUtils.isEmpty(locationCity)) {
            locationCity = SpUtils.getString(AppApplication.getInstance(), "location_city", "");
        }
        return locationCity;
    }

    public static boolean isSensitiveContentEnabled() {
        // A missing privacy config is replaced by a new PrivacyConfigBean, so the result then
        // depends on that bean's default SENSITIVE_CONTENT. Only the value 1 counts as enabled.
        PrivacyConfigBean configBean = getPrivacyConfig();
        if (configBean == null) {
            configBean = new PrivacyConfigBean();
        }
        return configBean.getSENSITIVE_CONTENT() == 1;
    }

    public static void saveCacheLikeMeIdList(List<String> list) {
        // Joins non-empty ids with "_", adding the separator only once the buffer holds something,
        // so no leading or doubled separators appear. Example: [a, "", b] stores "a_b"; null or
        // empty input stores "". Ids must not contain "_", since getCacheLikeMeIdList splits on
        // it.
        StringBuffer buffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String id : list) {
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        buffer.append("_");
                    }
                    buffer.append(id);
                }
            }
        }
        setCacheLikeMeIds(buffer.toString());
    }

    public static void setCheckLikeMe(boolean isCheck) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_check_like_me", isCheck);
        checkLikeMe = isCheck;
    }

    public static void setPrivacyConfig(String str) {
        SpUtils.putString(AppApplication.getInstance(), "privacy_config", str);
        privacyConfig = str;
    }

    public static void addRechargeRecord(String token, String productId, long purchaseTime) {
        // Appends a new record without checking for an existing token, creating the list holder
        // and the list when none is stored, then persists the whole list. An empty token or
        // product id, or a purchase time of 0 or below, returns without writing.
        if (TextUtils.isEmpty(token) || purchaseTime <= 0 || TextUtils.isEmpty(productId)) {
            return;
        }
        RechargeListEntity listEntity = getRechargeListEntity();
        if (listEntity == null) {
            listEntity = new RechargeListEntity();
        }
        List<RechargeEntity> list = listEntity.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        RechargeEntity entity = new RechargeEntity();
        entity.setProductId(productId);
        entity.setToken(token);
        entity.setPurchaseTime(purchaseTime);

        list.add(entity);
        listEntity.setList(list);
        AppLog.logDebug("[Billing]", "\u6dfb\u52a0token\u6210\u529f\uff1a" + token);
        saveRechargeList(listEntity);
    }

    public static String getConfigurations() {
        if (TextUtils.isEmpty(configurations)) {
            configurations = SpUtils.getString(AppApplication.getInstance(), "configurations", "");
        }
        return configurations;
    }

    public static String getLocationCityCache() {
        if (TextUtils.isEmpty(locationCityCache)) {
            locationCityCache = SpUtils.getString(AppApplication.getInstance(), "location_city_cache", "");
        }
        return locationCityCache;
    }

    public static int getUserGenderValue() {
        if (userGender < 1) {
            userGender = SpUtils.getInt(AppApplication.getInstance(), "user_gender", 0);
        }
        AppLog.logDebug("[Gender]", "getUserGender=" + userGender);
        return userGender;
    }

    public static boolean isPassCodeEnabled() {
        // Rereads the enable flag and also requires a non-empty stored pass code, so enabling
        // without a code still reports false.
        return (passCodeEnable = SpUtils.getBoolean(AppApplication.getInstance(), "pass_code_enable", false))
                && !TextUtils.isEmpty(getPassCode());
    }

    public static void setCacheMatchIds(String cacheMatchIds) {
        AppLog.logInfo("[IDS]setCacheMatchIds=" + cacheMatchIds);
        SpUtils.putString(AppApplication.getInstance(), "cache_match_id", cacheMatchIds);
        cacheMatchId = cacheMatchIds;
    }

    public static void setIsGetLocationOnce(boolean isGetLocationOnce) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_get_location_once", isGetLocationOnce);
        getLocationOnce = isGetLocationOnce;
    }

    public static void setProfileTaskProgress(int profileTaskProgress) {
        SpUtils.putInt(AppApplication.getInstance(), "profile_task_progress", profileTaskProgress);
        AppCache.profileTaskProgress = profileTaskProgress;
    }

    public static void addExcludedId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (excludedIds == null) {
            excludedIds = new ArrayList<>();
        }
        excludedIds.add(uid);
    }

    public static ConfigurationsBean getConfigurationsBean() {
        // Uses a built-in JSON document when nothing is stored, so profile options, report
        // reasons, questions and verification gestures are available before any configurations are
        // saved. A stored string, valid or not, goes to the parser instead.
        String str = getConfigurations();
        return ConfigurationsBean.createConfigurationsBean(TextUtils.isEmpty(str)
                ? "{\"qa\":[{\"question\":\"Why are you here?\",\"answer\":\"\",\"id\":\"cb9e08c89af1984f9e0fc669f22bb264\"},{\"question\":\"What are you offering?\",\"answer\":\"\",\"id\":\"7c5af26e0cae7278a2c56ce2bff07412\"},{\"question\":\"What are your specific needs and boundaries?\",\"answer\":\"\",\"id\":\"fda9ab2756b87bba2583b4c21c15f318\"},{\"question\":\"Will you use and talk about protection, and why?\",\"answer\":\"\",\"id\":\"083102c26b2c6acdf42d238f743b3f48\"},{\"question\":\"Is it necessary to be respectful to your casual partner, and why?\",\"answer\":\"\",\"id\":\"e37090b16b9d264f1414124f60467e02\"}],\"reportBlockReason\":[{\"reason\":\"Fake Profile/Spam\",\"id\":2},{\"reason\":\"Wrong Gender\",\"id\":3},{\"reason\":\"Underage\",\"id\":4},{\"reason\":\"Escort or Solicitation\",\"id\":5},{\"reason\":\"Selling\",\"id\":6},{\"reason\":\"Inappropriate Photo\",\"id\":7},{\"reason\":\"Rude or Abusive\",\"id\":8},{\"reason\":\"Other\",\"id\":9}],\"user\":{\"bodyType\":[{\"label\":\"Thin\",\"value\":\"1\"},{\"label\":\"Overweight\",\"value\":\"2\"},{\"label\":\"Average build\",\"value\":\"3\"},{\"label\":\"Fit\",\"value\":\"4\"},{\"label\":\"Jacked\",\"value\":\"5\"},{\"label\":\"A little extra\",\"value\":\"6\"},{\"label\":\"Curvy\",\"value\":\"7\"},{\"label\":\"Full figured\",\"value\":\"8\"},{\"label\":\"Prefer not to say\",\"value\":\"9\"}],\"education\":[{\"label\":\"High school\",\"value\":\"1\"},{\"label\":\"Undergrad\",\"value\":\"2\"},{\"label\":\"Postgrad\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"drinking\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"ethnicity\":[{\"label\":\"Asian\",\"value\":\"1\"},{\"label\":\"Black\",\"value\":\"2\"},{\"label\":\"Hispanic / Latin\",\"value\":\"3\"},{\"label\":\"Indian\",\"value\":\"4\"},{\"label\":\"Middle Eastern\",\"value\":\"5\"},{\"label\":\"Native American\",\"value\":\"6\"},{\"label\":\"Pacific Islander\",\"value\":\"7\"},{\"label\":\"White\",\"value\":\"8\"},{\"label\":\"Other\",\"value\":\"9\"},{\"label\":\"Prefer not to say\",\"value\":\"10\"}],\"drugs\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"relationshipStatus\":[{\"label\":\"Single\",\"value\":\"1\"},{\"label\":\"Married\",\"value\":\"2\"},{\"label\":\"In a relationship\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"somatotype\":[{\"label\":\"Thin\",\"value\":\"1\"},{\"label\":\"Overweight\",\"value\":\"2\"},{\"label\":\"Average build\",\"value\":\"3\"},{\"label\":\"Fit\",\"value\":\"4\"},{\"label\":\"Jacked\",\"value\":\"5\"},{\"label\":\"A little extra\",\"value\":\"6\"},{\"label\":\"Curvy\",\"value\":\"7\"},{\"label\":\"Full figured\",\"value\":\"8\"},{\"label\":\"Prefer not to say\",\"value\":\"9\"}],\"religion\":[{\"label\":\"Buddhist\",\"value\":\"1\"},{\"label\":\"Catholic\",\"value\":\"2\"},{\"label\":\"Christian\",\"value\":\"3\"},{\"label\":\"Hindu\",\"value\":\"4\"},{\"label\":\"Jewish\",\"value\":\"5\"},{\"label\":\"Muslim\",\"value\":\"6\"},{\"label\":\"Spiritual\",\"value\":\"7\"},{\"label\":\"Agnostic\",\"value\":\"8\"},{\"label\":\"Atheist\",\"value\":\"9\"},{\"label\":\"Other\",\"value\":\"10\"},{\"label\":\"Prefer not to say\",\"value\":\"11\"}],\"smoking\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"std_check\":[{\"label\":\"Regularly\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"Never\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"stdCheck\":[{\"label\":\"Regularly\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"Never\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"relationship\":[{\"label\":\"Single\",\"value\":\"1\"},{\"label\":\"Married\",\"value\":\"2\"},{\"label\":\"In a relationship\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"std_status\":[{\"label\":\"Positive\",\"value\":\"1\"},{\"label\":\"Negative\",\"value\":\"2\"},{\"label\":\"Not sure\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"stdStatus\":[{\"label\":\"Positive\",\"value\":\"1\"},{\"label\":\"Negative\",\"value\":\"2\"},{\"label\":\"Not sure\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}]},\"verification\":{\"gestures\":[{\"value\":\"\u270c\ufe0f\"},{\"value\":\"\\\\uD83D\\\\uDC4D\"},{\"value\":\"\\\\uD83D\\\\uDC4C\"},{\"value\":\"\u270b\"}]}}\n"
                : str);
    }

    public static String getLocationCurrentCity() {
        // Returns the city of the first saved location whose selectStatus is 1, or "" when none is
        // selected. Unlike getLocationCurrent, it does not fall back to the first entry.
        LocationInfoListBean beanList = getLocationInfoListBean();
        if (beanList != null) {
            List<LocationChooseBean> list = beanList.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LocationChooseBean bean = list.get(i);
                    if (bean != null && bean.getSelectStatus() == 1) {
                        return bean.getCity();
                    }
                }
            }
        }
        return "";
    }

    public static int getUserHeightCmCache() {
        if (userHeightCmCache < 1) {
            userHeightCmCache = SpUtils.getInt(AppApplication.getInstance(), "user_height_cm_cache", 0);
        }
        AppLog.logDebug("[Height]", "sUserHeightCMCache=" + userHeightCmCache);
        return userHeightCmCache;
    }

    public static void saveCacheMatchIdList(List<String> list) {
        StringBuffer buffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String id : list) {
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        buffer.append("_");
                    }
                    buffer.append(id);
                }
            }
        }
        setCacheMatchIds(buffer.toString());
    }

    public static void setRateAndReviewDone(boolean isDone) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_rate_and_review_done", isDone);
        rateAndReviewDone = isDone;
    }

    public static void setProfileTask(String profileTask) {
        SpUtils.putString(AppApplication.getInstance(), "profile_task", profileTask);
        AppCache.profileTask = profileTask;
    }

    public static String getLocationCountry() {
        if (TextUtils.isEmpty(locationCountry)) {
            locationCountry = SpUtils.getString(AppApplication.getInstance(), "location_country", "");
        }
        return locationCountry;
    }

    public static String getUserLevel() {
        if (TextUtils.isEmpty(userLevel)) {
            userLevel = SpUtils.getString(AppApplication.getInstance(), "user_level", "0");
        }
        return userLevel;
    }

    public static boolean isProfileTaskComplete() {
        // True only when all six task codes equal 1. A missing task record counts as incomplete.
        ProfileTaskBean taskBean = getProfileTaskBean();
        if (taskBean != null) {
            int bioCode = taskBean.getBioCode();
            int detailsCode = taskBean.getDetailsCode();
            int firstPhotoCode = taskBean.getFirstPhotoCode();
            int morePhotoCode = taskBean.getMorePhotoCode();
            int questionCode = taskBean.getQuestionCode();
            int verifyPhotoCode = taskBean.getVerifyPhotoCode();

            if (bioCode == 1 && detailsCode == 1 && firstPhotoCode == 1 && morePhotoCode == 1 && questionCode == 1 && verifyPhotoCode == 1) {
                return true;
            }
        }
        return false;
    }

    public static void setCardH1(int cardH1) {
        SpUtils.putInt(AppApplication.getInstance(), "card_h_1", cardH1);
        AppCache.cardH1 = cardH1;
    }

    public static void setRateAndReviewPageShown(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_rate_and_review_page_show", isShown);
        rateAndReviewPageShown = isShown;
    }

    public static void setPurchaseJson(String json) {
        SpUtils.putString(AppApplication.getInstance(), "purchase_json", json);
        purchaseJson = json;
    }

    /**
     * @param list
     * @param coreMedia 是否已sp数据为基准数据
     */
    public static void updateMediaListWithSync(List<MediaBean> list, boolean coreMedia) {

        // Merges a remote avatar list with the local one and stores the result as the local list.
        // With coreMedia, a remote list of 4 or more, or one as long as the local list, replaces
        // the local list outright; each remote bean takes the local path of the local bean with
        // the same URL. In all other cases, matching beans take local paths and unmatched local
        // beans are appended until the list holds 4.
        if (list != null) {

            List<MediaBean> localMediaList = filterValidMedia(getUserAvatarLocal_list());
            int localMediaCount = localMediaList.size();

            int mediaCount = list.size();

            if (coreMedia) {
                // Example: local 3 with remote 3, or remote 4 with any local count, takes this
                // branch. Remote beans get their full URL from url, position 0 and local status
                // 10, and positions are numbered again when the list is next read.
                if (localMediaCount == mediaCount || mediaCount >= 4) {
                    AppLog.logDebug("[UMS]",
                            "\u670d\u52a1\u7aef\u7684media\u6570\u636e\u4e3a\u6700\u5927\u9650\u5236\u4e2a\u6570\uff0c\u76f4\u63a5\u5f3a\u5236\u540c\u6b65\uff0c\u4fdd\u8bc1\u5ba2\u6237\u7aef\u6570\u636e\u548c\u670d\u52a1\u7aef\u4e00\u81f4!!!!");
                    for (MediaBean remoteMediaBean : list) {
                        remoteMediaBean.setLocalStatus(10);
                        String url = remoteMediaBean.getUrl();
                        remoteMediaBean.setFullUrl(url);
                        remoteMediaBean.setPosition(0);
                        if (!TextUtils.isEmpty(url)) {
                            for (MediaBean localMediaBean : localMediaList) {
                                String urlLocal = localMediaBean.getUrl();
                                String localPath = localMediaBean.getLocalPath();
                                if (url.equals(urlLocal)) {
                                    remoteMediaBean.setLocalPath(localPath);
                                    break;
                                }
                            }
                        }
                    }
                    saveUserAvatarLocalList(list);
                    return;
                }

                // Example: remote 2 and local 3 with 2 URLs in common leaves 1 unmatched local
                // bean. The loop runs 4 - 2 = 2 times and appends it, giving 3 entries.
                if (localMediaCount > mediaCount) {

                    //找出和服务端数据不相同的再加进去
                    List<MediaBean> addList = new ArrayList<>();
                    for (MediaBean localMediaBean : localMediaList) {
                        String urlLocal = localMediaBean.getUrl();
                        String localPath = localMediaBean.getLocalPath();
                        localMediaBean.setPosition(0);
                        boolean isFound = false;
                        for (MediaBean remoteMediaBean : list) {
                            String url = remoteMediaBean.getUrl();
                            remoteMediaBean.setPosition(0);
                            remoteMediaBean.setFullUrl(url);
                            remoteMediaBean.setLocalStatus(10);
                            if (!TextUtils.isEmpty(url) && url.equals(urlLocal)) {
                                remoteMediaBean.setLocalPath(localPath);
                                isFound = true;
                                break;
                            }
                        }

                        if (!isFound) {
                            addList.add(localMediaBean);
                        }
                    }

                    int addCount = addList.size();
                    if (addCount > 0) {
                        for (int i = 0; i < 4 - mediaCount; i++) {
                            if (i < addCount) {
                                list.add(addList.get(i));
                            }
                        }
                    }
                    saveUserAvatarLocalList(list);
                } else {
                    //更新url
                    for (MediaBean localMediaBean : localMediaList) {
                        String urlLocal = localMediaBean.getUrl();
                        String localPath = localMediaBean.getLocalPath();
                        localMediaBean.setPosition(0);
                        for (MediaBean remoteMediaBean : list) {
                            String url = remoteMediaBean.getUrl();
                            remoteMediaBean.setFullUrl(url);
                            remoteMediaBean.setPosition(0);
                            remoteMediaBean.setLocalStatus(10);
                            if (!TextUtils.isEmpty(url) && url.equals(urlLocal)) {
                                remoteMediaBean.setLocalPath(localPath);
                                break;
                            }
                        }
                    }

                    saveUserAvatarLocalList(list);
                }
            } else {
                // Without coreMedia, the remote list never replaces the local beans outright. The
                // same match-and-append merge as above runs whatever the counts.
                List<MediaBean> addList = new ArrayList<>();
                for (MediaBean localMediaBean : localMediaList) {
                    String urlLocal = localMediaBean.getUrl();
                    String localPath = localMediaBean.getLocalPath();
                    localMediaBean.setPosition(0);
                    boolean isFound = false;
                    for (MediaBean remoteMediaBean : list) {
                        String url = remoteMediaBean.getUrl();
                        remoteMediaBean.setPosition(0);
                        remoteMediaBean.setFullUrl(url);
                        remoteMediaBean.setLocalStatus(10);
                        if (!TextUtils.isEmpty(url) && url.equals(urlLocal)) {
                            remoteMediaBean.setLocalPath(localPath);
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {
                        addList.add(localMediaBean);
                    }
                }

                int addCount = addList.size();
                if (addCount > 0) {
                    // The bound 4 - mediaCount caps the merged list at four entries. When the
                    // remote list already has 4 or more, the loop does not run.
                    for (int i = 0; i < 4 - mediaCount; i++) {
                        if (i < addCount) {
                            list.add(addList.get(i));
                        }
                    }
                }

                saveUserAvatarLocalList(list);
            }

        } else {
            if (list != null) {
                if (list.size() > 0) {
                    for (MediaBean bean : list) {
                        if (bean != null) {
                            bean.setPosition(0);
                            bean.setFullUrl(bean.getUrl());
                            bean.setLocalStatus(10);
                        }
                    }
                }
            }
            saveUserAvatarLocalList(list);
        }
    }

    public static boolean isDarkMode(Context context) {
        // Masks uiMode with 0x30, Configuration.UI_MODE_NIGHT_MASK, and compares the result with
        // 32, UI_MODE_NIGHT_YES. The 0 or 1 result is stored in darkModeState, which getThemeMode
        // uses when the stored theme mode is 2.
        AppLog.logInfo("[\u68c0\u67e5\u5f53\u524d\u7cfb\u7edf\u662f\u5426\u5df2\u5f00\u542f\u6697\u9ed1\u6a21\u5f0f]");
        int currentNightMode = context.getResources().getConfiguration().uiMode & 0x30;
        int check;
        if (currentNightMode == 32) {
            check = 1;
        } else {
            check = 0;
        }
        AppLog.logInfo("[\u68c0\u67e5\u5f53\u524d\u7cfb\u7edf\u662f\u5426\u5df2\u5f00\u542f\u6697\u9ed1\u6a21\u5f0f] mode = " + currentNightMode
                + "[" + (check != 0) + "]");
        darkModeState = check;
        return check != 0;
    }

    public static String getLocationCountryCache() {
        if (TextUtils.isEmpty(locationCountryCache)) {
            locationCountryCache = SpUtils.getString(AppApplication.getInstance(), "location_country_cache", "");
        }
        return locationCountryCache;
    }

    public static String getUserStatus() {
        if (TextUtils.isEmpty(userStatus)) {
            userStatus = SpUtils.getString(AppApplication.getInstance(), "user_status", "0");
        }
        return userStatus;
    }

    public static void setCardW1(int cardW1) {
        SpUtils.putInt(AppApplication.getInstance(), "card_w_1", cardW1);
        AppCache.cardW1 = cardW1;
    }

    public static void setShowExtraFlipGuide(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_extra_flip_guide", isShown);
        showExtraFlipGuide = isShown;
    }

    public static void setPurchaseToken(String token) {
        SpUtils.putString(AppApplication.getInstance(), "purchase_token", token);
        purchaseToken = token;
    }

    public static void updateUserAvatarMedia(boolean isSync) {
        updateMediaListWithSync(getUserAvatarList(), isSync);
    }

    public static String getDefaultAvatarBg(String uid) {
        // Picks a stable background colour from the last character of the uid: its char code minus
        // '0', made non-negative, modulo the palette size. Example: a uid ending in '7' gives
        // index 7 mod the palette length, and one ending in 'a' gives 49 mod that length. Null
        // returns "". An empty uid throws on charAt(-1) inside the try, so it also returns "".
        String bg = "";
        if (uid != null) {
            try {
                String[] avatarBgs = ResourceUtils.getStringArray2(R.array.def_avatar_bg);
                int length = avatarBgs.length;
                //直接取个位
                int index = Math.abs(uid.charAt(uid.length() - 1) - '0');
                bg = avatarBgs[index % length];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bg;
    }

    public static LocationChooseBean getLocationCurrent() {
        // Returns the first saved location with selectStatus 1, falling back to the first entry,
        // which may itself be null. Returns null when there is no saved list or the list is empty.
        LocationInfoListBean beanList = getLocationInfoListBean();
        LocationChooseBean curBean = null;
        if (beanList != null) {
            AppLog.logDebug("lucky_tag[LOCATION]", "getLocationCurrent listBean=" + beanList.toString());
            List<LocationChooseBean> list = beanList.getList();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        LocationChooseBean bean = list.get(i);
                        if (bean != null && bean.getSelectStatus() == 1) {
                            //取到当前选中的位置
                            curBean = bean;
                            break;
                        }
                    }
                    if (curBean == null) {
                        curBean = list.get(0);
                    }
                }
            }
        }
        AppLog.logDebug("lucky_tag[LOCATION]", "getLocationCurrent  cur=" + curBean);
        return curBean;
    }

    public static String getVerifyAvatar() {
        if (TextUtils.isEmpty(verifyAvatar)) {
            verifyAvatar = SpUtils.getString(AppApplication.getInstance(), "verify_avatar", "");
        }
        return verifyAvatar;
    }

    public static boolean isSameLocation(LocationChooseBean bean1, LocationChooseBean bean2) {
        // Compares coordinates with exact double equality, so locations that differ only in
        // rounding count as different; roundCoordinate can normalise values first. Null on either
        // side gives false.
        if (bean1 != null && bean2 != null) {
            double lat1 = bean1.getLat();
            double lng1 = bean1.getLng();
            double lat2 = bean2.getLat();
            double lng2 = bean2.getLng();
            if (lat1 == lat2 && lng1 == lng2) {
                return true;
            }
        }
        return false;
    }

    public static void setChatForbidAction(int chatForbidAction) {
        SpUtils.putInt(AppApplication.getInstance(), "chat_forbid_action", chatForbidAction);
        AppCache.chatForbidAction = chatForbidAction;
    }

    public static void setShowPhotoBannedGuide(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_photo_banned_guide", isShown);
        showPhotoBannedGuide = isShown;
    }

    public static void setRandomFlipSendMsgCount(int randomFlipSendMsgCount) {
        // The guard rejects only Integer.MAX_VALUE, since no int exceeds it. A call with that
        // value leaves both the preference and the field unchanged.
        if (randomFlipSendMsgCount < Integer.MAX_VALUE) {
            SpUtils.putInt(AppApplication.getInstance(), "random_flip_send_msg_count", randomFlipSendMsgCount);
            AppCache.randomFlipSendMsgCount = randomFlipSendMsgCount;
            AppLog.logInfo("[RATE]\u5f53\u524d\u7d2f\u8ba1RandomFlip\u53d1\u9001\u7528\u6237\uff1a" + randomFlipSendMsgCount);
        }
    }

    public static void setBanBio(String bio) {
        // Reads the stored ban info, or starts a new one, and replaces only its bio before writing
        // it back. Questions and ban media stay as they were.
        BanInfoBean bean = getBanInfo();
        if (bean == null) {
            bean = new BanInfoBean();
        }
        bean.setBio(bio);

        setBannedInfo(BanInfoBean.getJsonStr(bean));
    }

    public static String getDefaultColor() {
        if (TextUtils.isEmpty(defaultColor)) {
            defaultColor = SpUtils.getString(AppApplication.getInstance(), "def_color", "");
        }
        return defaultColor;
    }

    public static String getLocationId() {
        if (TextUtils.isEmpty(locationId)) {
            locationId = SpUtils.getString(AppApplication.getInstance(), "location_id", "");
        }
        return locationId;
    }

    public static String getVerifyInfo() {
        if (TextUtils.isEmpty(verifyInfo)) {
            verifyInfo = SpUtils.getString(AppApplication.getInstance(), "verify_info", "");
        }
        return verifyInfo;
    }

    public static boolean containsExcludedId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        List<String> ids = excludedIds;
        if (ids != null) {
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                if (uid.equals(excludedIds.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setClientId(String clientId) {
        SpUtils.putString(AppApplication.getInstance(), "client_id", clientId);
        AppCache.clientId = clientId;
    }

    public static void setShowRefreshGuide(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_refresh_guide_new", isShown);
        showRefreshGuide = isShown;
    }

    public static void setRateValue(int value) {
        SpUtils.putInt(AppApplication.getInstance(), "rate_value", value);
        rateValue = value;
    }

    /**
     * 距离上次获取Boost是否已超过一天（秒）
     */
    public static boolean isMoreThanOneDaySinceBoost(long timestamp) {
        // Compares in seconds. Returns true when no boost time is stored (0) or when more than
        // 86400 seconds have passed. Example: last boost 1000 and timestamp 87401 differ by 86401,
        // so the result is true; at 87400 the difference is exactly 86400, which gives false.
        long lastTimestamp = getLastGetBoostTimestamp();
        if (lastTimestamp == 0L) {
            return true;
        }
        return timestamp - getLastGetBoostTimestamp() > 86400L;
    }

    /**
     * 获取最新距离(KM)
     */
    public static double getDistanceKm(String userLat, String userLng) {
        // Distance from the given coordinates to the stored current location, passed as strings.
        // When no location is stored, both values are 0.0, so the distance is measured from that
        // point.
        double meLat = getLocationLatD();
        double meLng = getLocationLngD();
        return DistanceCalculator.haversineDistance(userLat, userLng, "" + meLat, "" + meLng);
    }

    public static CertificationBean getCertification() {
        // A verify info of exactly "1" is turned into a bean with status 3. Any other text is
        // parsed as JSON by createCertificationBean.
        String info = getVerifyInfo();
        if ("1".equals(info)) {
            CertificationBean bean = new CertificationBean();
            bean.setStatus(3);
            return bean;
        }
        return CertificationBean.createCertificationBean(info);
    }

    public static void setClientIdTemp(String clientIdTemp) {
        SpUtils.putString(AppApplication.getInstance(), "client_id_temp", clientIdTemp);
        AppCache.clientIdTemp = clientIdTemp;
    }

    public static void setShowViewProfile(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_view_profile", isShown);
        showViewProfile = isShown;
    }

    /**
     * 两分钟内同一内容重复发送达到阈值时返回true
     */
    public static boolean isDuplicateMessage(String text) {
        // Prunes expired records from the end backwards, then counts records whose text equals the
        // given text regardless of uuid, so one text repeated across sessions adds up. Example:
        // with threshold 6, five matching records within two minutes give 5 < 6, which is false; a
        // sixth makes it true. Before a threshold is chosen (-1), the answer is always false.
        AppLog.logDebug("[CheckScammer]", "\u68c0\u6d4b\u662f\u5426\u662f\u77ed\u65f6\u95f4\u53d1\u9001\u7684\u6d88\u606f\uff01");
        AppLog.logDebug("[CheckScammer]", "\u5148\u5254\u9664\u8d85\u8fc72\u5206\u949f\u65f6\u95f4\u7684\u6570\u636e\uff01");
        long currentTimeMillis = System.currentTimeMillis();
        int size = chatMsgRecords.size();
        for (int i = size - 1; i >= 0; i--) {
            ChatMsgRecordBean bean = chatMsgRecords.get(i);
            // A record survives while timestamp + 120000 >= now, so one exactly two minutes old
            // still counts.
            if (bean.getTimestamp() + RECORD_EXPIRE_TIME >= currentTimeMillis) {
                continue;
            }
            chatMsgRecords.remove(i);
            AppLog.logDebug("[CheckScammer]",
                    "\u8d85\u8fc72\u5206\u949f\u7684\u6d88\u606f\uff1a" + bean.getText() + ",time="
                    + TimeUtils.formatTime(bean.getTimestamp()));
        }
        AppLog.logDebug("[CheckScammer]", "\u5224\u65ad\u91cd\u53d1\u4e86\u591a\u5c11\u6b21START-------");
        int recordCount = chatMsgRecords.size();
        int repeatCount = 0;
        for (int i = 0; i < recordCount; i++) {
            ChatMsgRecordBean bean = chatMsgRecords.get(i);
            if (bean.getText().equals(text)) {
                repeatCount++;
            }
            AppLog.logDebug("[CheckScammer]",
                    "\u5b58\u5728\u7684\u6d88\u606f\uff1a" + bean.getText() + ",time=" + TimeUtils.formatTime(bean.getTimestamp()));
        }
        AppLog.logDebug("[CheckScammer]", "tempDuplicateCount=" + repeatCount + ",duplicateCount=" + duplicateCount);
        AppLog.logDebug("[CheckScammer]", "\u5224\u65ad\u91cd\u53d1\u4e86\u591a\u5c11\u6b21END-------");
        int limit = duplicateCount;
        return limit > 0 && repeatCount >= limit;
    }

    public static String formatDistance(String distanceKm) {
        // Parses a kilometre string. When the distance in whole miles exceeds 50, the result is ""
        // in either unit. Unit 1 shows truncated kilometres, unit 0 shows truncated miles with
        // singular or plural, and any other unit shows a number with no unit text. Example: "3.7"
        // gives "3 km" or "2 miles"; "0.5" gives "< 1 km"; "90" is 55 whole miles and gives "";
        // empty input counts as 0 and gives "< 1" plus the unit.
        String unit = "";
        double distance;
        try {
            if (!TextUtils.isEmpty(distanceKm)) {
                distance = Double.valueOf(distanceKm);
                if ((int) UnitConverter.kmToMiles(distance) > 50.0) {
                    return "";
                }
            } else {
                distance = 0.0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        int unitType = getDistanceUnitType();
        if (unitType != 0) {
            if (unitType == 1) {
                unit = "km";
            }
        } else {
            distance = (int) UnitConverter.kmToMiles(distance);
            if (distance > 1.0) {
                unit = ResourceUtils.getString2(R.string.miles);
            } else {
                unit = ResourceUtils.getString2(R.string.mile);
            }
        }
        if (distance < 1.0) {
            return "< 1 " + unit;
        }
        return (int) distance + " " + unit;
    }

    public static String getLocationInfoList() {
        if (TextUtils.isEmpty(locationInfoList)) {
            locationInfoList = SpUtils.getString(AppApplication.getInstance(), "location_info_list", "");
        }
        return locationInfoList;
    }

    public static List<MediaBean> getUserVoiceList() {
        if (TextUtils.isEmpty(userVoice)) {
            userVoice = SpUtils.getString(AppApplication.getInstance(), "user_voice", "");
        }
        List<MediaBean> list = null;
        if (!TextUtils.isEmpty(userVoice)) {
            list = new ArrayList<MediaBean>();
            List<MediaBean> mediaList = MediaBean.createMediaList(userVoice);
            if (mediaList != null) {
                list.addAll(mediaList);
            }
        }
        return list;
    }

    public static void setConfigurations(String configurations) {
        SpUtils.putString(AppApplication.getInstance(), "configurations", configurations);
        AppCache.configurations = configurations;
    }

    public static void setShowViewProfile1(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_view_profile_1", isShown);
        showViewProfile1 = isShown;
    }

    public static void setRechargeList(String str) {
        SpUtils.putString(AppApplication.getInstance(), "recharge_list", str);
        rechargeList = str;
    }

    public static boolean containsBannedType(int bannedType) {
        // Substring test on the digit string, the same matching that addBannedType and
        // removeBannedType use.
        String typeList = getBannedTypeList();
        return !TextUtils.isEmpty(typeList) && typeList.contains("" + bannedType);
    }

    public static int getDistanceUnitType() {
        // Same resolution as getHeightUnitType. A stored value <= 0 is reread each call, and a
        // negative one falls back to 1 outside the restricted region and 0 inside it.
        // isMileDistanceUnit treats 0 as miles.
        if (distanceUnitType <= 0) {
            distanceUnitType = SpUtils.getInt(AppApplication.getInstance(), "distance_unit_type", -1);
        }
        if (distanceUnitType < 0) {
            if (!RegionUtils.isRestrictedRegion()) {
                distanceUnitType = 1;
            } else {
                distanceUnitType = 0;
            }
        }
        return distanceUnitType;
    }

    public static String getLocationRegion() {
        if (TextUtils.isEmpty(locationRegion)) {
            locationRegion = SpUtils.getString(AppApplication.getInstance(), "location_region", "");
        }
        return locationRegion;
    }

    public static MediaBean getFirstUserVoiceLocalCache() {
        // Returns the first entry of the stored voice cache list. Returns null when nothing is
        // stored, parsing yields nothing, or the list is empty.
        if (TextUtils.isEmpty(userVoiceLocalCache)) {
            userVoiceLocalCache = SpUtils.getString(AppApplication.getInstance(), "user_voice_local_cache", "");
        }
        List<MediaBean> list;
        if (!TextUtils.isEmpty(userVoiceLocalCache)) {
            list = new ArrayList<MediaBean>();
            List<MediaBean> mediaList = MediaBean.createMediaList(userVoiceLocalCache);
            if (mediaList != null) {
                list.addAll(mediaList);
            }
        } else {
            list = null;
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void setShowViewProfile2(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_view_profile_2", isShown);
        showViewProfile2 = isShown;
    }

    public static void setRegisterStep(int registerStep) {
        SpUtils.putInt(AppApplication.getInstance(), "register_step", registerStep);
        AppCache.registerStep = registerStep;
    }

    public static boolean isSuperFlipShowExpired() {
        // Millisecond comparison: true once more than 86400000 ms, one day, has passed since the
        // stored time. With nothing stored (0), it is true.
        long expiredAt = getShowMsgSuperFlipExpiredAt();
        return System.currentTimeMillis() - expiredAt > 86400000L;
    }

    public static long getExpiredAt() {
        if (expiredAt <= 0L) {
            expiredAt = SpUtils.getLong(AppApplication.getInstance(), "expired_at", 0L);
        }
        return expiredAt;
    }

    public static String getLocationRegionCache() {
        if (TextUtils.isEmpty(locationRegionCache)) {
            locationRegionCache = SpUtils.getString(AppApplication.getInstance(), "location_region_cache", "");
        }
        return locationRegionCache;
    }

    public static String getUserVoiceUrl() {
        // Returns the first local voice's best URL with "?length=N" appended, unless the marker is
        // already there; parseVoice reads this format back. Example: "v.m4a" with length 12 gives
        // "v.m4a?length=12". An empty best URL is returned as it is.
        List<MediaBean> list = getUserVoiceLocalList();
        if (list != null && list.size() > 0) {
            MediaBean mediaBean = list.get(0);
            if (mediaBean != null) {
                int length = mediaBean.getLength();
                String bestUrl = mediaBean.getBestUrl();
                if (!TextUtils.isEmpty(mediaBean.getBestUrl()) && !bestUrl.contains("?length=")) {
                    bestUrl = mediaBean.getBestUrl() + "?length=" + length;
                }
                return bestUrl;
            }
        }
        return "";
    }

    public static void setUpgradeIgnoreBuildVersion(int buildVersion) {
        SpUtils.putInt(AppApplication.getInstance(), "upgrade_ignore_build_version", buildVersion);
        upgradeIgnoreBuildVersion = buildVersion;
    }

    public static void setShowViewProfile3(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_view_profile_3", isShown);
        showViewProfile3 = isShown;
    }

    public static void setSecretKey(String secretKey) {
        SpUtils.putString(AppApplication.getInstance(), "sk", secretKey);
        AppCache.secretKey = secretKey;
    }

    /**
     * 过滤掉 获取不到url即视为无效的media
     */
    public static List<MediaBean> filterValidMedia(List<MediaBean> inputList) {
        // Returns a new list, never null. Beans keep their input order and are shared, not copied.
        List<MediaBean> outputList = new ArrayList<MediaBean>();
        if (inputList != null) {
            for (MediaBean bean : inputList) {
                if (bean != null && !TextUtils.isEmpty(bean.getBestUrl())) {
                    outputList.add(bean);
                }
            }
        }
        return outputList;
    }

    public static long getExpiredAtDisplay() {
        if (expiredAtDisplay <= 0L) {
            expiredAtDisplay = SpUtils.getLong(AppApplication.getInstance(), "expired_at_display", 0L);
        }
        return expiredAtDisplay;
    }

    public static String getMatchLastId() {
        if (TextUtils.isEmpty(matchLastId)) {
            matchLastId = SpUtils.getString(AppApplication.getInstance(), "match_last_id", "");
        }
        return matchLastId;
    }

    public static MediaBean getFirstUserVoiceLocal() {
        List<MediaBean> list = getUserVoiceLocalList();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void setUpgradeIgnoreExpireTime(long expireTime) {
        SpUtils.putLong(AppApplication.getInstance(), "upgrade_ignore_expire_time", expireTime);
        upgradeIgnoreExpireTime = expireTime;
    }

    public static void setShowViewProfile4(boolean isShown) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_show_view_profile_4", isShown);
        showViewProfile4 = isShown;
    }

    public static void setScreenWidth(int width) {
        SpUtils.putInt(AppApplication.getInstance(), "screen_w", width);
        screenWidth = width;
    }

    /**
     * 退出登录时清除用户相关缓存
     */
    public static void clearUserData() {
        // Resets the stored values of the signed-in user. Several are set to non-empty defaults
        // rather than cleared: showPosition and showMeOnLucky true, distance progress 159,
        // distance unit 1, lock type 1, and -1 for gender, age and banned type. Only the values
        // set here change. The in-memory liked, excluded and chat-record lists, and the purchase
        // and SKU data, keep their contents.
        setUserToken("");
        setSecretKey("");
        setUserIdToken("");
        setImToken("");
        setImAccount("");
        setUserAccount("");
        setUserAvatar("");
        setUserAvatarLocal("");
        setUserAvatarThumb("");
        setUserVoice("");
        setUserVoiceLocal("");
        setBio("");
        setGuidePageVersion(0);
        clearShowedPages();
        setDalraNiaGroupTotalPage(0);
        setShowPosition(true);
        setShowMeOnLucky(true);
        setLocationRegion("");
        setLocationCountry("");
        setLocationCity("");
        setLocationLatD(0.0);
        setLocationLngD(0.0);
        setLocationLngDCache(0.0);
        setLocationLatDCache(0.0);
        setLocationRegionCache("");
        setLocationCountryCache("");
        setLocationCityCache("");
        setLocationId("");
        setFilterDistanceProgress(159);
        setDistanceUnitType(1);
        setImAccount("");
        setImToken("");
        setUserMemberId(0L);
        setUserGender(-1);
        setUserAge(-1);
        setClientId("");
        setClientIdTemp("");
        setAppCenterInstallId("");
        setDefaultColor("");
        setUnreadMsgCount(0);
        setLikeMeCountNew(0);
        setRegisterStep(0);
        setBannedType(-1);
        setBannedTypeList("");
        setSnapchatPhoto(false);
        setSnapchatPhotoDuration(0);
        setLastGetBoostTimestamp(0L);
        setBoostingTime(0L);
        setBoostPickCount(0);
        setVerifyInfo("");
        setWaitForCheckTime(0L);
        setHasCheckedOnce(false);
        setUserStatus("0");
        setBirthday("");
        setIsGetLocationOnce(false);
        setLikeMeLastId("");
        setLikeMeTopId("");
        setMatchLastId("");
        setMatchTopId("");
        setLocationInfoList("");
        setPassCodeEnable(false);
        setPassCode("");
        setPassCodeLockType(1);
        setPrivacyConfig("");
        setUnreadMsgCount(0);
        setMatchedCountNew(0);
        setCheckLikeMe(true);
        setFirstDiscountTfc(0L);
    }

    public static int getExtraTurn() {
        if (extraTurn <= 0) {
            extraTurn = SpUtils.getInt(AppApplication.getInstance(), "extra_turn", 0);
        }
        return extraTurn;
    }

    public static String getMatchTopId() {
        if (TextUtils.isEmpty(matchTopId)) {
            matchTopId = SpUtils.getString(AppApplication.getInstance(), "match_top_id", "");
        }
        return matchTopId;
    }

    public static List<MediaBean> getUserVoiceLocalList() {
        // Same parsing as getUserVoiceList, but from user_voice_local, the list that
        // updateUserVoiceList and updateMediaStatus write. Returns null when nothing is stored.
        if (TextUtils.isEmpty(userVoiceLocal)) {
            userVoiceLocal = SpUtils.getString(AppApplication.getInstance(), "user_voice_local", "");
        }
        List<MediaBean> list = null;
        if (!TextUtils.isEmpty(userVoiceLocal)) {
            list = new ArrayList<MediaBean>();
            List<MediaBean> mediaList = MediaBean.createMediaList(userVoiceLocal);
            if (mediaList != null) {
                list.addAll(mediaList);
            }
        }
        return list;
    }

    public static void setDefaultColor(String defaultColor) {
        SpUtils.putString(AppApplication.getInstance(), "def_color", defaultColor);
        AppCache.defaultColor = defaultColor;
    }

    public static void setSnapchatPhoto(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_snapchat_photo", allow);
        snapchatPhoto = allow;
    }

    public static void setShowMeOnLucky(boolean showMe) {
        SpUtils.putBoolean(AppApplication.getInstance(), "show_me_on_lucky", showMe);
        showMeOnLucky = showMe;
    }

    public static List<String> parseStringList(String listJson) {
        // Returns null for empty input, for "0", for the null placeholder string, and when Gson
        // rejects the JSON. Valid JSON gives the parsed list.
        if (isEmptyOrNull(listJson)) {
            return null;
        }
        List<String> strList = null;
        Gson gson = new Gson();
        try {
            strList = (List<String>) gson.fromJson(listJson, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return strList;
    }

    public static int getFilterAgeMax() {
        if (filterAgeMax <= 0) {
            // Default 81 when nothing is stored. A stored value of 0 or below is reread on each
            // call.
            filterAgeMax = SpUtils.getInt(AppApplication.getInstance(), "filter_age_max", 81);
        }
        return filterAgeMax;
    }

    public static int getMatchedCountNew() {
        if (matchedCountNew <= 0) {
            matchedCountNew = SpUtils.getInt(AppApplication.getInstance(), "matched_count_new", 0);
        }
        return matchedCountNew;
    }

    /**
     * 解析带有 ?length= 时长参数的语音地址
     */
    public static VoiceBean parseVoice(String url) {
        // Splits a voice URL built by appendVoiceLength. "?length=" becomes a marker: the part
        // before it is the URL and the part after it is the play time. Example: "v.m4a?length=12"
        // gives URL "v.m4a" and play time 12. A non-numeric length leaves the play time unset, and
        // a URL without the marker is kept whole. Empty input returns null.
        if (!TextUtils.isEmpty(url)) {
            VoiceBean bean = new VoiceBean();
            bean.setUrl(url);
            String[] parts = url.replace("?length=", "#").split("#");
            if (parts.length > 0) {
                bean.setUrl(parts[0]);
                if (parts.length > 1) {
                    String length = parts[1];
                    try {
                        bean.setPlayTime(Integer.valueOf(length));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bean;
        }
        return null;
    }

    public static void setDistanceUnitType(int distanceUnitType) {
        SpUtils.putInt(AppApplication.getInstance(), "distance_unit_type", distanceUnitType);
        AppCache.distanceUnitType = distanceUnitType;
    }

    public static void setUseRewind(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "is_use_rewind", allow);
        useRewind = allow;
    }

    public static void setShowMsgSuperFlipExpiredAt(long expiredAt) {
        SpUtils.putLong(AppApplication.getInstance(), "show_msg_super_flip_expired_at", expiredAt);
        showMsgSuperFlipExpiredAt = expiredAt;
    }

    public static String appendVoiceLength(String url, int length) {
        // Unlike getUserVoiceUrl, this does not check whether the URL already carries a length.
        // Empty URLs give "".
        if (!TextUtils.isEmpty(url)) {
            return url + "?length=" + length;
        }
        return "";
    }

    public static int getFilterAgeMin() {
        if (filterAgeMin <= 0) {
            // Default 18 when nothing is stored, pairing with the maximum of 81 in
            // getFilterAgeMax.
            filterAgeMin = SpUtils.getInt(AppApplication.getInstance(), "filter_age_min", 18);
        }
        return filterAgeMin;
    }

    public static boolean isNeedShowFirstDiscountTipDlg() {
        // Rereads the per-account flag only while the in-memory value is false. Once true, it
        // stays cached until setNeedShowFirstDiscountTipDlg stores false.
        if (!needShowFirstDiscountTipDlg) {
            String uid = getUserAccount();
            needShowFirstDiscountTipDlg = SpUtils.getBoolean(AppApplication.getInstance(), uid + "_need_show_f_d_t_dlg", false);
        }
        return needShowFirstDiscountTipDlg;
    }

    public static long getWaitForCheckTime() {
        if (waitForCheckTime <= 0L) {
            waitForCheckTime = SpUtils.getLong(AppApplication.getInstance(), "wait_for_check_time", 0L);
        }
        return waitForCheckTime;
    }

    public static boolean isUseRewind() {
        // Once true in memory, this is never reread; only setUseRewind can turn it back off.
        // isChatForbid follows the same rule.
        if (!useRewind) {
            useRewind = SpUtils.getBoolean(AppApplication.getInstance(), "is_use_rewind", false);
        }
        return useRewind;
    }

    public static void setLastGetBoostTimestamp(long timestamp) {
        SpUtils.putLong(AppApplication.getInstance(), "last_get_boost_unix_timestamp", timestamp);
        lastGetBoostTimestamp = timestamp;
    }

    public static void setShowUid(String showUid) {
        SpUtils.putString(AppApplication.getInstance(), "show_uid", showUid);
        AppCache.showUid = showUid;
    }

    public static void removeLocationById(String locationId) {
        // Removes every saved location with the given id, walking backwards. If a removed location
        // was selected, the first remaining one becomes selected. The survivors are copied into a
        // new list before saving. An empty id or a missing list changes nothing.
        if (!TextUtils.isEmpty(locationId)) {
            LocationInfoListBean beanList = getLocationInfoListBean();
            if (beanList != null) {
                List<LocationChooseBean> list = beanList.getList();
                List<LocationChooseBean> curList = new ArrayList<>();
                boolean isNeedResetDefault = false;
                if (list != null) {
                    //倒序遍历即使删除也不会影响index
                    for (int i = list.size() - 1; i >= 0; i--) {
                        LocationChooseBean bean = list.get(i);
                        if (bean != null && locationId.equals(bean.getId())) {
                            if (bean.getSelectStatus() == 1) {
                                //需要重置默认item为当前位置
                                isNeedResetDefault = true;
                            }
                            list.remove(i);
                        }
                    }
                }

                if (list != null) {
                    curList.addAll(list);
                }

                if (isNeedResetDefault && curList.size() > 0) {
                    curList.get(0).setSelectStatus(1);
                }

                beanList.setList(curList);
                saveLocationInfoList(beanList);
            }
        }
    }

    public static int getFilterDistance() {
        // 159 is both the default and the upper bound. A larger stored value is clamped in memory
        // on read but not written back.
        if (filterDistance <= 0) {
            filterDistance = SpUtils.getInt(AppApplication.getInstance(), "filter_distance", 159);
        }
        if (filterDistance > 159) {
            filterDistance = 159;
        }
        return filterDistance;
    }

    public static String getPassCode() {
        if (TextUtils.isEmpty(passCode)) {
            passCode = SpUtils.getString(AppApplication.getInstance(), "pass_code", "");
        }
        return passCode;
    }

    public static boolean hasBannedTypes() {
        return !TextUtils.isEmpty(getBannedTypeList());
    }

    public static void setNotifyMessage(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "enabled_notify_message", allow);
        notifyMessage = allow;
    }

    public static void saveSkuInappBoostList(SkuListBean bean) {
        String str = SkuListBean.getJsonStr(bean);
        if (!TextUtils.isEmpty(str)) {
            SpUtils.putString(AppApplication.getInstance(), "sku_inapp_boost_list", str);
            skuInappBoostList = str;
        }
    }

    /**
     * 坐标保留7位小数（四舍五入）
     */
    public static double roundCoordinate(double value) {
        // setScale(7, 4) uses rounding mode 4, BigDecimal.ROUND_HALF_UP, on the exact binary value
        // of the double. Example: 12.123456789 becomes 12.1234568. NaN or infinity make the
        // BigDecimal constructor throw NumberFormatException, which yields 0.0.
        double doubleValue;
        try {
            doubleValue = new BigDecimal(value).setScale(7, 4).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            doubleValue = 0.0;
        }
        return doubleValue;
    }

    public static int getFilterDistanceProgress() {
        if (filterDistanceProgress <= 0) {
            filterDistanceProgress = SpUtils.getInt(AppApplication.getInstance(), "filter_distance_progress", 159);
        }
        return filterDistanceProgress;
    }

    public static boolean isChatForbid() {
        if (!chatForbid) {
            chatForbid = SpUtils.getBoolean(AppApplication.getInstance(), "chat_forbid", false);
        }
        return chatForbid;
    }

    public static void setNotifyNewLiked(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "enabled_notify_new_liked", allow);
        notifyNewLiked = allow;
    }

    public static void setLastServerTimestamp(long timestamp) {
        SpUtils.putLong(AppApplication.getInstance(), "last_unix_server_timestamp", timestamp);
        lastServerTimestamp = timestamp;
    }

    public static void saveSkuInappList(SkuListBean bean) {
        String str = SkuListBean.getJsonStr(bean);
        if (!TextUtils.isEmpty(str)) {
            SpUtils.putString(AppApplication.getInstance(), "sku_inapp_list", str);
            skuInappList = str;
        }
    }

    public static void updateLocalMediaStatus() {
        // Moves local avatar statuses 3 to 2 and 4 to 1, leaves the others as they are, then
        // saves. A null list is still passed to saveUserAvatarLocalList.
        List<MediaBean> localMediaList = getUserAvatarLocal_list();
        if (localMediaList != null) {
            for (MediaBean mediaBean : localMediaList) {
                if (mediaBean != null) {
                    int localStatus = mediaBean.getLocalStatus();
                    if (localStatus == 3) {
                        mediaBean.setLocalStatus(2);
                    } else if (localStatus == 4) {
                        mediaBean.setLocalStatus(1);
                    }
                }
            }
        }
        saveUserAvatarLocalList(localMediaList);
    }

    public static int getFilterExpandDistance() {
        if (filterExpandDistance <= 0) {
            filterExpandDistance = SpUtils.getInt(AppApplication.getInstance(), "filter_expand_distance", 1);
        }
        return filterExpandDistance;
    }

    public static int getPassCodeLockType() {
        if (passCodeLockType <= 0) {
            passCodeLockType = SpUtils.getInt(AppApplication.getInstance(), "pass_code_lock_type", 1);
        }
        return passCodeLockType;
    }

    public static void setNotifyNewMatch(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "enabled_notify_new_match", allow);
        notifyNewMatch = allow;
    }

    public static void setLastSystemTimestamp(long timestamp) {
        SpUtils.putLong(AppApplication.getInstance(), "last_unix_system_timestamp", timestamp);
        lastSystemTimestamp = timestamp;
    }

    public static void saveSkuList(SkuListBean bean) {
        String str = SkuListBean.getJsonStr(bean);
        if (!TextUtils.isEmpty(str)) {
            SpUtils.putString(AppApplication.getInstance(), "sku_list", str);
            skuList = str;
        }
    }

    public static void updateMediaStatus() {
        // Voice counterpart of updateLocalMediaStatus, with the same 3→2 and 4→1 moves. It saves
        // only when a local voice list exists.
        List<MediaBean> localMediaList = getUserVoiceLocalList();
        if (localMediaList != null) {
            for (MediaBean mediaBean : localMediaList) {
                if (mediaBean != null) {
                    int localStatus = mediaBean.getLocalStatus();
                    if (localStatus == 3) {
                        mediaBean.setLocalStatus(2);
                    } else if (localStatus == 4) {
                        mediaBean.setLocalStatus(1);
                    }
                }
            }
            saveUserVoiceLocal(localMediaList);
        }
    }

    public static String getFilterLikeGender() {
        if (TextUtils.isEmpty(filterLikeGender)) {
            filterLikeGender = SpUtils.getString(AppApplication.getInstance(), "filter_like_gender", "");
        }
        return filterLikeGender;
    }

    public static boolean hasBannedAvatarOrBio() {
        // True when the digit string contains a 1 or a 9. Those are the types updateBanStatus sets
        // for banned avatars (9) and only ever clears (1).
        String typeList = getBannedTypeList();
        return !TextUtils.isEmpty(typeList) && (typeList.contains("1") || typeList.contains("9"));
    }

    public static void saveBanMedias(List<MediaBean> list) {
        // Splits banned media into avatar URLs (type 1) and audio URLs (type 3), skipping nulls
        // and empty URLs. The result is stored as the ban-media block of the stored ban info,
        // replacing any previous block. Empty input still stores a fresh block whose lists are
        // left at the bean's defaults.
        if (list == null) {
            list = new ArrayList<>();
        }

        BanMediasBean banMediasBean = new BanMediasBean();

        if (list.size() > 0) {
            List<String> imgList = new ArrayList<>();
            List<String> voiceList = new ArrayList<>();
            for (MediaBean mediaBean : list) {
                if (mediaBean != null) {
                    int type = mediaBean.getType();
                    String url = mediaBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (type == 1) {
                            imgList.add(url);
                        } else if (type == 3) {
                            voiceList.add(url);
                        }
                    }
                }
            }

            banMediasBean.setAvatar(imgList);
            banMediasBean.setAudio(voiceList);
        }

        BanInfoBean bean = getBanInfo();
        if (bean == null) {
            bean = new BanInfoBean();
        }
        bean.setBanMedias(banMediasBean);

        setBannedInfo(BanInfoBean.getJsonStr(bean));
    }

    public static void setNotifyProfile(boolean allow) {
        SpUtils.putBoolean(AppApplication.getInstance(), "enabled_notify_profile", allow);
        notifyProfile = allow;
    }

    public static void setLastTimestamps(long serverTimestamp, long systemTimestamp) {
        // Writes both values in one call so they stay paired. Each one is read back through its
        // own getter.
        setLastServerTimestamp(serverTimestamp);
        setLastSystemTimestamp(systemTimestamp);
    }

    public static void setSnapchatPhotoDuration(int photoDuration) {
        SpUtils.putInt(AppApplication.getInstance(), "snapchat_photo_dur", photoDuration);
        snapchatPhotoDuration = photoDuration;
    }

    public static String joinAddress(String country, String city, String region) {
        // Joins the non-empty parts in the order region, city, country, adding ", " after each
        // part except country. Example: ("C", "Y", "R") gives "R, Y, C". Without a country, the
        // result ends in ", ".
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(region)) {
            sb.append(region);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(country)) {
            sb.append(country);
        }

        return sb.toString();
    }

    public static String getFirebaseToken() {
        if (TextUtils.isEmpty(firebaseToken)) {
            firebaseToken = SpUtils.getString(AppApplication.getInstance(), "firebase_token", "");
        }
        return firebaseToken;
    }

    /**
     * Key 决定哪条隐私设置
     * Value 决定隐私设置的哪个选项
     */
    public static void savePrivacyConfig(String key, int value) {
        // Updates one field of the stored privacy config, creating a default config if none
        // parses, then saves the whole bean. Unknown keys change nothing but still rewrite the
        // config. An empty key returns at once.
        if (!TextUtils.isEmpty(key)) {
            PrivacyConfigBean configBean = getPrivacyConfig();
            if (configBean == null) {
                configBean = new PrivacyConfigBean();
            }

            switch (key) {
                case "SENSITIVE_CONTENT":
                    configBean.setSENSITIVE_CONTENT(value);
                    break;
                case "AGE":
                    configBean.setAGE(value);
                    break;
                case "PROFILE":
                    configBean.setPROFILE(value);
                    break;
                case "ONLINE_STATUS":
                    configBean.setONLINE_STATUS(value);
                    break;
                case "DISTANCE":
                    configBean.setDISTANCE(value);
                    break;
                default:
                    break;
            }

            savePrivacyConfigBean(configBean);
        }
    }

    public static void setShowPosition(boolean show) {
        SpUtils.putBoolean(AppApplication.getInstance(), "enabled_show_position", show);
        showPosition = show;
    }

    public static void setLocationLatD(double value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lat_d", "" + value);
        locationLatD = "" + value;
    }

    public static void setThemeMode(int mode) {
        SpUtils.putInt(AppApplication.getInstance(), "theme_mode", mode);
        themeMode = mode;
    }

    public static String joinAddressFull(String streetNumber, String streetName, String city, String region, String country) {
        // Reverse order of joinAddress: country, region, city, street name, street number. Each
        // non-empty part except the street number is followed by ", ". Example: ("12", "Main",
        // "Y", "R", "C") gives "C, R, Y, Main, 12".
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(country)) {
            sb.append(country);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(region)) {
            sb.append(region);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(streetName)) {
            sb.append(streetName);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(streetNumber)) {
            sb.append(streetNumber);
        }

        return sb.toString();
    }

    public static String getFirebaseUid() {
        if (TextUtils.isEmpty(firebaseUid)) {
            firebaseUid = SpUtils.getString(AppApplication.getInstance(), "firebase_uid", "");
        }
        return firebaseUid;
    }

    public static String getPrivacyConfigJson() {
        if (TextUtils.isEmpty(privacyConfig)) {
            privacyConfig = SpUtils.getString(AppApplication.getInstance(), "privacy_config", "");
        }
        return privacyConfig;
    }

    /**
     * 加载两分钟内的消息记录，并删除更早的记录
     */
    public static void initChatMsgRecords() {
        // Runs a synchronous Realm transaction on the calling thread. Rows newer than two minutes
        // ago are copied out of Realm and appended to chatMsgRecords, and older rows are deleted.
        // A row exactly at the cut-off is neither loaded nor deleted. The list is not cleared
        // first, so each call appends what it loads.
        Realm realm = Realm.getDefaultInstance();
        try {
            if (chatMsgRecords == null) {
                chatMsgRecords = new ArrayList<>();
            }
            if (duplicateCount <= 0) {
                duplicateCount = new Random().nextInt(6) + 5;
            }
            long startTime = System.currentTimeMillis() - RECORD_EXPIRE_TIME;
            AppLog.logDebug("[CheckScammer]",
                    "\u521d\u59cb\u5316\u6d88\u606f\u8bb0\u5f55\u5217\u8868\uff01\u67e5\u8be2\u65f6\u95f4\u6233\u5927\u4e8e"
                    + TimeUtils.formatTime(startTime) + "\u7684\u6570\u636e\uff01");
            AppLog.logDebug("[CheckScammer]", "duplicateCount=" + duplicateCount);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm transactionRealm) {
                    try {
                        // copyFromRealm detaches the rows, so the beans stay usable after the
                        // transaction ends and the Realm is closed.
                        for (Iterator iterator = transactionRealm.copyFromRealm(transactionRealm.where(ChatMsgRecord.class).greaterThan("timestamp", startTime).findAll()).iterator(); iterator.hasNext();) {
                            ChatMsgRecord record = (ChatMsgRecord) iterator.next();
                            ChatMsgRecordBean bean = record.asToChatMsgRecordBean();
                            AppCache.chatMsgRecords.add(bean);
                            AppLog.logDebug("[CheckScammer]", "word=" + bean.getText() + ",time=" + TimeUtils.formatTime(bean.getTimestamp()));
                        }
                        AppLog.logDebug("[CheckScammer]",
                                "\u5220\u9664\u65f6\u95f4\u8d85\u8fc72\u5206\u949f\u7684\u6570\u636e\uff01");
                        io.realm.RealmResults expiredResults = transactionRealm.where(ChatMsgRecord.class).lessThan("timestamp", startTime).findAll();
                        for (ChatMsgRecord record : (io.realm.RealmResults<ChatMsgRecord>) expiredResults) {
                            ChatMsgRecordBean bean = record.asToChatMsgRecordBean();
                            AppLog.logDebug("[CheckScammer]",
                                    "\u5220\u9664word=" + bean.getText() + ",time=" + TimeUtils.formatTime(bean.getTimestamp()));
                        }
                        // Exceptions inside the transaction are caught here, so executeTransaction
                        // does not see them and commits whatever was done before the failure.
                        expiredResults.deleteAllFromRealm();
                        AppLog.logDebug("[CheckScammer]",
                                "\u521d\u59cb\u5316\u6d88\u606f\u8bb0\u5f55\u5217\u8868\u5b8c\u6210\uff01");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * 解析形如 url?mid=xxx 的Media地址
     */
    public static MediaBean parseMedia(String mediaUrl) {
        // Splits "url?mid=ID" into a bean with that URL and id. Example: "a/b.jpg?mid=42" gives
        // URL "a/b.jpg" and id "42". Input with no "?", or with more than one, returns null. A
        // query without "mid=" is used as the id as it stands.
        AppLog.logDebug("parseMedia", "\u89e3\u6790Media URL:" + mediaUrl);
        if (!TextUtils.isEmpty(mediaUrl) && mediaUrl.contains("?")) {
            String[] parts = mediaUrl.split("[?]");
            if (parts.length == 2) {
                String url = parts[0];
                String id = parts[1].replace("mid=", "");
                MediaBean bean = new MediaBean();
                bean.setId(id);
                bean.setUrl(url);
                AppLog.logDebug("parseMedia", "\u89e3\u6790\u6210\u529f::" + bean.toString());
                return bean;
            }
        }
        return null;
    }

    public static void setExpiredAt(long expiredAt) {
        SpUtils.putLong(AppApplication.getInstance(), "expired_at", expiredAt);
        AppCache.expiredAt = expiredAt;
    }

    public static void setLocationLatDStr(String value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lat_d", value);
        locationLatD = value;
    }

    public static void setUserToken(String token) {
        SpUtils.putString(AppApplication.getInstance(), "user_token", token);
        AppCache.userToken = token;
    }

    /**
     * 依次优先返回 first、second，都为空时返回 fallback
     */
    public static String pickNonEmpty(String fallback, String second, String first) {
        // The parameter order is the reverse of priority: first wins, then second, then fallback.
        // Example: ("f", "", "x") gives "x", and ("f", "", "") gives "f".
        if (!TextUtils.isEmpty(first)) {
            second = first;
        }
        return !TextUtils.isEmpty(second) ? second : fallback;
    }

    public static long getFirstDiscountCountdown() {
        // Milliseconds left until the stored first-discount deadline. The value is negative once
        // the deadline has passed, and a large negative number when none is stored.
        long countdown = getFirstDiscountTfc() - System.currentTimeMillis();
        AppLog.logInfo("[FirstDiscountTfc]getFirstDiscountCountdown countdown=" + countdown);
        return countdown;
    }

    public static void setBanQuestions(List<String> questions) {
        // Replaces only the question list of the stored ban info, using an empty list for null,
        // and writes it back. updateBanStatus then sets type 6 only if the list is non-empty.
        if (questions == null) {
            questions = new ArrayList<>();
        }

        BanInfoBean bean = getBanInfo();
        if (bean == null) {
            bean = new BanInfoBean();
        }

        bean.setQuestions(questions);

        setBannedInfo(BanInfoBean.getJsonStr(bean));
    }

    public static void setExpiredAtDisplay(long expiredAtDisplay) {
        SpUtils.putLong(AppApplication.getInstance(), "expired_at_display", expiredAtDisplay);
        AppCache.expiredAtDisplay = expiredAtDisplay;
    }

    public static void setLocationLatDCache(double value) {
        SpUtils.putString(AppApplication.getInstance(), "location_lat_d_cache", "" + value);
        locationLatDCache = "" + value;
    }

    public static void setTurnPeopleCount(int count) {
        if (count < Integer.MAX_VALUE) {
            SpUtils.putInt(AppApplication.getInstance(), "turn_people_count", count);
            turnPeopleCount = count;
            AppLog.logInfo("[RATE]\u5f53\u524d\u7d2f\u8ba1\u7ffb\u5361\u7247\u8f6e\u6570\uff1a" + count);
        }
    }

    public static int getProfileTaskProgress() {
        // Always rereads preferences and refreshes the cached progress, which
        // addProfileTaskProgress then builds on.
        return profileTaskProgress = SpUtils.getInt(AppApplication.getInstance(), "profile_task_progress", 0);
    }

    public static boolean isCheckAccount() {
        return checkAccount = SpUtils.getBoolean(AppApplication.getInstance(), "is_check_account", false);
    }

    /**
     * 获取用户性别的唯一Key
     */
    public static String getGenderKey() {
        // Maps the gender code to a fixed key string, using the same codes as getGenderTitle.
        // Unknown or unset codes, including the -1 written by clearUserData, give "".
        int genderType = getUserGenderValue();
        String genderKey = "";
        switch (genderType) {
            case 32:
                genderKey = "trans";
                break;
            case 16:
                genderKey = "man_and_man_couple";
                break;
            case 8:
                genderKey = "women_and_woman_couple";
                break;
            case 4:
                genderKey = "women_and_man_couple";
                break;
            case 2:
                genderKey = "man";
                break;
            case 1:
                genderKey = "woman";
                break;
            default:
                genderKey = "";
                break;
        }
        return genderKey;
    }

    public static boolean isFeatureOn() {
        return false;
    }

    public static int getThemeModeSetting() {
        // Raw stored theme setting, 2 by default. Unlike getThemeMode, it does not resolve mode 2
        // through darkModeState.
        return themeMode = SpUtils.getInt(AppApplication.getInstance(), "theme_mode", 2);
    }

    public static boolean isDarkTheme() {
        return getThemeMode() == 1;
    }

    public static void setUpgradeInfo(UpgradeInfoBean upgradeInfo) {
        AppCache.upgradeInfo = upgradeInfo;
    }

    public static boolean isMileDistanceUnit() {
        return getDistanceUnitType() == 0;
    }

    public static boolean isAppStateFlag() {
        return appStateFlag;
    }

    //抽取字符串的空值检查
    public static boolean isEmptyOrNull(String str) {
        // Both "0" and the LUCKY_NULL_STR placeholder count as empty, so a field stored as "0" is
        // treated as absent. Callers that rely on this include updateBanStatus, isUnverifiedFemale
        // and parseStringList.
        return TextUtils.isEmpty(str) || "LUCKY_NULL_STR".equals(str) || "0".equals(str);
    }

    public static RechargeListEntity getRechargeListEntity() {
        return RechargeListEntity.createRechargeListEntity(getRechargeList());
    }

    public static boolean isNotifyMessage() {
        // Rereads the preference on each call. Message notifications default to on, while the
        // new-match, new-like and profile notifications below default to off.
        return notifyMessage = SpUtils.getBoolean(AppApplication.getInstance(), "enabled_notify_message", true);
    }

    public static boolean isNotifyNewLiked() {
        return notifyNewLiked = SpUtils.getBoolean(AppApplication.getInstance(), "enabled_notify_new_liked", false);
    }

    public static void saveLocationInfoList(LocationInfoListBean bean) {
        setLocationInfoList(LocationInfoListBean.getJsonStr(bean));
    }

    public static boolean isNotifyNewMatch() {
        return notifyNewMatch = SpUtils.getBoolean(AppApplication.getInstance(), "enabled_notify_new_match", false);
    }

    public static int convertItemType(int type, int subType) {
        // Maps a type and subtype to an item type. Types 0 and 1 need subtype 1. Type 6 becomes 6
        // for subtype 1 and 7 for subtype 2. Types 2 to 5, 10 and 11 map to themselves whatever
        // the subtype. Anything else, including type 0 with subtype 2, returns -1.
        switch (type) {
            case 0:
                if (subType == 1) {
                    return 0;
                }
                break;
            case 1:
                if (subType == 1) {
                    return 1;
                }
                break;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                if (subType == 1) {
                    return 6;
                }
                if (subType == 2) {
                    return 7;
                }
                break;
            case 10:
                return 10;
            case 11:
                return 11;
            default:
                break;
        }
        return -1;
    }

    public static boolean isNotifyProfile() {
        return notifyProfile = SpUtils.getBoolean(AppApplication.getInstance(), "enabled_notify_profile", false);
    }

    public static void savePrivacyConfigBean(PrivacyConfigBean bean) {
        setPrivacyConfig(PrivacyConfigBean.getJsonStr(bean));
    }

    public static boolean isShowPosition() {
        // Defaults to false when unset, although clearUserData stores true.
        return showPosition = SpUtils.getBoolean(AppApplication.getInstance(), "enabled_show_position", false);
    }

    public static void saveProfileTask(ProfileTaskBean profileTaskBean) {
        setProfileTask(ProfileTaskBean.getJsonStr(profileTaskBean));
    }

    public static boolean isNotOne(int value) {
        return 1 != value;
    }

    public static boolean isFilterVerifiedOnly() {
        return filterVerifiedOnly = SpUtils.getBoolean(AppApplication.getInstance(), "filter_verified_only", false);
    }

    public static String getShowUid() {
        return showUid = SpUtils.getString(AppApplication.getInstance(), "show_uid", "");
    }

    public static boolean hasCheckedOnce() {
        return hasCheckedOnce = SpUtils.getBoolean(AppApplication.getInstance(), "has_check_once", false);
    }

    public static boolean hasSentMsgInitiative() {
        return hasSentMsgInitiative = SpUtils.getBoolean(AppApplication.getInstance(), "has_send_msg_initiative", false);
    }

    public static boolean isFeetHeightUnit() {
        return getHeightUnitType() == 0;
    }

    public static boolean isHideSendTip() {
        return hideSendTip = SpUtils.getBoolean(AppApplication.getInstance(), "is_hide_send_tip", false);
    }

    public static String getBirthday() {
        return birthday = SpUtils.getString(AppApplication.getInstance(), "birthday", "");
    }

    public static boolean isCheckFlips() {
        return checkFlips = SpUtils.getBoolean(AppApplication.getInstance(), "is_check_flips", false);
    }

    public static boolean isCheckIntoMe() {
        return checkIntoMe = SpUtils.getBoolean(AppApplication.getInstance(), "is_check_into_me", true);
    }

    public static boolean isCheckLikeMe() {
        return checkLikeMe = SpUtils.getBoolean(AppApplication.getInstance(), "is_check_like_me", true);
    }

    public static boolean isRateAndReviewDone() {
        return rateAndReviewDone = SpUtils.getBoolean(AppApplication.getInstance(), "is_rate_and_review_done", false);
    }

    public static boolean isShowExtraFlipGuide() {
        return showExtraFlipGuide = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_extra_flip_guide", false);
    }

    public static boolean isShowRefreshGuide() {
        return showRefreshGuide = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_refresh_guide_new", false);
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean isLocalPath(String path) {
        // Anything non-empty that does not start with "http" counts as a local path. This includes
        // relative keys such as those returned by removeUrlHost.
        return !TextUtils.isEmpty(path) && !path.startsWith("http");
    }

    public static boolean isNeedRefreshFirebaseToken() {
        return needRefreshFirebaseToken = SpUtils.getBoolean(AppApplication.getInstance(), "need_refresh_firebase_token", false);
    }

    public static UpgradeInfoBean getUpgradeInfo() {
        return upgradeInfo;
    }

    public static boolean isWomanNotLevelOne() {
        return !isUserLevelOne() && isWomanGender();
    }

    public static int getChatForbidAction() {
        return chatForbidAction = SpUtils.getInt(AppApplication.getInstance(), "chat_forbid_action", 0);
    }

    public static String getCurrentUid() {
        return getUserAccount();
    }

    public static void setSessionFlag(boolean flag) {
        sessionFlag = flag;
    }

    public static int getUserBoostTipStatus() {
        return boostTipStatus = SpUtils.getInt(AppApplication.getInstance(), "user_boost_tip_status", 0);
    }

    public static boolean isSessionFlag() {
        return sessionFlag;
    }

    public static void syncMediaList(List<MediaBean> list) {
        updateMediaListWithSync(list, true);
    }

    public static String getCachedSource() {
        return cachedSource;
    }

    public static boolean isRateAndReviewPageShown() {
        return rateAndReviewPageShown = SpUtils.getBoolean(AppApplication.getInstance(), "is_rate_and_review_page_show", false);
    }

    public static LocationInfoListBean getLocationInfoListBean() {
        return LocationInfoListBean.createLocationInfoListBean(getLocationInfoList());
    }

    public static boolean isShowViewProfile() {
        return showViewProfile = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_view_profile", false);
    }

    public static void saveRechargeList(RechargeListEntity entity) {
        setRechargeList(RechargeListEntity.getJsonStr(entity));
    }

    public static boolean isShowViewProfile1() {
        showViewProfile1 = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_view_profile_1", false);
        return true;
    }

    public static boolean isShowViewProfile2() {
        showViewProfile2 = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_view_profile_2", false);
        return true;
    }

    public static void setCachedSource(String source) {
        AppCache.cachedSource = source;
    }

    public static boolean isShowViewProfile3() {
        showViewProfile3 = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_view_profile_3", false);
        return true;
    }

    public static boolean isShowViewProfile4() {
        return showViewProfile4 = SpUtils.getBoolean(AppApplication.getInstance(), "is_show_view_profile_4", false);
    }

    public static boolean isOne(int value) {
        return 1 == value;
    }

    public static boolean isOneText(String value) {
        return "1".equals(value);
    }

    public static void setAppStateFlag(boolean flag) {
        AppCache.appStateFlag = flag;
    }

    public static boolean isUserLevelOne() {
        // The user level is compared as text. The stored default is "0", so only a stored "1"
        // counts.
        return "1".equals(getUserLevel());
    }

    public static void setMarkedTime(long time) {
        AppCache.markedTime = time;
    }

    public static int getLockDelay(int lockType) {
        // Converts a lock type to a delay in milliseconds. Type 1 gives 1 ms, effectively
        // immediate, and types 2 to 5 give one to four minutes (60000 to 240000). Other types,
        // including the -1 sentinel, give 0.
        switch (lockType) {
            case 1:
                return 1;
            case 2:
                return 60000;
            case 3:
                return 120000;
            case 4:
                return 180000;
            case 5:
                return 240000;
            default:
                return 0;
        }
    }

    public static boolean isOneString(String value) {
        return "1".equals(value);
    }

    public static boolean hasUserAccount() {
        return !TextUtils.isEmpty(getUserAccount());
    }

    public static boolean isWomanGender() {
        return getUserGenderValue() == 1;
    }

    public static String getSubscribeSource(int type, int subType) {
        // Maps an entry-point type, plus a subtype for type 8, to a fixed source string. Types 2
        // and 11 share "read_receipts". Type 8 gives filters_age for subtypes 1 and 2 and
        // filters_verified for subtype 3. Unlisted types, and type 8 with other subtypes, give "".
        String source = "read_receipts";
        switch (type) {
            case 1:
                return "liked_me";
            case 2:
            case 11:
                return source;
            case 3:
                return "expired_chat";
            case 6:
                return "unlimited_more_button";
            case 7:
                return "unlimited_profile";
            case 8:
                if (subType == 1 || subType == 2) {
                    return "filters_age";
                }
                if (subType == 3) {
                    return "filters_verified";
                }
                break;
            case 9:
                return "change_privacy";
            case 10:
                return "active_status";
            case 12:
                return "unlimited_chats";
            case 13:
                return "unlimited_card";
            case 14:
                return "get_elite_banner";
            case 15:
                return "super_flips_icon";
            case 16:
                return "super_flips_card";
            case 17:
                return "super_flips_profile";
            case 18:
                return "add_new_location";
            case 19:
                return "privacy_age";
            case 20:
                return "privacy_online_status";
            case 21:
                return "privacy_hide_profile";
            case 24:
                return "add_new_location_Cards";
            case 25:
                return "Profile_Subscribe_to_Elite";
            case 26:
                return "Chats_Subscribe_to_Elite";
            case 27:
                return "Fiiters_Unlock_Advance_Fliters";
            case 30:
                return "Into_Me";
            default:
                break;
        }
        return "";
    }

    public static PrivacyConfigBean getPrivacyConfig() {
        return PrivacyConfigBean.createPrivacyConfigBean(getPrivacyConfigJson());
    }

    public static boolean isUserLevelOneOrWoman() {
        return isUserLevelOne() || isWomanGender();
    }

    public static ProfileTaskBean getProfileTaskBean() {
        return ProfileTaskBean.createProfileTaskBean(getProfileTask());
    }

    public static boolean isAutoUpdateAddress() {
        return autoUpdateAddress = SpUtils.getBoolean(AppApplication.getInstance(), "auto_update_address", false);
    }

    public static String getBanBio() {
        // The bio kept in the stored ban info; "" when no ban info is stored.
        BanInfoBean bean = getBanInfo();
        return bean != null ? bean.getBio() : "";
    }

    /**
     * Applies the stored message-notification setting to the IM SDK's notifications, which
     * AppApplication switches on at start.
     */
    public static void updateThirdPartyPush() {
        NIMClient.toggleNotification(isNotifyMessage());
    }

    /**
     * Drops the sent-message records older than RECORD_EXPIRE_TIME from memory, the same window
     * isDuplicateMessage keeps.
     */
    public static void refreshCache() {
        long now = System.currentTimeMillis();
        // Walks backwards so removing index i does not skip the element that moves into its place.
        // The cut-off is the same as in isDuplicateMessage, so a record exactly two minutes old is
        // kept.
        for (int i = chatMsgRecords.size() - 1; i >= 0; i--) {
            if (chatMsgRecords.get(i).getTimestamp() + RECORD_EXPIRE_TIME < now) {
                chatMsgRecords.remove(i);
            }
        }
    }
}
