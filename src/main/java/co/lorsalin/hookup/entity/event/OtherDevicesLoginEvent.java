package co.lorsalin.hookup.entity.event;

/**
 * Posted when the server answers 1018 (the account logged in on another device).
 */
public class OtherDevicesLoginEvent {
}
