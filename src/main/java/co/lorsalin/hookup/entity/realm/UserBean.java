/*
 * Models one user's profile, and that user's like and match state with the local account, as a
 * Realm object that can also travel through an Android Parcel. Static converters each build a
 * fresh UserBean from one kind of source, such as a server response, a session record or a socket
 * message. updateUserBean then merges such a bean into an existing one, mostly copying only fields
 * that hold a value. Because that merge skips empty strings, several converters put the marker
 * LUCKY_NULL_STR into empty media fields, and the merge turns it back into an empty string for
 * avatar, thumbnail, avatar list and voice.
 */
package co.lorsalin.hookup.entity.realm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.response.DalraNiaListResponse;
import co.lorsalin.hookup.entity.response.OtherUserInfoResponse;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.entity.response.UserAssistedInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.entity.ws.WebSocketMessageBean;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.co_lorsalin_hookup_entity_realm_UserBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.util.UnitConverter2;

/**
 * Implements the Realm proxy interface so that, for a managed object, Realm's generated subclass
 * can override every realmGet$ and realmSet$ accessor. The plain field accessors in this class are
 * what an unmanaged instance uses, such as one made by a converter or by the Parcel constructor.
 * For that reason every method reads and writes state through those accessors rather than through
 * the fields.
 */
public class UserBean extends RealmObject implements Parcelable, co_lorsalin_hookup_entity_realm_UserBeanRealmProxyInterface {

    /**
     * Matches an optional leading minus, one or more digits and an optional fraction. For example
     * "-12.5" and "7" match, but "1e3", "+4" and ".5" do not, although BigDecimal accepts all
     * three; checkStrIsNum needs both tests to pass.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile(
            "-?[0-9]+(\\.[0-9]+)?");

    /**
     * Key used by equals, hashCode, getRemoveFromList and getRemoveList. Converters fill it from
     * different source fields (im_name, name or uid, depending on the response), and
     * updateUserBean never copies it, so a merge always keeps the target's key.
     */
    private String imName;
    private String imUid;
    private String id;
    private String genders; //用户性别数组，由_拼接
    private String likedGender; //交友意向性别数组，由_拼接
    /**
     * Coordinates are kept as text. Converters take lat from the source X value and lng from the
     * source Y value; the V3 converter sets them only when non-empty.
     */
    private String lng;
    private String lat;
    /**
     * May be filled in lazily by getCity from the address when it is empty.
     */
    private String city;
    /**
     * getCity splits this on commas and takes the first of exactly three parts when city is empty.
     */
    private String address;
    private String name;
    /**
     * Only the V3 converter sets this, from the JSON text that getKinksJsonStr returns.
     */
    private String kinks;
    /**
     * Primary avatar URL, or LUCKY_NULL_STR when a converter found none. getAvatar falls back to
     * the first entry of avatarList whenever AppCache.isEmptyOrNull reports this value missing.
     */
    private String avatar;
    /**
     * JSON text produced by MediaBean.getMediaListJsonStr and parsed back with
     * MediaBean.createMediaList in getAvatar. Converters store LUCKY_NULL_STR here when the source
     * list yields an empty string.
     */
    private String avatarList;
    private String avatarThumb;
    private String avatarId;
    /**
     * Depending on the converter this holds a plain URL, a URL with a "?length=" suffix, the JSON
     * of a media list, or LUCKY_NULL_STR, so readers cannot rely on a single format.
     */
    private String voiceUrl;
    private String voiceId;
    /**
     * Optional; getDefColor computes a fallback from imUid when this is empty, without storing it.
     */
    private String defColor;
    /**
     * Kept as text; the socket and V3 converters concatenate a numeric distance into a string, so
     * a distance of 0 is stored as "0".
     */
    private String distance; //用户距离
    private String origin;
    private String chatStatus; //沟通状态
    private String isMyLikes; //是否我点赞了，0否 1是
    private String isLikedMe; //是否点赞我了，0否 1是
    /**
     * Flag text. updateUserBean forces it to "0" whenever the incoming isMyLikes is "1", before it
     * even looks at the incoming isUnLike.
     */
    private String isUnLike;

    private String isBlock; //是否被拉黑
    private String enabledShowPosition;
    /**
     * Level as text; the V3 converter builds it from the membership value by string concatenation.
     */
    private String userLevel;
    private String offline;
    private String slogan;
    private String device;
    /**
     * Event times held as longs, where 0 means unset. updateUserBean copies a time only when it is
     * greater than 0, so a merge can set or move these times but never clear them. Converters set
     * them either by parsing response text with Long.valueOf or from relation times.
     */
    private long myLikesTime;
    private long likedMeTime;
    private long matchTime;
    private long chatTime;
    private String isShowLimitedTip; //是否显示限制提示
    /**
     * No converter in this class sets these check and remote flags; they change through their
     * setters, through a Parcel, or through updateUserBean, which copies them when non-empty.
     */
    private String isIntoMeCheck;
    private String isLikeCheck;
    /**
     * Not copied by updateUserBean; it changes only through its setter or a Parcel.
     */
    private String isLikeCheckTemp;
    private String isMatchCheck;
    /**
     * No converter sets firstChatTime; it changes only through its setter, a merge or a Parcel.
     */
    private long firstChatTime;
    private String isExtra; //是否是额外的用户
    private String isInLuckyCard;
    /**
     * Like firstChatTime, this is set by no converter and changes only through its setter, a merge
     * or a Parcel.
     */
    private long luckyCardTime;
    private String isLikeRemote;
    private String isMatchRemote;
    private String isMatchDlgShow; //是否显示了匹配弹框
    private String isCongratulationDlgShow;
    /**
     * Converters store a value here only when checkStrIsNum rejects it, so a numeric past_time or
     * activeDes from a response leaves the field as it was.
     */
    private String pastTime; //距离上次活跃时间
    /**
     * The session converter sets this to 0 or to the current time, and the V3 converter sets it to
     * the current time once, for relation code 6; a merge copies it only when positive.
     */
    private long responsedTime;
    private long boostRequestTime;
    private String isBoost;
    /**
     * Not set by any converter, not copied by updateUserBean and not printed by toString; it
     * changes only through setUpdateTime or a Parcel.
     */
    private long updateTime;
    /**
     * Holds the Gson JSON of a CertificationBean (from three converters), a "1" or "0" flag (from
     * the V3 converter), or LUCKY_NULL_STR when no JSON was produced. updateUserBean copies
     * whichever non-empty text it finds, marker included.
     */
    private String certification; // 验证标志
    private String birthday;
    /**
     * Photo count as text; the V3 converter writes "" + numPhotos, so a count of 0 is stored as
     * "0".
     */
    private String pictureNum;

    // 辅助内容
    private String age;
    /**
     * These profile fields come from the assisted-info, user-info and V3 converters. The V3
     * converter concatenates each value with an empty string, so numeric codes are kept as their
     * decimal text.
     */
    private String height;
    private String ethnicity;
    private String bodyType;
    private String relationship;
    private String education;
    private String religion;
    private String school;
    private String occupation;
    private String drinking;
    private String smoking;
    private String drugs;
    private String stdStatus;
    private String stdCheck;
    /**
     * An empty string when a converter found no question list; a merge never copies an empty
     * value, so it cannot erase stored answers.
     */
    private String qa; //用户问答json

    /**
     * Realm's generated proxy subclass runs this constructor as well, and in that case the object
     * context is injected before any accessor is used. A plain new UserBean() skips the call and
     * stays unmanaged.
     */
    public UserBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns true only when val both parses as a BigDecimal and matches NUMBER_PATTERN. A null
     * makes the BigDecimal constructor throw, and an empty string fails to parse; both are caught
     * and give false. Example: "15" gives true, "2 h" throws and gives false, and "1e3" parses but
     * fails the pattern, giving false.
     */
    public static boolean checkStrIsNum(String val) {
        try {
            BigDecimal bigDecimal = new BigDecimal(val);
            bigDecimal.toString();
        } catch (Exception e) {
            return false;
        }
        boolean isNum = NUMBER_PATTERN.matcher(val).matches();
        return isNum;
    }

