/*
 * Holds one user's profile, presence, location, notification, messaging and membership data as
 * mutable fields behind getters and setters. Twelve profile attributes, such as body type,
 * drinking, height and job title, are not fields here. Their accessors forward to the nested
 * userExpandInfo object: they answer 0 or an empty string when it is null and drop writes while it
 * is null, so setUserExpandInfo must come before those setters. Membership level can arrive in two
 * fields whose names differ only in case, and getMembership merges them. The kinks list is also
 * offered serialized to JSON through AppCache.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.UserPrivacyConfigBean;
import co.lorsalin.hookup.entity.common.WaringBean;

import java.util.List;

/**
 * With no constructor, every field starts at its Java default (0, 0L, 0f or null), except
 * memberShip and membership, which start at -1.
 */
public class UserInfoV3Response {

    private List<QABean> questions;
    private List<Integer> likeGenders;
    /**
     * -1 marks this field as not supplied. getMembership prefers it whenever it is 0 or more, so 0
     * counts as a real value, not as missing.
     */
    private int memberShip = -1;
    private String aboutMe;
    private int aboutMeStatus; // 基本简介审核状态
    private int activeCode; // 用户在线状态码
    private String activeDes; // 用户最近一次活跃时间描述
    /**
     * Fallback used only while memberShip is negative; if neither field is ever set, getMembership
     * returns this -1.
     */
    private int membership = -1;
    private int riskStatus;
    private String address; // 位置信息
    private int age;
    private int isBoost;
    private MediaBean audio;
    private int verifiedStatus;
    private MediaBean avatar; // 头像对象
    private long loginAt; // 登录时间戳
    private int status;
    private String city; // 地理名称 城市名
    private int pageBlocking; // 屏蔽状态
    private String lastLoginTimeFormat; // 用户最后一次活跃日期时间描述
    private int isVerified;
    private long birthday;
    private int newUser; // 此用户是否是新用户
    private UserPrivacyConfigBean userPrivacyConfig;// 隐私设置配置对象
    private String userName; // 昵称
    private WaringBean warning; // 警告
    private String title; // 个人主标题
    private int enabledBeLikedNotification;
    private float distance; // 距离
    private int enabledMatchNotification;
    /**
     * Stored independently of isBoost; nothing in this class derives one from the other or
     * compares this value to the current time.
     */
    private long boostEndTime;
    /**
     * Sole storage for the twelve delegated attributes (body type through STD status, plus job
     * title). This class keeps no copy of them, so replacing or nulling this object changes what
     * all those getters return.
     */
    private ExtraIInfoBean userExpandInfo; // 用户扩展信息
    private int likeMe; // 是否喜欢我
    /**
     * The explicit 0 equals the int default, so removing the initializer would not change
     * behavior.
     */
    private int readStatus = 0;
    private long firstDiscountTfc;
    /**
     * lat and lng are held as strings; this class does no parsing or range checking on them.
     */
    private String lat;
    private int enabledOfflinePush; // 是否允许离线推送
    private String lng;
    private long relationCreatedAt;
    private String distanceDes; // 距离描述
    /**
     * Kept separately from lastLoginTimeFormat; neither value is derived from the other in this
     * class.
     */
    private long lastLoginTime; // 最后一次登录时间
    private String uid;
    private int enabledImNotification; // 是否允许Im 通知
    private ProfileTaskBean profileTask;
    private int profileTaskScore;
    private List<MediaBean> photos;
    private long expiredAt;
    private int gender;
    private int lengthVoice;
    private IAPInfoBean iap;
    private int deviceStatus; // 设备状态
    /**
     * Stored as received and not computed from photos, so the two can disagree if only one of them
     * is updated.
     */
    private int numPhotos; // 照片数量
    private String imKey;
    private String imToken;
    private String imUid;
    private int enabledShowPosition; // 是否允许显示位置
    private int regionStatus;
    private int enabledCheck;
    private List<RelationBean> relations;
    private LocationChooseBean positionInfo;
    private List<String> kinks;
    private String deviceId;
    private String showUserId;

