package co.lorsalin.hookup.entity.common;

/**
 * 媒体-头像
 */
public class MediaAvatarBean extends MediaBean {

}
