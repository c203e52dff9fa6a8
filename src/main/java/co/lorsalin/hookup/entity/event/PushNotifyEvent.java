package co.lorsalin.hookup.entity.event;

/**
 * Asks the main screen to handle a push notification.
 */
public class PushNotifyEvent {
}
