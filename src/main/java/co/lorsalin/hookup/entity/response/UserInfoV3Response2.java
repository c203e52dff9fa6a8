/*
 * Holds a flatter variant of a user profile as private fields only, with no methods, so code
 * outside the class can reach these fields only through reflection. Unlike UserInfoV3Response,
 * attributes such as drinking and bodyType are stored directly, height is a double, distance is an
 * int, and memberShip starts at 0 rather than -1.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;

import java.util.List;

public class UserInfoV3Response2 {

    private int gender;

    private int isVerified;

    private int numPhotos;

    private MediaBean audio;

    private String userName;

    private String uid;

    private String title;

    private String aboutMe;

    private MediaBean avatar;

    private long lastLoginTime;

    private String lastLoginTimeFormat;

    private double height;

    private String city;

    private int distance;

    private String distanceDes;

    private String activeDes;

    private int memberShip;

    private int age;

    private List<MediaBean> photos;

    private List<RelationBean> relations;

    private List<QABean> questions;

    private int lengthVoice;

    private int drinking;
    private int drugs;
    private int education;
    private int ethnicity;

    private int relationshipStatus;
    private int religion;
    private String jobTitle;

    private int smoking;
    private int stdCheck;
    private int stdStatus;

    private int bodyType;

    /**
     * Declared as Object, so it is not tied to the List<String> form used in UserInfoV3Response.
     */
    private Object kinks;
}