    /**
     * Delegated getter that returns 0 when userExpandInfo is null, so a missing extension object
     * and a stored 0 look the same to callers. The other int delegated getters (drinking, drugs,
     * education, ethnicity, height, relationship status, religion, smoking, STD check and STD
     * status) follow the same rule.
     */
    public int getBodyType() {
        if (userExpandInfo!=null){
            return userExpandInfo.getBodyType();
        }
        return 0;
    }
    public int getDrinking() {
        if (userExpandInfo!=null){
            return userExpandInfo.getDrinking();
        }
        return 0;
    }
    public int getDrugs() {
        if (userExpandInfo!=null){
            return userExpandInfo.getDrugs();
        }
        return 0;
    }
    public int getEducation() {
        if (userExpandInfo!=null){
            return userExpandInfo.getEducation();
        }
        return 0;
    }

    public int getEthnicity() {
        if (userExpandInfo!=null){
            return userExpandInfo.getEthnicity();
        }
        return 0;
    }

    /**
     * Example: with userExpandInfo null this returns 0; once an ExtraIInfoBean is set, it returns
     * whatever that object holds.
     */
    public int getHeight() {
        if (userExpandInfo!=null){
            return userExpandInfo.getHeight();
        }
        return 0;
    }

    /**
     * Unlike the int getters, the fallback here is an empty string rather than null when
     * userExpandInfo is absent. Otherwise whatever ExtraIInfoBean.getJobTitle returns is passed
     * through unchanged.
     */
    public String getJobTitle() {
        if (userExpandInfo!=null){
            return userExpandInfo.getJobTitle();
        }
        return "";
    }

    /**
     * Only a null list maps to an empty string. An empty or filled list is always handed to
     * AppCache.toJsonString, so the result for an empty list depends on that serializer, not on
     * this method.
     */
    public String getKinksJsonStr() {
        if (kinks!=null){
            return AppCache.toJsonString(kinks);
        }
        return "";
    }

    // memberShip 有值时优先使用，否则回退到 membership
    public  int getMembership() {
        // Example: memberShip = -1 and membership = 2 gives 2; memberShip = 0 and membership = 2
        // gives 0; both left at -1 gives -1.
        return memberShip>=0?memberShip:membership;
    }

    public int getRelationshipStatus() {
        if (userExpandInfo!=null){
            return userExpandInfo.getRelationshipStatus();
        }
        return 0;
    }

    public int getReligion() {
        if (userExpandInfo!=null){
            return userExpandInfo.getReligion();
        }
        return 0;
    }

    public int getSmoking() {
    if (userExpandInfo!=null){
        return userExpandInfo.getSmoking();
    }
    return 0;
}

    public int getStdCheck() {
        if (userExpandInfo!=null){
            return userExpandInfo.getStdCheck();
        }
        return 0;
    }

    public int getStdStatus() {
        if (userExpandInfo!=null){
            return userExpandInfo.getStdStatus();
        }
        return 0;
    }

    /**
     * Delegated setter: when userExpandInfo is null the value is discarded without error, so call
     * setUserExpandInfo first. The other eleven delegated setters behave the same way. Example: on
     * a new instance, setBodyType(3) followed by getBodyType() returns 0.
     */
    public void setBodyType(int bodyType) {
        if (userExpandInfo!=null){
            userExpandInfo.setBodyType(bodyType);
        }
    }

    public void setDrinking(int drinking) {
        if (userExpandInfo!=null){
            userExpandInfo.setDrinking(drinking);
        }
    }

    public void setDrugs(int drugs) {
        if (userExpandInfo!=null){
            userExpandInfo.setDrugs(drugs);
        }
    }

    public void setEducation(int education) {
        if (userExpandInfo!=null){
            userExpandInfo.setEducation(education);
        }
    }

    public void setEthnicity(int ethnicity) {
        if (userExpandInfo!=null){
            userExpandInfo.setEthnicity(ethnicity);
        }
    }

    /**
     * Height is an int here, while UserInfoV3Response2 stores height as a double, so converting
     * from that class to this one needs a narrowing cast.
     */
    public void setHeight(int height) {
        if (userExpandInfo!=null){
            userExpandInfo.setHeight(height);
        }
    }

