package co.lorsalin.hookup.entity.common;

/**
 * 媒体-音频
 */
public class MediaAudioBean extends MediaBean {

}
