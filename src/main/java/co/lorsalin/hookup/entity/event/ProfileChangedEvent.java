package co.lorsalin.hookup.entity.event;

/**
 * Posted when the own profile has changed on the server.
 */
public class ProfileChangedEvent {
}