    /**
     * When userExpandInfo exists, a null argument is forwarded as is; nothing here replaces it
     * with an empty string.
     */
    public void setJobTitle(String jobTitle) {
        if (userExpandInfo!=null){
            userExpandInfo.setJobTitle(jobTitle);
        }
    }

    public void setRelationshipStatus(int relationshipStatus) {
        if (userExpandInfo!=null){
            userExpandInfo.setRelationshipStatus(relationshipStatus);
        }
    }

    public void setReligion(int religion) {
        if (userExpandInfo!=null){
            userExpandInfo.setReligion(religion);
        }
    }

    public void setSmoking(int smoking) {
        if (userExpandInfo!=null){
            userExpandInfo.setSmoking(smoking);
        }
    }

    public void setStdCheck(int stdCheck) {
        if (userExpandInfo!=null){
            userExpandInfo.setStdCheck(stdCheck);
        }
    }

    /**
     * Last of the delegated setters; like the others, it does nothing until userExpandInfo is set.
     */
    public void setStdStatus(int stdStatus) {
        if (userExpandInfo!=null){
            userExpandInfo.setStdStatus(stdStatus);
        }
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public int getAboutMeStatus() {
        return aboutMeStatus;
    }

    public void setAboutMeStatus(int aboutMeStatus) {
        this.aboutMeStatus = aboutMeStatus;
    }

    public int getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(int activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveDes() {
        return activeDes;
    }

    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public MediaBean getAudio() {
        return audio;
    }

    public void setAudio(MediaBean audio) {
        this.audio = audio;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    public long getLoginAt() {
        return loginAt;
    }

    public void setLoginAt(long loginAt) {
        this.loginAt = loginAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPageBlocking() {
        return pageBlocking;
    }

    public void setPageBlocking(int pageBlocking) {
        this.pageBlocking = pageBlocking;
    }

    public String getLastLoginTimeFormat() {
        return lastLoginTimeFormat;
    }

    public void setLastLoginTimeFormat(String lastLoginTimeFormat) {
        this.lastLoginTimeFormat = lastLoginTimeFormat;
    }

    /**
     * Returns the field's own list, not a copy, so changes made through it also appear in later
     * getKinksJsonStr output.
     */
    public List<String> getKinks() {
        return kinks;
    }

    public void setKinks(List<String> kinks) {
        this.kinks = kinks;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public UserPrivacyConfigBean getUserPrivacyConfig() {
        return userPrivacyConfig;
    }

    public void setUserPrivacyConfig(UserPrivacyConfigBean userPrivacyConfig) {
        this.userPrivacyConfig = userPrivacyConfig;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public WaringBean getWarning() {
        return warning;
    }

    public void setWarning(WaringBean warning) {
        this.warning = warning;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikeMe() {
        return likeMe;
    }

    public void setLikeMe(int likeMe) {
        this.likeMe = likeMe;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getRelationCreatedAt() {
        return relationCreatedAt;
    }

    public void setRelationCreatedAt(long relationCreatedAt) {
        this.relationCreatedAt = relationCreatedAt;
    }

    public String getDistanceDes() {
        return distanceDes;
    }

    public void setDistanceDes(String distanceDes) {
        this.distanceDes = distanceDes;
    }

    public long getFirstDiscountTfc() {
        return firstDiscountTfc;
    }

    public void setFirstDiscountTfc(long firstDiscountTfc) {
        this.firstDiscountTfc = firstDiscountTfc;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getEnabledImNotification() {
        return enabledImNotification;
    }

    public void setEnabledImNotification(int enabledImNotification) {
        this.enabledImNotification = enabledImNotification;
    }

    public List<QABean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QABean> questions) {
        this.questions = questions;
    }

    /**
     * Read-only access here; the matching setter is declared near the end of the class.
     */
    public String getShowUserId() {
        return showUserId;
    }

    public ProfileTaskBean getProfileTask() {
        return profileTask;
    }

    public void setProfileTask(ProfileTaskBean profileTask) {
        this.profileTask = profileTask;
    }

    public int getEnabledMatchNotification() {
        return enabledMatchNotification;
    }

    public void setEnabledMatchNotification(int enabledMatchNotification) {
        this.enabledMatchNotification = enabledMatchNotification;
    }

    public long getBoostEndTime() {
        return boostEndTime;
    }

    public void setBoostEndTime(long boostEndTime) {
        this.boostEndTime = boostEndTime;
    }

    public int getProfileTaskScore() {
        return profileTaskScore;
    }

    public void setProfileTaskScore(int profileTaskScore) {
        this.profileTaskScore = profileTaskScore;
    }

    public IAPInfoBean getIap() {
        return iap;
    }

    public void setIap(IAPInfoBean iap) {
        this.iap = iap;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public String getImToken() {
        return imToken;
    }

    /**
     * The matching setImUid is declared further down, after setRegionStatus.
     */
    public String getImUid() {
        return imUid;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public List<RelationBean> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationBean> relations) {
        this.relations = relations;
    }

    public LocationChooseBean getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(LocationChooseBean positionInfo) {
        this.positionInfo = positionInfo;
    }

    public ExtraIInfoBean getUserExpandInfo() {
        return userExpandInfo;
    }

    /**
     * Swapping this object swaps the source of all twelve delegated accessors. Values written
     * earlier through the delegating setters stay in the old object and are not copied over.
     * Setting null makes those getters return 0 or an empty string again.
     */
    public void setUserExpandInfo(ExtraIInfoBean userExpandInfo) {
        this.userExpandInfo = userExpandInfo;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public int getEnabledOfflinePush() {
        return enabledOfflinePush;
    }

    public void setEnabledOfflinePush(int enabledOfflinePush) {
        this.enabledOfflinePush = enabledOfflinePush;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public List<Integer> getLikeGenders() {
        return likeGenders;
    }

    public void setLikeGenders(List<Integer> likeGenders) {
        this.likeGenders = likeGenders;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getEnabledBeLikedNotification() {
        return enabledBeLikedNotification;
    }

    public void setEnabledBeLikedNotification(int enabledBeLikedNotification) {
        this.enabledBeLikedNotification = enabledBeLikedNotification;
    }

    public int getLengthVoice() {
        return lengthVoice;
    }

    public void setLengthVoice(int lengthVoice) {
        this.lengthVoice = lengthVoice;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getIsBoost() {
        return isBoost;
    }

    public void setIsBoost(int isBoost) {
        this.isBoost = isBoost;
    }

    /**
     * Raw value of the preferred field, which can be -1; getMembership gives the merged level.
     */
    public int getMemberShip() {
        return memberShip;
    }

    /**
     * A negative value hands control back to membership in getMembership, and any value of 0 or
     * more hides it.
     */
    public void setMemberShip(int memberShip) {
        this.memberShip = memberShip;
    }

    /**
     * Writes only the fallback field. Example: with memberShip = 1, setMembership(3) leaves
     * getMembership at 1.
     */
    public void setMembership(int membership) {
        this.membership = membership;
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public void setNumPhotos(int numPhotos) {
        this.numPhotos = numPhotos;
    }

    public List<MediaBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<MediaBean> photos) {
        this.photos = photos;
    }

    public int getEnabledCheck() {
        return enabledCheck;
    }

    public void setEnabledCheck(int enabledCheck) {
        this.enabledCheck = enabledCheck;
    }

    public int getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(int riskStatus) {
        this.riskStatus = riskStatus;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * A float here, while UserInfoV3Response2 declares distance as an int.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getRegionStatus() {
        return regionStatus;
    }

    public void setRegionStatus(int regionStatus) {
        this.regionStatus = regionStatus;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setShowUserId(String showUserId) {
        this.showUserId = showUserId;
    }

    public int getEnabledShowPosition() {
        return enabledShowPosition;
    }

    public void setEnabledShowPosition(int enabledShowPosition) {
        this.enabledShowPosition = enabledShowPosition;
    }
}