    /**
     * Removes, in place, every entry of fromUserList whose non-empty imName equals the imName of
     * some entry in removeUserList, then returns that same list. Null entries and entries without
     * an imName are kept. Example: from [A, B, C] and remove [B], the loop checks C, then B,
     * removes index 1 and returns the same list, now [A, C].
     */
    public static List<UserBean> getRemoveFromList(
            List<UserBean> fromUserList, List<UserBean> removeUserList) {
        List<UserBean> retUserList = new ArrayList<>();
        if (fromUserList == null || removeUserList == null) {
            return retUserList;
        }

        int fromLs = fromUserList.size();
        if (fromLs > 0) {
            int removeLs = removeUserList.size();
            // Walking from the last index down keeps the indices still to be visited valid after a
            // removal, since a removal only shifts the elements after i.
            for (int i = fromLs - 1; i >= 0; i--) {
                for (int k = 0; k < removeLs; k++) {
                    // The source entry is re-read for each k; the break right after a removal
                    // ensures the index is never read again once its element has moved.
                    UserBean fromUserBean = fromUserList.get(i);
                    if (fromUserBean != null) {
                        String fromUserImName = fromUserBean.getImName();
                        // An entry with a null or empty imName never matches anything, so it is
                        // never removed.
                        if (!TextUtils.isEmpty(fromUserImName)) {
                            UserBean removeUserBean = removeUserList.get(k);
                            if (removeUserBean != null) {
                                String removeUserImName = removeUserBean.getImName();
                                if (fromUserImName.equals(removeUserImName)) {
                                    // After removing index i, the element now at i is one the loop
                                    // has already checked. The break stops it from being compared
                                    // against the remaining removal entries and moves on to i - 1.
                                    fromUserList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The caller's list is both modified and returned; no copy is made.
            return fromUserList;
        }
        // A null argument or an empty fromUserList returns a new empty list instead of the
        // argument itself.
        return retUserList;
    }

    /**
     * Drops repeated users, keeping the first of each group in its original order; repeats are
     * found through equals and hashCode, that is by imName. A Realm proxy and an unmanaged bean
     * with the same imName are not equal, so both are kept, while all beans with a null or empty
     * imName collapse into the first one. Example: [A1, B, A2], where A1 and A2 share an imName,
     * gives [A1, B].
     */
    public static List<UserBean> getRemoveList(List<UserBean> repUserList) {
        Set<UserBean> noRepSet = new HashSet<>();
        List<UserBean> removeRepUserList = new ArrayList<>();
        for (UserBean userBean : repUserList) {
            if(noRepSet.add(userBean)) {
                removeRepUserList.add(userBean);
            }
        }
        return removeRepUserList;
    }

    /**
     * Builds an unmanaged UserBean from a lucky card list entry, or returns null for null input.
     * An empty avatar, thumbnail, voice URL or certification JSON becomes LUCKY_NULL_STR, and both
     * gender lists are joined with an underscore.
     */
    public static UserBean luckyCardGroupListBeanConvertToUserBean(DalraNiaListResponse.LuckyCardGroupListBean dataBean) {
        if (dataBean != null) {
            String imName = dataBean.getIm_name();
            String userLevel = dataBean.getUser_level();
            String slogan = dataBean.getSlogan();
            String device = dataBean.getDevice();
            String address = dataBean.getAddress();
            // The source X coordinate is stored as lat and Y as lng; every other converter that
            // reads X and Y uses the same mapping.
            String lat = dataBean.getX();
            String lng = dataBean.getY();
            String avatar = dataBean.getHeader_img_url();
            String avatarThumb = dataBean.getHeader_img_thumb();
            String voiceUrl = dataBean.getVoice_url();
            dataBean.getDistance_setting();
            dataBean.getDistance_unit();
            String enabledShowPosition = dataBean.getEnabled_show_position();
            dataBean.getUpdated_at();
            String distance = dataBean.getDistance();
            String pastTime = dataBean.getPast_time();
            List<Integer> likedGenderList = dataBean.getLiked_genders();
            List<Integer> genderList = dataBean.getGenders();
            String birthday = dataBean.getBirthday();
            String pictureNum = dataBean.getPictureNum();
            // A non-empty marker passes updateUserBean's emptiness check for these fields, and the
            // merge then writes an empty string into the stored bean. An empty value here would
            // instead leave the stored avatar, thumbnail and voice as they were.
            if (TextUtils.isEmpty(avatar)) {
                avatar = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(avatarThumb)) {
                avatarThumb = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(voiceUrl)) {
                voiceUrl = "LUCKY_NULL_STR";
            }

            CertificationBean certificationBean = dataBean.getCertification();
            String certificationJson = "";
            if (certificationBean != null) {
                // If Gson throws, the exception is printed and certificationJson stays empty,
                // which the following check turns into the marker.
                try{
                    certificationJson = new Gson().toJson(certificationBean);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(certificationJson)) {
                certificationJson = "LUCKY_NULL_STR";
            }

            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            userBean.setUserLevel(userLevel);
            userBean.setSlogan(slogan);
            userBean.setDevice(device);
            userBean.setAddress(address);
            userBean.setLat(lat);
            userBean.setLng(lng);
            userBean.setAvatar(avatar);
            userBean.setAvatarThumb(avatarThumb);
            userBean.setVoiceUrl(voiceUrl);
            userBean.setDistance(distance);
            userBean.setEnabledShowPosition(enabledShowPosition);
            // Numeric past-time text is dropped. A null passes this check and is set, which leaves
            // the new bean's field null in any case.
            if (!checkStrIsNum(pastTime)) {
                userBean.setPastTime(pastTime);
            }
            // Integer lists become the underscore-joined text that the genders and likedGender
            // fields hold, through UnitConverter2.joinIntegers.
            userBean.setLikedGender(UnitConverter2.joinIntegers(likedGenderList, "_"));
            userBean.setGenders(UnitConverter2.joinIntegers(genderList, "_"));
            userBean.setPictureNum(pictureNum);
            if (!TextUtils.isEmpty(birthday)) {
                userBean.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(certificationJson)) {
                userBean.setCertification(certificationJson);
            }

            return userBean;
        }

        return null;
    }

    /**
     * Builds an unmanaged UserBean from another user's info response, or returns null for null
     * input. Media lists are stored as JSON text, empty media fields and certification become
     * LUCKY_NULL_STR, and the event times arrive as text that is parsed one by one.
     */
    public static UserBean otherUserInfoBeanConvertToUserBean(OtherUserInfoResponse dataBean) {
        if (dataBean != null) {
            String imName = dataBean.getIm_name();
            String name = dataBean.getName();
            String userLevel = dataBean.getUser_level();
            List<Integer> genderList = dataBean.getGenders();
            String defColor = dataBean.getColor();
            String addressBean = dataBean.getAddress();
            String lat = dataBean.getX();
            String lng = dataBean.getY();
            String avatar = dataBean.getHeader_img_url();
            String avatarThumb = dataBean.getHeader_img_thumb();
            // voiceUrl receives the JSON of the voice media list here, not a single URL.
            String voiceUrl = MediaBean.getMediaListJsonStr(dataBean.getVoice());
            String distance = dataBean.getDistance();
            String slogan = dataBean.getSlogan();
            String startTime = dataBean.getStart_time();
            String matchedAt = dataBean.getMatched_at();
            String beLikedAt = dataBean.getBe_liked_at();
            String likedAt = dataBean.getLiked_at();
            String avatarList = MediaBean.getMediaListJsonStr(dataBean.getAvatar());
            String voiceList = MediaBean.getMediaListJsonStr(dataBean.getVoice());
            String responsedAt = dataBean.getResponsed_at();
            String enabledShowPosition = dataBean.getEnabled_show_position();
            String pastTime = dataBean.getPast_time();

            if (TextUtils.isEmpty(avatar)) {
                avatar = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(avatarThumb)) {
                avatarThumb = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(voiceUrl)) {
                voiceUrl = "LUCKY_NULL_STR";
            }
            // The avatar list is marked as well, so merging this bean clears a stored list when
            // the response had none.
            if (TextUtils.isEmpty(avatarList)) {
                avatarList = "LUCKY_NULL_STR";
            }

            CertificationBean certificationBean = dataBean.getCertification();
            String certificationJson = "";
            if (certificationBean != null) {
                try{
                    certificationJson = new Gson().toJson(certificationBean);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(certificationJson)) {
                certificationJson = "LUCKY_NULL_STR";
            }

            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            // name is left null when the response has none.
            if (!TextUtils.isEmpty(name)) {
                userBean.setName(name);
            }
            userBean.setUserLevel(userLevel);
            userBean.setAddress(addressBean);
            userBean.setLat(lat);
            userBean.setLng(lng);
            userBean.setAvatarList(avatarList);
            userBean.setAvatar(avatar);
            userBean.setAvatarThumb(avatarThumb);
            userBean.setVoiceUrl(voiceUrl);
            userBean.setEnabledShowPosition(enabledShowPosition);
            userBean.setSlogan(slogan);
            userBean.setGenders(UnitConverter2.joinIntegers(genderList, "_"));
            userBean.setDefColor(defColor);
            userBean.setDistance(distance);
            if (!checkStrIsNum(pastTime)) {
                userBean.setPastTime(pastTime);
            }
            // Each time is parsed on its own. Text that is not a whole number, such as "abc", is
            // printed and leaves that time at 0, which a later merge ignores; "123" gives 123.
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    userBean.setChatTime(Long.valueOf(startTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(responsedAt)) {
                try {
                    userBean.setResponsedTime(Long.valueOf(responsedAt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(matchedAt)) {
                try {
                    userBean.setMatchTime(Long.valueOf(matchedAt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The flag is set after the parse, so when be_liked_at cannot be parsed neither
            // likedMeTime nor isLikedMe is set. liked_at and isMyLikes follow the same rule.
            if (!TextUtils.isEmpty(beLikedAt)) {
                try {
                    userBean.setLikedMeTime(Long.valueOf(beLikedAt));
                    userBean.setIsLikedMe("1");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(likedAt)) {
                try {
                    userBean.setMyLikesTime(Long.valueOf(likedAt));
                    userBean.setIsMyLikes("1");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(certificationJson)) {
                userBean.setCertification(certificationJson);
            }

            return userBean;
        }

        return null;
    }

    /**
     * Builds a minimal unmanaged UserBean holding the IM id, uid, avatar and two times from a
     * session record, or returns null for null input.
     */
    public static UserBean sessionInfoBeanConvertToUserBean(SessionBean sessionBean) {
        if (sessionBean != null) {
            String imName = sessionBean.getImId();
            String imUid = sessionBean.getUid();
            String avatar = sessionBean.getAvatar();
            int isShowCountdown = sessionBean.getIsShowCountdown();
            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            userBean.setImUid(imUid);
            userBean.setAvatar(avatar);
            // With the countdown flag at 1, responsedTime is 0 and chatTime is the session stop
            // time minus 86,400,000 ms, which is 24 hours. Example: a stop time of 90,000,000
            // gives a chatTime of 3,600,000. When the difference is 0 or less, chatTime becomes
            // one minute (60,000 ms) before now.
            if (isShowCountdown == 1) {
                userBean.setResponsedTime(0l);
                long stopTime = sessionBean.getStopSessionTime() - 86400000L;
                if (stopTime <= 0l) {
                    stopTime = System.currentTimeMillis() - 60000L;
                }
                userBean.setChatTime(stopTime);
            } else {
                // Any other flag value records the current time as responsedTime and leaves
                // chatTime at 0.
                userBean.setResponsedTime(System.currentTimeMillis());
            }
            return userBean;
        }
        return null;
    }

    /**
     * Merges utsUserBean into localUserBean in place; nothing happens if either is null. Each
     * field is read from the source and copied only when it has a value: non-empty for text,
     * greater than 0 for times. imName, isBlock, isLikeCheckTemp and updateTime are never copied.
     * When localUserBean is a managed Realm object, the caller needs an open write transaction,
     * because every write goes through realmSet$.
     */
    public static void updateUserBean(UserBean localUserBean, UserBean utsUserBean) {
        if (localUserBean != null && utsUserBean != null) {
            // Reads go through the public getters, so their fallbacks apply. The avatar may come
            // from the first avatarList entry, the thumbnail from the avatar, and defColor from
            // AppCache.getDefaultAvatarBg; getCity may derive the city from the address and write
            // it into the source bean.
            String id = utsUserBean.getId();
            String imUid = utsUserBean.getImUid();
            String genders = utsUserBean.getGenders();
            String likedGender = utsUserBean.getLikedGender();
            String lng = utsUserBean.getLng();
            String lat = utsUserBean.getLat();
            String city = utsUserBean.getCity();
            String address = utsUserBean.getAddress();
            String avatar = utsUserBean.getAvatar();
            String avatarList = utsUserBean.getAvatarList();
            String avatarThumb = utsUserBean.getAvatarThumb();
            String voiceUrl = utsUserBean.getVoiceUrl();
            String defColor = utsUserBean.getDefColor();
            String distance = utsUserBean.getDistance();
            String origin = utsUserBean.getOrigin();
            String chatStatus = utsUserBean.getChatStatus();
            String isMyLikes = utsUserBean.getIsMyLikes();
            String isLikedMe = utsUserBean.getIsLikedMe();
            String isUnLike = utsUserBean.getIsUnLike();
            String pictureNum = utsUserBean.getPictureNum();
            String isBoost = utsUserBean.getIsBoost();
            String isShowLimitedTip = utsUserBean.getIsShowLimitedTip();
            String kinks = utsUserBean.getKinks();
            String name = utsUserBean.getName();
            long boostRequestTime = utsUserBean.realmGet$boostRequestTime();
            String certification = utsUserBean.realmGet$certification();

            String isExtra = utsUserBean.getIsExtra();
            String avatarId = utsUserBean.getAvatarId();
            String voiceId = utsUserBean.getVoiceId();

            String isIntoMeCheck = utsUserBean.getIsIntoMeCheck();
            String isLikeCheck = utsUserBean.getIsLikeCheck();
            String isMatchCheck = utsUserBean.getIsMatchCheck();
            String isLikeRemote = utsUserBean.getIsLikeRemote();
            String isMatchRemote = utsUserBean.getIsMatchRemote();
            String isMatchDlgShow = utsUserBean.getIsMatchDlgShow();
            String isCongratulationDlgShow = utsUserBean.getIsCongratulationDlgShow();
            String enabledShowPosition = utsUserBean.getEnabledShowPosition();
            String userLevel = utsUserBean.getUserLevel();
            String offline = utsUserBean.getOffline();
            String slogan = utsUserBean.getSlogan();
            String device = utsUserBean.getDevice();

            long myLikesTime = utsUserBean.getMyLikesTime();
            long likedMeTime = utsUserBean.getLikedMeTime();
            long matchTime = utsUserBean.getMatchTime();
            long chatTime = utsUserBean.getChatTime();
            long firstChatTime = utsUserBean.getFirstChatTime();
            long responsedTime = utsUserBean.getResponsedTime();
            String isInLuckyCard = utsUserBean.getIsInLuckyCard();
            long luckyCardTime = utsUserBean.getLuckyCardTime();
            String pastTime = utsUserBean.getPastTime();

            // 辅助数据
            String birthday = utsUserBean.getBirthday();
            String age = utsUserBean.getAge();
            String height = utsUserBean.getHeight();
            String ethnicity = utsUserBean.getEthnicity();
            String bodyType = utsUserBean.getBodyType();
            String relationship = utsUserBean.getRelationship();
            String education = utsUserBean.getEducation();
            String religion = utsUserBean.getReligion();
            String school = utsUserBean.getSchool();
            String occupation = utsUserBean.getOccupation();
            String drinking = utsUserBean.getDrinking();
            String smoking = utsUserBean.getSmoking();
            String drugs = utsUserBean.getDrugs();
            String stdStatus = utsUserBean.getStdStatus();
            String stdCheck = utsUserBean.getStdCheck();
            String qa = utsUserBean.getQa();

            if (!TextUtils.isEmpty(imUid)) {
                localUserBean.setImUid(imUid);
            }
            if (!TextUtils.isEmpty(id)) {
                localUserBean.setId(id);
            }
            if (!TextUtils.isEmpty(genders)) {
                localUserBean.setGenders(genders);
            }
            if (!TextUtils.isEmpty(likedGender)) {
                localUserBean.setLikedGender(likedGender);
            }
            if (!TextUtils.isEmpty(lng)) {
                localUserBean.setLng(lng);
            }
            if (!TextUtils.isEmpty(lat)) {
                localUserBean.setLat(lat);
            }
            if (!TextUtils.isEmpty(city)) {
                localUserBean.setCity(city);
            }
            if (!TextUtils.isEmpty(address)) {
                localUserBean.setAddress(address);
            }
            if (!TextUtils.isEmpty(name)) {
                localUserBean.setName(name);
            }
            if (!TextUtils.isEmpty(kinks)) {
                localUserBean.setKinks(kinks);
            }
            // "0" and LUCKY_NULL_STR both become an empty string, which is still written, so a
            // converter's marker clears the stored value. The thumbnail, avatar list and voice URL
            // below follow the same rule.
            if (!TextUtils.isEmpty(avatar)) {
                if (avatar.equals("0") || avatar.equals("LUCKY_NULL_STR")) {
                    avatar = "";
                }
                localUserBean.setAvatar(avatar);
            }
            if (!TextUtils.isEmpty(avatarThumb)) {
                if (avatarThumb.equals("0") || avatarThumb.equals("LUCKY_NULL_STR")) {
                    avatarThumb = "";
                }
                localUserBean.setAvatarThumb(avatarThumb);
            }
            if (!TextUtils.isEmpty(avatarList)) {
                if (avatarList.equals("0") || avatarList.equals("LUCKY_NULL_STR")) {
                    avatarList = "";
                }
                localUserBean.setAvatarList(avatarList);
            }
            if (!TextUtils.isEmpty(voiceUrl)) {
                if (voiceUrl.equals("LUCKY_NULL_STR") || voiceUrl.equals("0")) {
                    voiceUrl = "";
                }
                localUserBean.setVoiceUrl(voiceUrl);
            }
            if (!TextUtils.isEmpty(avatarId)) {
                localUserBean.setAvatarId(avatarId);
            }
            if (!TextUtils.isEmpty(voiceId)) {
                localUserBean.setVoiceId(voiceId);
            }
            if (!TextUtils.isEmpty(defColor)) {
                localUserBean.setDefColor(defColor);
            }
            if (!TextUtils.isEmpty(distance)) {
                localUserBean.setDistance(distance);
            }
            if (!TextUtils.isEmpty(origin)) {
                localUserBean.setOrigin(origin);
            }
            if (!TextUtils.isEmpty(chatStatus)) {
                localUserBean.setChatStatus(chatStatus);
            }
            if (!TextUtils.isEmpty(isMyLikes)) {
                localUserBean.setIsMyLikes(isMyLikes);
            }
            if (!TextUtils.isEmpty(isShowLimitedTip)) {
                localUserBean.setIsShowLimitedTip(isShowLimitedTip);
            }
            // An incoming isMyLikes of "1" wins over any incoming isUnLike and resets the stored
            // flag to "0"; otherwise isUnLike is copied when non-empty. Example: isMyLikes "1"
            // together with isUnLike "1" stores "0".
            if ("1".equals(isMyLikes)) {
                localUserBean.setIsUnLike("0");
            } else if (!TextUtils.isEmpty(isUnLike)) {
                localUserBean.setIsUnLike(isUnLike);
            }
            if (!TextUtils.isEmpty(isBoost)) {
                localUserBean.setIsBoost(isBoost);
            }
            // Only positive times are copied, so a source that never set boostRequestTime keeps
            // the stored one.
            if (boostRequestTime > 0l) {
                localUserBean.setBoostRequestTime(boostRequestTime);
            }
            if (!TextUtils.isEmpty(isExtra)) {
                localUserBean.setIsExtra(isExtra);
            }
            if (!TextUtils.isEmpty(isLikedMe)) {
                localUserBean.setIsLikedMe(isLikedMe);
            }
            if (!TextUtils.isEmpty(isMatchDlgShow)) {
                localUserBean.setIsMatchDlgShow(isMatchDlgShow);
            }
            if (!TextUtils.isEmpty(isCongratulationDlgShow)) {
                localUserBean.setIsCongratulationDlgShow(isCongratulationDlgShow);
            }
            if (!TextUtils.isEmpty(enabledShowPosition)) {
                localUserBean.setEnabledShowPosition(enabledShowPosition);
            }
            if (!TextUtils.isEmpty(userLevel)) {
                localUserBean.setUserLevel(userLevel);
            }
            if (!TextUtils.isEmpty(offline)) {
                localUserBean.setOffline(offline);
            }
            if (!TextUtils.isEmpty(slogan)) {
                localUserBean.setSlogan(slogan);
            }
            if (!TextUtils.isEmpty(device)) {
                localUserBean.setDevice(device);
            }

            if (!TextUtils.isEmpty(isInLuckyCard)) {
                localUserBean.setIsInLuckyCard(isInLuckyCard);
            }
            // pastTime follows the general rule, so when a converter dropped a numeric value the
            // stored text stays as it was.
            if (!TextUtils.isEmpty(pastTime)) {
                localUserBean.setPastTime(pastTime);
            }

            // 辅助数据
            if (!TextUtils.isEmpty(birthday)) {
                localUserBean.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(age)) {
                localUserBean.setAge(age);
            }
            if (!TextUtils.isEmpty(height)) {
                localUserBean.setHeight(height);
            }
            if (!TextUtils.isEmpty(ethnicity)) {
                localUserBean.setEthnicity(ethnicity);
            }
            if (!TextUtils.isEmpty(bodyType)) {
                localUserBean.setBodyType(bodyType);
            }
            if (!TextUtils.isEmpty(relationship)) {
                localUserBean.setRelationship(relationship);
            }
            if (!TextUtils.isEmpty(education)) {
                localUserBean.setEducation(education);
            }
            if (!TextUtils.isEmpty(religion)) {
                localUserBean.setReligion(religion);
            }
            // Unlike the other fields, school and occupation are copied whenever they are
            // non-null, so an empty string from the source does clear them.
            if (school != null) {
                localUserBean.setSchool(school);
            }
            if (occupation != null) {
                localUserBean.setOccupation(occupation);
            }
            if (!TextUtils.isEmpty(drinking)) {
                localUserBean.setDrinking(drinking);
            }
            if (!TextUtils.isEmpty(smoking)) {
                localUserBean.setSmoking(smoking);
            }
            if (!TextUtils.isEmpty(drugs)) {
                localUserBean.setDrugs(drugs);
            }
            if (!TextUtils.isEmpty(stdStatus)) {
                localUserBean.setStdStatus(stdStatus);
            }
            if (!TextUtils.isEmpty(stdCheck)) {
                localUserBean.setStdCheck(stdCheck);
            }
            if (!TextUtils.isEmpty(qa)) {
                localUserBean.setQa(qa);
            }

            // These check and remote flags are copied when non-empty; a merge cannot reset them to
            // an empty value.
            if (!TextUtils.isEmpty(isLikeCheck)) {
                localUserBean.setIsLikeCheck(isLikeCheck);
            }
            if (!TextUtils.isEmpty(isIntoMeCheck)) {
                localUserBean.setIsIntoMeCheck(isIntoMeCheck);
            }
            if (!TextUtils.isEmpty(isMatchCheck)) {
                localUserBean.setIsMatchCheck(isMatchCheck);
            }
            if (!TextUtils.isEmpty(isLikeRemote)) {
                localUserBean.setIsLikeRemote(isLikeRemote);
            }
            if (!TextUtils.isEmpty(isMatchRemote)) {
                localUserBean.setIsMatchRemote(isMatchRemote);
            }

            // Each time follows the boostRequestTime rule: a source value of 0 leaves the stored
            // time as it was.
            if (myLikesTime > 0l) {
                localUserBean.setMyLikesTime(myLikesTime);
            }
            if (likedMeTime > 0l) {
                localUserBean.setLikedMeTime(likedMeTime);
            }
            if (matchTime > 0l) {
                localUserBean.setMatchTime(matchTime);
            }
            if (chatTime > 0l) {
                localUserBean.setChatTime(chatTime);
            }
            if (firstChatTime > 0l) {
                localUserBean.setFirstChatTime(firstChatTime);
            }
            if (responsedTime > 0l) {
                localUserBean.setResponsedTime(responsedTime);
            }
            if (luckyCardTime > 0l) {
                localUserBean.setLuckyCardTime(luckyCardTime);
            }
            // pictureNum is copied as text when non-empty, so "0" from the V3 converter does
            // replace a stored count.
            if (!TextUtils.isEmpty(pictureNum)) {
                localUserBean.setPictureNum(pictureNum);
            }
            // Certification is copied as it comes, so a marker or "0" from a converter is stored
            // literally; only the four media fields translate the marker.
            if (!TextUtils.isEmpty(certification)) {
                localUserBean.setCertification(certification);
            }
        }
    }

    /**
     * Builds an unmanaged UserBean carrying only imName and the assisted profile fields, or
     * returns null for null input. No marker is used here, so when this bean is merged, its empty
     * profile values are skipped rather than clearing stored ones; school and occupation are the
     * exception, since an empty non-null value is copied.
     */
    public static UserBean userAssistedInfoBeanConvertToUserBean(UserAssistedInfoResponse dataBean) {
        if (dataBean != null) {
            // imName is taken from the response's name field here.
            String imName = dataBean.getName();
            String age = dataBean.getAge();
            String height = dataBean.getHeight();
            String ethnicity = dataBean.getEthnicity();
            String bodyType = dataBean.getSomatotype();
            String relationship = dataBean.getRelationship();
            String education = dataBean.getEducation();
            String religion = dataBean.getReligion();
            String school = dataBean.getSchool();
            String occupation = dataBean.getOccupation();
            String drinking = dataBean.getDrinking();
            String smoking = dataBean.getSmoking();
            String drugs = dataBean.getDrugs();
            String stdStatus = dataBean.getStd_status();
            String stdCheck = dataBean.getStd_check();
            // qa is the Gson JSON of the question list, or an empty string when the list is null
            // or serialisation throws.
            String qa = "";
            try {
                List<QABean> qaList = dataBean.getQa();
                if (qaList != null) {
                    qa = new Gson().toJson(qaList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every profile field is set even when null; that only affects the new bean, since a
            // merge skips empty values.
            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            userBean.setAge(age);
            userBean.setHeight(height);
            userBean.setEthnicity(ethnicity);
            userBean.setBodyType(bodyType);
            userBean.setRelationship(relationship);
            userBean.setEducation(education);
            userBean.setReligion(religion);
            userBean.setSchool(school);
            userBean.setOccupation(occupation);
            userBean.setDrinking(drinking);
            userBean.setSmoking(smoking);
            userBean.setDrugs(drugs);
            userBean.setStdStatus(stdStatus);
            userBean.setStdCheck(stdCheck);
            userBean.setQa(qa);
            return userBean;
        }
        return null;
    }

    /**
     * Builds an unmanaged UserBean from the user info response, or returns null for null input.
     * Media lists and questions become JSON text, and the avatar, thumbnail, certification, empty
     * voice list and empty slogan are stored as LUCKY_NULL_STR.
     */
    public static UserBean userInfoBeanConvertToUserBean(UserInfoResponse dataBean) {
        if (dataBean != null) {
            // Both imName and name are read from the response's name.
            String imName = dataBean.getName();
            String userLevel = dataBean.getUser_level();
            String slogan = dataBean.getSlogan();
            String device = dataBean.getDevice();
            String address = dataBean.getAddress();
            String lat = dataBean.getX();
            String lng = dataBean.getY();
            String birthday = dataBean.getBirthday();
            String age = dataBean.getAge();
            String avatarList = MediaBean.getMediaListJsonStr(dataBean.getAvatar());
            String voiceList = MediaBean.getMediaListJsonStr(dataBean.getVoice());
            String avatarId = dataBean.getAvatar_id();
            String voiceId = dataBean.getVoice_id();
            dataBean.getDistance_unit();
            String unliked = dataBean.getUnliked();
            dataBean.getUpdated_at();
            dataBean.getDistance();
            List<Integer> likedGenderList = dataBean.getLiked_genders();
            List<Integer> genderList = dataBean.getGenders();
            String name = dataBean.getName();
            String city = dataBean.getCity();

            CertificationBean certificationBean = dataBean.getCertification();
            String certificationJson = "";
            if (certificationBean != null) {
                try{
                    certificationJson = new Gson().toJson(certificationBean);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(certificationJson)) {
                certificationJson = "LUCKY_NULL_STR";
            }

            String enabledShowPosition = dataBean.getEnabled_show_position();
            dataBean.getEnabled_be_liked_notification();
            dataBean.getEnabled_im_notification();
            dataBean.getEnabled_match_notification();
            dataBean.getEnabled_offline_push();
            // avatar and avatarThumb start empty and so are always set to LUCKY_NULL_STR. Merging
            // this bean therefore writes an empty avatar and thumbnail into the stored bean, and
            // getAvatar then falls back to avatarList when AppCache.isEmptyOrNull treats that
            // value as missing.
            String avatar = "";
            if (TextUtils.isEmpty(avatar)) {
                avatar = "LUCKY_NULL_STR";
            }
            String avatarThumb = "";
            if (TextUtils.isEmpty(avatarThumb)) {
                avatarThumb = "LUCKY_NULL_STR";
            }
            // The voice media list JSON goes into voiceUrl, as in the other-user converter.
            if (TextUtils.isEmpty(voiceList)) {
                voiceList = "LUCKY_NULL_STR";
            }

            // An empty slogan becomes LUCKY_NULL_STR; updateUserBean does not translate the marker
            // for slogan, so a merge stores that text.
            if (TextUtils.isEmpty(slogan)) {
                slogan = "LUCKY_NULL_STR";
            }
            UserBean userBean = new UserBean();
            if (!TextUtils.isEmpty(certificationJson)) {
                userBean.setCertification(certificationJson);
            }
            userBean.setImName(imName);
            if (!TextUtils.isEmpty(name)) {
                userBean.setName(name);
            }
            userBean.setUserLevel(userLevel);
            userBean.setSlogan(slogan);
            userBean.setDevice(device);
            userBean.setCity(city);
            userBean.setAddress(address);
            userBean.setLat(lat);
            userBean.setLng(lng);
            userBean.setAvatarList(avatarList);
            userBean.setAvatarId(avatarId);
            userBean.setVoiceId(voiceId);
            userBean.setAvatar(avatar);
            userBean.setAvatarThumb(avatarThumb);
            userBean.setVoiceUrl(voiceList);
            userBean.setBirthday(birthday);
            userBean.setEnabledShowPosition(enabledShowPosition);
            userBean.setLikedGender(UnitConverter2.joinIntegers(likedGenderList, "_"));
            userBean.setGenders(UnitConverter2.joinIntegers(genderList, "_"));

            userBean.setAge(age);
            // The remaining profile fields are taken straight from the response without
            // conversion.
            userBean.setHeight(dataBean.getHeight());
            userBean.setEthnicity(dataBean.getEthnicity());
            userBean.setBodyType(dataBean.getSomatotype());
            userBean.setRelationship(dataBean.getRelationship());
            userBean.setEducation(dataBean.getEducation());
            userBean.setReligion(dataBean.getReligion());
            userBean.setSchool(dataBean.getSchool());
            userBean.setOccupation(dataBean.getOccupation());
            userBean.setDrinking(dataBean.getDrinking());
            userBean.setSmoking(dataBean.getSmoking());
            userBean.setDrugs(dataBean.getDrugs());
            userBean.setStdStatus(dataBean.getStd_status());
            userBean.setStdCheck(dataBean.getStd_check());
            // A null question list stores an empty qa; if Gson throws, the exception is printed
            // and qa stays unset.
            try {
                List<QABean> qaList = dataBean.getQa();
                if (qaList != null) {
                    userBean.setQa(new Gson().toJson(qaList));
                } else {
                    userBean.setQa("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // isUnLike is set only when the response gives a non-empty unliked value.
            if (!TextUtils.isEmpty(unliked)) {
                userBean.setIsUnLike(unliked);
            }

            return userBean;
        }
        return null;
    }

    /**
     * Builds an unmanaged UserBean from the V3 user info response, or returns null for null input.
     * Scalar values become text by concatenation, certification becomes a "1" or "0" flag, and the
     * relation list sets the like, match and response fields.
     */
    public static UserBean userInfoV3BeanConvertToUserBean(UserInfoV3Response dataBean) {
        if (dataBean != null) {
            // The response uid becomes imName, and the response imUid becomes imUid.
            String imName = dataBean.getUid();
            String imUid = dataBean.getImUid();

            String name = dataBean.getUserName();
            // Concatenating with an empty string turns the membership value into text; for
            // example, 2 becomes "2".
            String userLevel = "" + dataBean.getMembership();
            int genderInt = dataBean.getGender();
            // The single gender is wrapped in a list so it is joined the same way as the
            // multi-gender lists in the other converters.
            List<Integer> genderList = new ArrayList<>();
            genderList.add(genderInt);
            String address = dataBean.getAddress();
            String city = dataBean.getCity();
            MediaBean avatarB = dataBean.getAvatar();
            String avatar = "";
            if (avatarB != null) {
                avatar = avatarB.getUrl();
            }
            MediaBean voiceB = dataBean.getAudio();
            String voice = "";
            if (voiceB != null) {
                int len = voiceB.getLength();
                // The clip length is appended as a query parameter; for example, a URL ending in
                // voice.m4a with length 12 becomes one ending in voice.m4a?length=12.
                voice = voiceB.getUrl() + "?length=" + len;
            }
            String kinks = dataBean.getKinksJsonStr();

            String birthday = dataBean.getBirthday() + "";
            String distance = dataBean.getDistance() + "";
            String slogan = dataBean.getAboutMe();
            String lng = dataBean.getLng();
            String lat = dataBean.getLat();
            String avatarList = MediaBean.getMediaListJsonStr(dataBean.getPhotos());
            int likeMe = dataBean.getLikeMe();
            int isVerified = dataBean.getIsVerified();
            int numPhotos = dataBean.getNumPhotos();
            int isBoost = dataBean.getIsBoost();
            String activeDes = dataBean.getActiveDes();

            if (TextUtils.isEmpty(avatar)) {
                avatar = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(voice)) {
                voice = "LUCKY_NULL_STR";
            }
            if (TextUtils.isEmpty(avatarList)) {
                avatarList = "LUCKY_NULL_STR";
            }
            List<RelationBean> relations = dataBean.getRelations();
            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            userBean.setImUid(imUid);
            if (!TextUtils.isEmpty(name)) {
                userBean.setName(name);
            }
            if (!TextUtils.isEmpty(birthday)) {
                userBean.setBirthday(birthday);
            }
            userBean.setPictureNum("" + numPhotos);
            userBean.setUserLevel(userLevel);
            userBean.setAddress(address);
            if (!TextUtils.isEmpty(city)) {
                userBean.setCity(city);
            }
            userBean.setAvatarList(avatarList);
            userBean.setAvatar(avatar);
            // The thumbnail takes the same URL, or marker, as the avatar.
            userBean.setAvatarThumb(avatar);
            userBean.setVoiceUrl(voice);
            userBean.setSlogan(slogan);
            userBean.setIsBoost(isBoost + "");

            userBean.setGenders(UnitConverter2.joinIntegers(genderList, "_"));
            userBean.setDistance(distance);
            // Coordinates are set only when present here, whereas the other converters set them
            // unconditionally.
            if (!TextUtils.isEmpty(lat)) {
                userBean.setLat(lat);
            }
            if (!TextUtils.isEmpty(lng)) {
                userBean.setLng(lng);
            }
            // activeDes is stored as pastTime only when it is not a plain number.
            if (!checkStrIsNum(activeDes)) {
                userBean.setPastTime(activeDes);
            }

            // Certification is a flag here: a value of 1 from the response stores "1", and any
            // other value stores "0".
            if (isVerified == 1) {
                userBean.setCertification("1");
            } else {
                userBean.setCertification("0");
            }

            // Profile codes are stored in their text form; occupation is the only one taken as-is,
            // from the job title.
            userBean.setAge(dataBean.getAge() + "");
            userBean.setHeight(dataBean.getHeight() + "");
            userBean.setEthnicity(dataBean.getEthnicity() + "");
            userBean.setBodyType(dataBean.getBodyType() + "");
            userBean.setRelationship(dataBean.getRelationshipStatus() + "");
            userBean.setEducation(dataBean.getEducation() + "");
            userBean.setOccupation(dataBean.getJobTitle());
            userBean.setReligion(dataBean.getReligion() + "");
            userBean.setDrinking(dataBean.getDrinking() + "");
            userBean.setSmoking(dataBean.getSmoking() + "");
            userBean.setDrugs(dataBean.getDrugs() + "");
            userBean.setStdStatus(dataBean.getStdStatus() + "");
            userBean.setStdCheck(dataBean.getStdCheck() + "");
            userBean.setKinks(kinks);

            try {
                List<QABean> qaList = dataBean.getQuestions();
                if (qaList != null) {
                    userBean.setQa(new Gson().toJson(qaList));
                } else {
                    userBean.setQa("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // likeMe sets the liked-me flag before the relation loop, which may set it again
            // together with likedMeTime.
            if (likeMe == 1) {
                userBean.setIsLikedMe("1");
            }
            // Each relation is mapped through AppCache.convertItemType. Code 1 records a like whose
            // direction is given by toMe: 0 means my like, any other value means a like of me.
            // Code 6 sets responsedTime to now, once, when toMe is 1. Code 10 marks both likes and
            // sets matchTime. Other codes are ignored, and a later relation with the same code
            // overwrites the earlier time.
            if (relations != null) {
                for (RelationBean relationBean : relations) {
                    if (relationBean == null) {
                        continue;
                    }
                    int relationType = relationBean.getType();
                    int relationStatus = relationBean.getStatus();
                    int relationToMe = relationBean.getToMe();
                    long relationTimeAt = relationBean.getTimeAt();

                    int wsMessageType = AppCache.convertItemType(relationType, relationStatus);
                    switch (wsMessageType) {
                        case 1:
                            if (relationToMe == 0) {
                                userBean.setIsMyLikes("1");
                                userBean.setMyLikesTime(relationTimeAt);
                            } else {
                                userBean.setIsLikedMe("1");
                                userBean.setLikedMeTime(relationTimeAt);
                            }
                            break;
                        case 6:
                            if (relationToMe == 1 && userBean.getResponsedTime() <= 0l) {
                                userBean.setResponsedTime(System.currentTimeMillis());
                            }
                            break;
                        case 10:
                            userBean.setIsMyLikes("1");
                            userBean.setIsLikedMe("1");
                            userBean.setMatchTime(relationTimeAt);
                            break;
                    }
                }
            }
            return userBean;
        }
        return null;
    }

    /**
     * Builds an unmanaged UserBean from the user data in a socket message, or returns null for
     * null input. Avatars that start with neither "http" nor "#" are replaced by the marker, the
     * integer distance becomes text, and the match and start times are parsed from text.
     */
    public static UserBean wsMessageMessageUserInfoConvertToUserBean(WebSocketMessageBean.WSMessageDataBean dataBean) {
        if (dataBean != null) {
            String imName = dataBean.getIm_name();
            String userLevel = dataBean.getUser_level();
            List<Integer> likedGenderList = dataBean.getLiked_genders();
            List<Integer> genderList = dataBean.getGenders();
            String defColor = dataBean.getColor();
            String address = dataBean.getAddress();
            String lat = dataBean.getX();
            String lng = dataBean.getY();
            String avatar = dataBean.getHeader_img_url();
            String avatarThumb = dataBean.getHeader_img_thumb();
            String voiceUrl = dataBean.getVoice_url();
            String slogan = dataBean.getSlogan();
            int distanceInt = dataBean.getDistance();
            String distance = distanceInt + "";
            String matchTime = dataBean.getMatch_time();
            String startTime = dataBean.getStart_time();
            String enabledShowPosition = dataBean.getEnabled_show_position();
            String pastTime = dataBean.getPast_time();

            String avatarTemp = avatar;
            if (!TextUtils.isEmpty(avatarTemp)) {
                if (!(avatarTemp.startsWith("http") || avatarTemp.startsWith("#"))) {
                    avatar = "LUCKY_NULL_STR";
                }
            }
            String avatarThumbTemp = avatarThumb;
            if (!TextUtils.isEmpty(avatarThumbTemp)) {
                if (!(avatarThumbTemp.startsWith("http") || avatarThumbTemp.startsWith("#"))) {
                    avatarThumb = "LUCKY_NULL_STR";
                }
            }

            UserBean userBean = new UserBean();
            userBean.setImName(imName);
            userBean.setUserLevel(userLevel);
            userBean.setAddress(address);
            userBean.setLat(lat);
            userBean.setLng(lng);
            userBean.setAvatar(avatar);
            userBean.setAvatarThumb(avatarThumb);
            userBean.setVoiceUrl(voiceUrl);
            userBean.setEnabledShowPosition(enabledShowPosition);
            userBean.setSlogan(slogan);
            userBean.setLikedGender(UnitConverter2.joinIntegers(likedGenderList, "_"));
            userBean.setGenders(UnitConverter2.joinIntegers(genderList, "_"));
            userBean.setDefColor(defColor);
            userBean.setDistance(distance);
            if (!checkStrIsNum(pastTime)) {
                userBean.setPastTime(pastTime);
            }
            // Times that cannot be parsed are printed and left at 0, which a merge ignores.
            if (!TextUtils.isEmpty(matchTime)) {
                try {
                    userBean.setMatchTime(Long.valueOf(matchTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    userBean.setChatTime(Long.valueOf(startTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            return userBean;
        }

        return null;
    }

    /**
     * Equality uses imName only, after a class check. A Realm proxy and an unmanaged UserBean have
     * different runtime classes, so they are never equal, even with the same imName. When this
     * bean's imName is null or empty, the other bean is equal only if its imName is also null or empty, so two
     * beans with an empty imName are equal, as are an empty and a null imName.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserBean userBean = (UserBean) o;

        if (!TextUtils.isEmpty(realmGet$imName())) {
            return realmGet$imName().equals(userBean.realmGet$imName());
        } else {
            return TextUtils.isEmpty(userBean.realmGet$imName());
        }
    }

    /**
     * When AppCache.isEmptyOrNull reports the avatar as missing, this falls back to the first
     * entry of avatarList. It returns that URL without writing it back to the avatar field, so a
     * managed Realm object can be read outside a write transaction.
     */
    public String getAvatar() {
        String avatar = realmGet$avatar();
        if (AppCache.isEmptyOrNull(avatar)) {
            String avatarList = realmGet$avatarList();
            if (!AppCache.isEmptyOrNull(avatarList)) {
                List<MediaBean> mediaList = MediaBean.createMediaList(
                        avatarList);
                // Only the first media entry is used; a null or empty parsed list, or a null first
                // entry, leaves the original avatar value.
                if (mediaList != null && mediaList.size() > 0) {
                    MediaBean mediaBean = mediaList.get(0);
                    if (mediaBean != null) {
                        avatar = mediaBean.getUrl();
                    }
                }
            }
        }
        return avatar;
    }

    /**
     * An empty thumbnail falls back to getAvatar(), which may itself fall back to avatarList.
     */
    public String getAvatarThumb() {
        String avatarThumb = realmGet$avatarThumb();
        if (AppCache.isEmptyOrNull(avatarThumb)) {
            avatarThumb = getAvatar();
        }
        return avatarThumb;
    }

    /**
     * Returns the stored city. When that is empty and the address splits on commas into exactly
     * three parts, it stores the first part as the city and returns it. Example: "Austin,TX,USA"
     * yields "Austin", while "Austin,TX" yields the original empty value. String.split drops
     * trailing empty parts, so "Austin,TX," has two parts and yields no city. Because it writes
     * through realmSet$city, a managed object needs a write transaction whenever a city gets
     * derived.
     */
    public String getCity() {
        String city = realmGet$city();
        if (TextUtils.isEmpty(city)) {
            String address = realmGet$address();
            if (!TextUtils.isEmpty(address)) {
                String[] addressAry = address.split(",");
                if (addressAry != null && addressAry.length == 3) {
                    realmSet$city(addressAry[0]);
                    city = realmGet$city();
                }
            }
        }

        return city;
    }

    /**
     * Returns the stored colour, or, when none is stored, one computed by
     * AppCache.getDefaultAvatarBg from imUid; the computed value is not saved.
     */
    public String getDefColor() {
        String defColor = realmGet$defColor();
        if (TextUtils.isEmpty(defColor)) {
            defColor = AppCache.getDefaultAvatarBg(realmGet$imUid());
        }
        return defColor;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every persisted field in a fixed order, which the Parcel constructor reads back in
     * the same order and with the same types, so adding or moving a field means changing both
     * methods together. Values are read through realmGet$, so the avatar, thumbnail, city and
     * colour fallbacks are not applied and the raw stored values travel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$imName());
        dest.writeString(this.realmGet$imUid());
        dest.writeString(this.realmGet$id());
        dest.writeString(this.realmGet$genders());
        dest.writeString(this.realmGet$likedGender());
        dest.writeString(this.realmGet$lng());
        dest.writeString(this.realmGet$lat());
        dest.writeString(this.realmGet$city());
        dest.writeString(this.realmGet$address());
        dest.writeString(this.realmGet$avatar());
        dest.writeString(this.realmGet$avatarList());
        dest.writeString(this.realmGet$avatarId());
        dest.writeString(this.realmGet$avatarThumb());
        dest.writeString(this.realmGet$voiceUrl());
        dest.writeString(this.realmGet$voiceId());
        dest.writeString(this.realmGet$defColor());
        dest.writeString(this.realmGet$distance());
        dest.writeString(this.realmGet$origin());
        dest.writeString(this.realmGet$chatStatus());
        dest.writeString(this.realmGet$isMyLikes());
        dest.writeString(this.realmGet$isUnLike());
        dest.writeString(this.realmGet$isLikedMe());
        dest.writeString(this.realmGet$isBlock());
        dest.writeString(this.realmGet$isExtra());
        dest.writeString(this.realmGet$enabledShowPosition());
        dest.writeString(this.realmGet$userLevel());
        dest.writeString(this.realmGet$offline());
        dest.writeString(this.realmGet$slogan());
        dest.writeString(this.realmGet$device());
        dest.writeLong(this.realmGet$myLikesTime());
        dest.writeLong(this.realmGet$likedMeTime());
        dest.writeLong(this.realmGet$matchTime());
        dest.writeLong(this.realmGet$chatTime());
        dest.writeLong(this.realmGet$firstChatTime());
        dest.writeLong(this.realmGet$responsedTime());
        dest.writeString(this.realmGet$isShowLimitedTip());
        dest.writeString(this.realmGet$isIntoMeCheck());
        dest.writeString(this.realmGet$isLikeCheck());
        dest.writeString(this.realmGet$isLikeCheckTemp());
        dest.writeString(this.realmGet$isMatchCheck());
        dest.writeString(this.realmGet$isLikeRemote());
        dest.writeString(this.realmGet$isMatchRemote());
        dest.writeString(this.realmGet$isBoost());
        dest.writeLong(this.realmGet$boostRequestTime());
        dest.writeString(this.realmGet$isInLuckyCard());
        dest.writeLong(this.realmGet$luckyCardTime());
        dest.writeString(this.realmGet$pastTime());
        dest.writeLong(this.realmGet$updateTime());
        dest.writeString(this.realmGet$isMatchDlgShow());
        dest.writeString(this.realmGet$isCongratulationDlgShow());
        dest.writeString(this.realmGet$certification());
        dest.writeString(this.realmGet$birthday());
        dest.writeString(this.realmGet$pictureNum());
        dest.writeString(this.realmGet$name());
        dest.writeString(this.realmGet$kinks());
        dest.writeString(this.realmGet$age());
        dest.writeString(this.realmGet$height());
        dest.writeString(this.realmGet$ethnicity());
        dest.writeString(this.realmGet$bodyType());
        dest.writeString(this.realmGet$relationship());
        dest.writeString(this.realmGet$education());
        dest.writeString(this.realmGet$religion());
        dest.writeString(this.realmGet$school());
        dest.writeString(this.realmGet$occupation());
        dest.writeString(this.realmGet$drinking());
        dest.writeString(this.realmGet$smoking());
        dest.writeString(this.realmGet$drugs());
        dest.writeString(this.realmGet$stdStatus());
        dest.writeString(this.realmGet$stdCheck());
        dest.writeString(this.realmGet$qa());
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them; a mismatch in order or
     * type shifts every later field. A bean created this way through CREATOR is unmanaged.
     */
    protected UserBean(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$imName(in.readString());
        this.realmSet$imUid(in.readString());
        this.realmSet$id(in.readString());
        this.realmSet$genders(in.readString());
        this.realmSet$likedGender(in.readString());
        this.realmSet$lng(in.readString());
        this.realmSet$lat(in.readString());
        this.realmSet$city(in.readString());
        this.realmSet$address(in.readString());
        this.realmSet$avatar(in.readString());
        this.realmSet$avatarList(in.readString());
        this.realmSet$avatarId(in.readString());
        this.realmSet$avatarThumb(in.readString());
        this.realmSet$voiceUrl(in.readString());
        this.realmSet$voiceId(in.readString());
        this.realmSet$defColor(in.readString());
        this.realmSet$distance(in.readString());
        this.realmSet$origin(in.readString());
        this.realmSet$chatStatus(in.readString());
        this.realmSet$isMyLikes(in.readString());
        this.realmSet$isUnLike(in.readString());
        this.realmSet$isLikedMe(in.readString());
        this.realmSet$isBlock(in.readString());
        this.realmSet$isExtra(in.readString());
        this.realmSet$enabledShowPosition(in.readString());
        this.realmSet$userLevel(in.readString());
        this.realmSet$offline(in.readString());
        this.realmSet$slogan(in.readString());
        this.realmSet$device(in.readString());
        this.realmSet$myLikesTime(in.readLong());
        this.realmSet$likedMeTime(in.readLong());
        this.realmSet$matchTime(in.readLong());
        this.realmSet$chatTime(in.readLong());
        this.realmSet$firstChatTime(in.readLong());
        this.realmSet$responsedTime(in.readLong());
        this.realmSet$isShowLimitedTip(in.readString());
        this.realmSet$isIntoMeCheck(in.readString());
        this.realmSet$isLikeCheck(in.readString());
        this.realmSet$isLikeCheckTemp(in.readString());
        this.realmSet$isMatchCheck(in.readString());
        this.realmSet$isLikeRemote(in.readString());
        this.realmSet$isMatchRemote(in.readString());
        this.realmSet$isBoost(in.readString());
        this.realmSet$boostRequestTime(in.readLong());
        this.realmSet$isInLuckyCard(in.readString());
        this.realmSet$luckyCardTime(in.readLong());
        this.realmSet$pastTime(in.readString());
        this.realmSet$updateTime(in.readLong());
        this.realmSet$isMatchDlgShow(in.readString());
        this.realmSet$isCongratulationDlgShow(in.readString());
        this.realmSet$certification(in.readString());
        this.realmSet$birthday(in.readString());
        this.realmSet$pictureNum(in.readString());
        this.realmSet$name(in.readString());
        this.realmSet$kinks(in.readString());
        this.realmSet$age(in.readString());
        this.realmSet$height(in.readString());
        this.realmSet$ethnicity(in.readString());
        this.realmSet$bodyType(in.readString());
        this.realmSet$relationship(in.readString());
        this.realmSet$education(in.readString());
        this.realmSet$religion(in.readString());
        this.realmSet$school(in.readString());
        this.realmSet$occupation(in.readString());
        this.realmSet$drinking(in.readString());
        this.realmSet$smoking(in.readString());
        this.realmSet$drugs(in.readString());
        this.realmSet$stdStatus(in.readString());
        this.realmSet$stdCheck(in.readString());
        this.realmSet$qa(in.readString());
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * Plain getters each return the accessor value unchanged, without the fallbacks that
     * getAvatar, getAvatarThumb, getCity and getDefColor apply.
     */
    public String getAddress() {
        return realmGet$address();
    }

    public String getAge() {
        return realmGet$age();
    }

    public String getAvatarId() {
        return realmGet$avatarId();
    }

    public String getAvatarList() {
        return realmGet$avatarList();
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public String getBodyType() {
        return realmGet$bodyType();
    }

    public long getBoostRequestTime() {
        return realmGet$boostRequestTime();
    }

    public String getCertification() {
        return realmGet$certification();
    }

    public String getChatStatus() {
        return realmGet$chatStatus();
    }

    public long getChatTime() {
        return realmGet$chatTime();
    }

    public String getDevice() {
        return realmGet$device();
    }

    public String getDistance() {
        return realmGet$distance();
    }

    public String getDrinking() {
        return realmGet$drinking();
    }

    public String getDrugs() {
        return realmGet$drugs();
    }

    public String getEducation() {
        return realmGet$education();
    }

    public String getEnabledShowPosition() {
        return realmGet$enabledShowPosition();
    }

    public String getEthnicity() {
        return realmGet$ethnicity();
    }

    public long getFirstChatTime() {
        return realmGet$firstChatTime();
    }

    public String getGenders() {
        return realmGet$genders();
    }

    public String getHeight() {
        return realmGet$height();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImName() {
        return realmGet$imName();
    }

    public String getImUid() {
        return realmGet$imUid();
    }

    public String getIsBlock() {
        return realmGet$isBlock();
    }

    public String getIsBoost() {
        return realmGet$isBoost();
    }

    public String getIsCongratulationDlgShow() {
        return realmGet$isCongratulationDlgShow();
    }

    public String getIsExtra() {
        return realmGet$isExtra();
    }

    public String getIsInLuckyCard() {
        return realmGet$isInLuckyCard();
    }

    public String getIsIntoMeCheck() {
        return realmGet$isIntoMeCheck();
    }

    public String getIsLikeCheck() {
        return realmGet$isLikeCheck();
    }

    public String getIsLikeCheckTemp() {
        return realmGet$isLikeCheckTemp();
    }

    public String getIsLikeRemote() {
        return realmGet$isLikeRemote();
    }

    public String getIsLikedMe() {
        return realmGet$isLikedMe();
    }

    public String getIsMatchCheck() {
        return realmGet$isMatchCheck();
    }

    public String getIsMatchDlgShow() {
        return realmGet$isMatchDlgShow();
    }

    public String getIsMatchRemote() {
        return realmGet$isMatchRemote();
    }

    public String getIsMyLikes() {
        return realmGet$isMyLikes();
    }

    public String getIsShowLimitedTip() {
        return realmGet$isShowLimitedTip();
    }

    public String getIsUnLike() {
        return realmGet$isUnLike();
    }

    public String getKinks() {
        return realmGet$kinks();
    }

    public String getLat() {
        return realmGet$lat();
    }

    public String getLikedGender() {
        return realmGet$likedGender();
    }

    public long getLikedMeTime() {
        return realmGet$likedMeTime();
    }

    public String getLng() {
        return realmGet$lng();
    }

    public long getLuckyCardTime() {
        return realmGet$luckyCardTime();
    }

    public long getMatchTime() {
        return realmGet$matchTime();
    }

    public long getMyLikesTime() {
        return realmGet$myLikesTime();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getOccupation() {
        return realmGet$occupation();
    }

    public String getOffline() {
        return realmGet$offline();
    }

    public String getOrigin() {
        return realmGet$origin();
    }

    public String getPastTime() {
        return realmGet$pastTime();
    }

    public String getPictureNum() {
        return realmGet$pictureNum();
    }

    public String getQa() {
        return realmGet$qa();
    }

    public String getRelationship() {
        return realmGet$relationship();
    }

    public String getReligion() {
        return realmGet$religion();
    }

    public long getResponsedTime() {
        return realmGet$responsedTime();
    }

    public String getSchool() {
        return realmGet$school();
    }

    public String getSlogan() {
        return realmGet$slogan();
    }

    public String getSmoking() {
        return realmGet$smoking();
    }

    public String getStdCheck() {
        return realmGet$stdCheck();
    }

    public String getStdStatus() {
        return realmGet$stdStatus();
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public String getUserLevel() {
        return realmGet$userLevel();
    }

    public String getVoiceId() {
        return realmGet$voiceId();
    }

    public String getVoiceUrl() {
        return realmGet$voiceUrl();
    }

    /**
     * Matches equals: the hash of imName, or 0 when imName is null or empty, so beans that are
     * equal by imName share a hash, and every bean without an imName lands in one bucket. Changing
     * imName while a bean sits in a HashSet or HashMap leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(realmGet$imName()) ? realmGet$imName().hashCode() : 0;
    }

    /**
     * Field accessors of the Realm proxy interface. On an unmanaged bean they read the fields
     * directly; on a managed object Realm's proxy subclass replaces them, which is why every other
     * method goes through them.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$age() {
        return age;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$avatarId() {
        return avatarId;
    }

    @Override
    public String realmGet$avatarList() {
        return avatarList;
    }

    @Override
    public String realmGet$avatarThumb() {
        return avatarThumb;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$bodyType() {
        return bodyType;
    }

    @Override
    public long realmGet$boostRequestTime() {
        return boostRequestTime;
    }

    @Override
    public String realmGet$certification() {
        return certification;
    }

    @Override
    public String realmGet$chatStatus() {
        return chatStatus;
    }

    @Override
    public long realmGet$chatTime() {
        return chatTime;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$defColor() {
        return defColor;
    }

    @Override
    public String realmGet$device() {
        return device;
    }

    @Override
    public String realmGet$distance() {
        return distance;
    }

    @Override
    public String realmGet$drinking() {
        return drinking;
    }

    @Override
    public String realmGet$drugs() {
        return drugs;
    }

    @Override
    public String realmGet$education() {
        return education;
    }

    @Override
    public String realmGet$enabledShowPosition() {
        return enabledShowPosition;
    }

    @Override
    public String realmGet$ethnicity() {
        return ethnicity;
    }

    @Override
    public long realmGet$firstChatTime() {
        return firstChatTime;
    }

    @Override
    public String realmGet$genders() {
        return genders;
    }

    @Override
    public String realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imName() {
        return imName;
    }

    @Override
    public String realmGet$imUid() {
        return imUid;
    }

    @Override
    public String realmGet$isBlock() {
        return isBlock;
    }

    @Override
    public String realmGet$isBoost() {
        return isBoost;
    }

    @Override
    public String realmGet$isCongratulationDlgShow() {
        return isCongratulationDlgShow;
    }

    @Override
    public String realmGet$isExtra() {
        return isExtra;
    }

    @Override
    public String realmGet$isInLuckyCard() {
        return isInLuckyCard;
    }

    @Override
    public String realmGet$isIntoMeCheck() {
        return isIntoMeCheck;
    }

    @Override
    public String realmGet$isLikeCheck() {
        return isLikeCheck;
    }

    @Override
    public String realmGet$isLikeCheckTemp() {
        return isLikeCheckTemp;
    }

    @Override
    public String realmGet$isLikeRemote() {
        return isLikeRemote;
    }

    @Override
    public String realmGet$isLikedMe() {
        return isLikedMe;
    }

    @Override
    public String realmGet$isMatchCheck() {
        return isMatchCheck;
    }

    @Override
    public String realmGet$isMatchDlgShow() {
        return isMatchDlgShow;
    }

    @Override
    public String realmGet$isMatchRemote() {
        return isMatchRemote;
    }

    @Override
    public String realmGet$isMyLikes() {
        return isMyLikes;
    }

    @Override
    public String realmGet$isShowLimitedTip() {
        return isShowLimitedTip;
    }

    @Override
    public String realmGet$isUnLike() {
        return isUnLike;
    }

    @Override
    public String realmGet$kinks() {
        return kinks;
    }

    @Override
    public String realmGet$lat() {
        return lat;
    }

    @Override
    public String realmGet$likedGender() {
        return likedGender;
    }

    @Override
    public long realmGet$likedMeTime() {
        return likedMeTime;
    }

    @Override
    public String realmGet$lng() {
        return lng;
    }

    @Override
    public long realmGet$luckyCardTime() {
        return luckyCardTime;
    }

    @Override
    public long realmGet$matchTime() {
        return matchTime;
    }

    @Override
    public long realmGet$myLikesTime() {
        return myLikesTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$occupation() {
        return occupation;
    }

    @Override
    public String realmGet$offline() {
        return offline;
    }

    @Override
    public String realmGet$origin() {
        return origin;
    }

    @Override
    public String realmGet$pastTime() {
        return pastTime;
    }

    @Override
    public String realmGet$pictureNum() {
        return pictureNum;
    }

    @Override
    public String realmGet$qa() {
        return qa;
    }

    @Override
    public String realmGet$relationship() {
        return relationship;
    }

    @Override
    public String realmGet$religion() {
        return religion;
    }

    @Override
    public long realmGet$responsedTime() {
        return responsedTime;
    }

    @Override
    public String realmGet$school() {
        return school;
    }

    @Override
    public String realmGet$slogan() {
        return slogan;
    }

    @Override
    public String realmGet$smoking() {
        return smoking;
    }

    @Override
    public String realmGet$stdCheck() {
        return stdCheck;
    }

    @Override
    public String realmGet$stdStatus() {
        return stdStatus;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public String realmGet$userLevel() {
        return userLevel;
    }

    @Override
    public String realmGet$voiceId() {
        return voiceId;
    }

    @Override
    public String realmGet$voiceUrl() {
        return voiceUrl;
    }

    /**
     * Setters of the Realm proxy interface; on a managed object the proxy replaces them, and Realm
     * requires an open write transaction for each call.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$age(String age) {
        this.age = age;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$avatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    @Override
    public void realmSet$avatarList(String avatarList) {
        this.avatarList = avatarList;
    }

    @Override
    public void realmSet$avatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$bodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    @Override
    public void realmSet$boostRequestTime(long boostRequestTime) {
        this.boostRequestTime = boostRequestTime;
    }

    @Override
    public void realmSet$certification(String certification) {
        this.certification = certification;
    }

    @Override
    public void realmSet$chatStatus(String chatStatus) {
        this.chatStatus = chatStatus;
    }

    @Override
    public void realmSet$chatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$defColor(String defColor) {
        this.defColor = defColor;
    }

    @Override
    public void realmSet$device(String device) {
        this.device = device;
    }

    @Override
    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$drinking(String drinking) {
        this.drinking = drinking;
    }

    @Override
    public void realmSet$drugs(String drugs) {
        this.drugs = drugs;
    }

    @Override
    public void realmSet$education(String education) {
        this.education = education;
    }

    @Override
    public void realmSet$enabledShowPosition(String enabledShowPosition) {
        this.enabledShowPosition = enabledShowPosition;
    }

    @Override
    public void realmSet$ethnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    @Override
    public void realmSet$firstChatTime(long firstChatTime) {
        this.firstChatTime = firstChatTime;
    }

    @Override
    public void realmSet$genders(String genders) {
        this.genders = genders;
    }

    @Override
    public void realmSet$height(String height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imName(String imName) {
        this.imName = imName;
    }

    @Override
    public void realmSet$imUid(String imUid) {
        this.imUid = imUid;
    }

    @Override
    public void realmSet$isBlock(String isBlock) {
        this.isBlock = isBlock;
    }

    @Override
    public void realmSet$isBoost(String isBoost) {
        this.isBoost = isBoost;
    }

    @Override
    public void realmSet$isCongratulationDlgShow(String isCongratulationDlgShow) {
        this.isCongratulationDlgShow = isCongratulationDlgShow;
    }

    @Override
    public void realmSet$isExtra(String isExtra) {
        this.isExtra = isExtra;
    }

    @Override
    public void realmSet$isInLuckyCard(String isInLuckyCard) {
        this.isInLuckyCard = isInLuckyCard;
    }

    @Override
    public void realmSet$isIntoMeCheck(String isIntoMeCheck) {
        this.isIntoMeCheck = isIntoMeCheck;
    }

    @Override
    public void realmSet$isLikeCheck(String isLikeCheck) {
        this.isLikeCheck = isLikeCheck;
    }

    @Override
    public void realmSet$isLikeCheckTemp(String isLikeCheckTemp) {
        this.isLikeCheckTemp = isLikeCheckTemp;
    }

    @Override
    public void realmSet$isLikeRemote(String isLikeRemote) {
        this.isLikeRemote = isLikeRemote;
    }

    @Override
    public void realmSet$isLikedMe(String isLikedMe) {
        this.isLikedMe = isLikedMe;
    }

    @Override
    public void realmSet$isMatchCheck(String isMatchCheck) {
        this.isMatchCheck = isMatchCheck;
    }

    @Override
    public void realmSet$isMatchDlgShow(String isMatchDlgShow) {
        this.isMatchDlgShow = isMatchDlgShow;
    }

    @Override
    public void realmSet$isMatchRemote(String isMatchRemote) {
        this.isMatchRemote = isMatchRemote;
    }

    @Override
    public void realmSet$isMyLikes(String isMyLikes) {
        this.isMyLikes = isMyLikes;
    }

    @Override
    public void realmSet$isShowLimitedTip(String isShowLimitedTip) {
        this.isShowLimitedTip = isShowLimitedTip;
    }

    @Override
    public void realmSet$isUnLike(String isUnLike) {
        this.isUnLike = isUnLike;
    }

    @Override
    public void realmSet$kinks(String kinks) {
        this.kinks = kinks;
    }

    @Override
    public void realmSet$lat(String lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$likedGender(String likedGender) {
        this.likedGender = likedGender;
    }

    @Override
    public void realmSet$likedMeTime(long likedMeTime) {
        this.likedMeTime = likedMeTime;
    }

    @Override
    public void realmSet$lng(String lng) {
        this.lng = lng;
    }

    @Override
    public void realmSet$luckyCardTime(long luckyCardTime) {
        this.luckyCardTime = luckyCardTime;
    }

    @Override
    public void realmSet$matchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    @Override
    public void realmSet$myLikesTime(long myLikesTime) {
        this.myLikesTime = myLikesTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$occupation(String occupation) {
        this.occupation = occupation;
    }

    @Override
    public void realmSet$offline(String offline) {
        this.offline = offline;
    }

    @Override
    public void realmSet$origin(String origin) {
        this.origin = origin;
    }

    @Override
    public void realmSet$pastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    @Override
    public void realmSet$pictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }

    @Override
    public void realmSet$qa(String qa) {
        this.qa = qa;
    }

    @Override
    public void realmSet$relationship(String relationship) {
        this.relationship = relationship;
    }

    @Override
    public void realmSet$religion(String religion) {
        this.religion = religion;
    }

    @Override
    public void realmSet$responsedTime(long responsedTime) {
        this.responsedTime = responsedTime;
    }

    @Override
    public void realmSet$school(String school) {
        this.school = school;
    }

    @Override
    public void realmSet$slogan(String slogan) {
        this.slogan = slogan;
    }

    @Override
    public void realmSet$smoking(String smoking) {
        this.smoking = smoking;
    }

    @Override
    public void realmSet$stdCheck(String stdCheck) {
        this.stdCheck = stdCheck;
    }

    @Override
    public void realmSet$stdStatus(String stdStatus) {
        this.stdStatus = stdStatus;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$userLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public void realmSet$voiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public void realmSet$voiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * The public setters only forward to realmSet$ and add no checks, so null, empty or marker
     * values are stored as given.
     */
    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setAge(String age) {
        realmSet$age(age);
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setAvatarId(String avatarId) {
        realmSet$avatarId(avatarId);
    }

    public void setAvatarList(String avatarList) {
        realmSet$avatarList(avatarList);
    }

    public void setAvatarThumb(String avatarThumb) {
        realmSet$avatarThumb(avatarThumb);
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public void setBodyType(String bodyType) {
        realmSet$bodyType(bodyType);
    }

    public void setBoostRequestTime(long boostRequestTime) {
        realmSet$boostRequestTime(boostRequestTime);
    }

    public void setCertification(String certification) {
        realmSet$certification(certification);
    }

    public void setChatStatus(String chatStatus) {
        realmSet$chatStatus(chatStatus);
    }

    public void setChatTime(long chatTime) {
        realmSet$chatTime(chatTime);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setDefColor(String defColor) {
        realmSet$defColor(defColor);
    }

    public void setDevice(String device) {
        realmSet$device(device);
    }

    public void setDistance(String distance) {
        realmSet$distance(distance);
    }

    public void setDrinking(String drinking) {
        realmSet$drinking(drinking);
    }

    public void setDrugs(String drugs) {
        realmSet$drugs(drugs);
    }

    public void setEducation(String education) {
        realmSet$education(education);
    }

    public void setEnabledShowPosition(String enabledShowPosition) {
        realmSet$enabledShowPosition(enabledShowPosition);
    }

    public void setEthnicity(String ethnicity) {
        realmSet$ethnicity(ethnicity);
    }

    public void setFirstChatTime(long firstChatTime) {
        realmSet$firstChatTime(firstChatTime);
    }

    public void setGenders(String genders) {
        realmSet$genders(genders);
    }

    public void setHeight(String height) {
        realmSet$height(height);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Changing imName also changes the result of equals and hashCode for this bean.
     */
    public void setImName(String imName) {
        realmSet$imName(imName);
    }

    public void setImUid(String imUid) {
        realmSet$imUid(imUid);
    }

    public void setIsBlock(String isBlock) {
        realmSet$isBlock(isBlock);
    }

    public void setIsBoost(String isBoost) {
        realmSet$isBoost(isBoost);
    }

    public void setIsCongratulationDlgShow(String isCongratulationDlgShow) {
        realmSet$isCongratulationDlgShow(isCongratulationDlgShow);
    }

    public void setIsExtra(String isExtra) {
        realmSet$isExtra(isExtra);
    }

    public void setIsInLuckyCard(String isInLuckyCard) {
        realmSet$isInLuckyCard(isInLuckyCard);
    }

    public void setIsIntoMeCheck(String isIntoMeCheck) {
        realmSet$isIntoMeCheck(isIntoMeCheck);
    }

    public void setIsLikeCheck(String isLikeCheck) {
        realmSet$isLikeCheck(isLikeCheck);
    }

    public void setIsLikeCheckTemp(String isLikeCheckTemp) {
        realmSet$isLikeCheckTemp(isLikeCheckTemp);
    }

    public void setIsLikeRemote(String isLikeRemote) {
        realmSet$isLikeRemote(isLikeRemote);
    }

    public void setIsLikedMe(String isLikedMe) {
        realmSet$isLikedMe(isLikedMe);
    }

    public void setIsMatchCheck(String isMatchCheck) {
        realmSet$isMatchCheck(isMatchCheck);
    }

    public void setIsMatchDlgShow(String isMatchDlgShow) {
        realmSet$isMatchDlgShow(isMatchDlgShow);
    }

    public void setIsMatchRemote(String isMatchRemote) {
        realmSet$isMatchRemote(isMatchRemote);
    }

    public void setIsMyLikes(String isMyLikes) {
        realmSet$isMyLikes(isMyLikes);
    }

    public void setIsShowLimitedTip(String isShowLimitedTip) {
        realmSet$isShowLimitedTip(isShowLimitedTip);
    }

    public void setIsUnLike(String isUnLike) {
        realmSet$isUnLike(isUnLike);
    }

    public void setKinks(String kinks) {
        realmSet$kinks(kinks);
    }

    public void setLat(String lat) {
        realmSet$lat(lat);
    }

    public void setLikedGender(String likedGender) {
        realmSet$likedGender(likedGender);
    }

    public void setLikedMeTime(long likedMeTime) {
        realmSet$likedMeTime(likedMeTime);
    }

    public void setLng(String lng) {
        realmSet$lng(lng);
    }

    public void setLuckyCardTime(long luckyCardTime) {
        realmSet$luckyCardTime(luckyCardTime);
    }

    public void setMatchTime(long matchTime) {
        realmSet$matchTime(matchTime);
    }

    public void setMyLikesTime(long myLikesTime) {
        realmSet$myLikesTime(myLikesTime);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOccupation(String occupation) {
        realmSet$occupation(occupation);
    }

    public void setOffline(String offline) {
        realmSet$offline(offline);
    }

    public void setOrigin(String origin) {
        realmSet$origin(origin);
    }

    public void setPastTime(String pastTime) {
        realmSet$pastTime(pastTime);
    }

    public void setPictureNum(String pictureNum) {
        realmSet$pictureNum(pictureNum);
    }

    public void setQa(String qa) {
        realmSet$qa(qa);
    }

    public void setRelationship(String relationship) {
        realmSet$relationship(relationship);
    }

    public void setReligion(String religion) {
        realmSet$religion(religion);
    }

    public void setResponsedTime(long responsedTime) {
        realmSet$responsedTime(responsedTime);
    }

    public void setSchool(String school) {
        realmSet$school(school);
    }

    public void setSlogan(String slogan) {
        realmSet$slogan(slogan);
    }

    public void setSmoking(String smoking) {
        realmSet$smoking(smoking);
    }

    public void setStdCheck(String stdCheck) {
        realmSet$stdCheck(stdCheck);
    }

    public void setStdStatus(String stdStatus) {
        realmSet$stdStatus(stdStatus);
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public void setUserLevel(String userLevel) {
        realmSet$userLevel(userLevel);
    }

    public void setVoiceId(String voiceId) {
        realmSet$voiceId(voiceId);
    }

    public void setVoiceUrl(String voiceUrl) {
        realmSet$voiceUrl(voiceUrl);
    }

    /**
     * Prints most fields through realmGet$, so raw values appear without the getter fallbacks.
     * imUid, name, kinks, avatarList, certification, birthday, pictureNum, responsedTime,
     * firstChatTime and several flags are left out.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "imName='" + realmGet$imName() + '\'' +
                ", id='" + realmGet$id() + '\'' +
                ", genders='" + realmGet$genders() + '\'' +
                ", likedGender='" + realmGet$likedGender() + '\'' +
                ", lng='" + realmGet$lng() + '\'' +
                ", lat='" + realmGet$lat() + '\'' +
                ", city='" + realmGet$city() + '\'' +
                ", address='" + realmGet$address() + '\'' +
                ", avatar='" + realmGet$avatar() + '\'' +
                ", avatarThumb='" + realmGet$avatarThumb() + '\'' +
                ", voiceUrl='" + realmGet$voiceUrl() + '\'' +
                ", defColor='" + realmGet$defColor() + '\'' +
                ", distance='" + realmGet$distance() + '\'' +
                ", origin='" + realmGet$origin() + '\'' +
                ", chatStatus='" + realmGet$chatStatus() + '\'' +
                ", isMyLikes='" + realmGet$isMyLikes() + '\'' +
                ", isLikedMe='" + realmGet$isLikedMe() + '\'' +
                ", enabledShowPosition='" + realmGet$enabledShowPosition() + '\'' +
                ", userLevel='" + realmGet$userLevel() + '\'' +
                ", offline='" + realmGet$offline() + '\'' +
                ", slogan='" + realmGet$slogan() + '\'' +
                ", device='" + realmGet$device() + '\'' +
                ", myLikesTime=" + realmGet$myLikesTime() +
                ", likedMeTime=" + realmGet$likedMeTime() +
                ", matchTime=" + realmGet$matchTime() +
                ", chatTime=" + realmGet$chatTime() +
                ", isInLuckyCard='" + realmGet$isInLuckyCard() + '\'' +
                ", luckyCardTime=" + realmGet$luckyCardTime() +
                ", pastTime='" + realmGet$pastTime() + '\'' +
                ", age='" + realmGet$age() + '\'' +
                ", height='" + realmGet$height() + '\'' +
                ", ethnicity='" + realmGet$ethnicity() + '\'' +
                ", bodyType='" + realmGet$bodyType() + '\'' +
                ", relationship='" + realmGet$relationship() + '\'' +
                ", education='" + realmGet$education() + '\'' +
                ", religion='" + realmGet$religion() + '\'' +
                ", school='" + realmGet$school() + '\'' +
                ", occupation='" + realmGet$occupation() + '\'' +
                ", drinking='" + realmGet$drinking() + '\'' +
                ", smoking='" + realmGet$smoking() + '\'' +
                ", drugs='" + realmGet$drugs() + '\'' +
                ", stdStatus='" + realmGet$stdStatus() + '\'' +
                ", stdCheck='" + realmGet$stdCheck() + '\'' +
                ", qa='" + realmGet$qa() + '\'' +
                '}';
    }
}
