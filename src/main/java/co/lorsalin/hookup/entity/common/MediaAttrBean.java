package co.lorsalin.hookup.entity.common;

/**
 * Value type of UpdateMediaAttrRequest.attrMap; the code reads no member of it.
 */
public class MediaAttrBean {
}
