package co.lorsalin.hookup.entity.common;

/**
 * Element type of VerificationBean.gestures; the code reads no member of it.
 */
public class GestureBean {
}
