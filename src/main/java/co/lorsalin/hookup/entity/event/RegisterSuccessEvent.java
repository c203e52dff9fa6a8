package co.lorsalin.hookup.entity.event;

/**
 * register Event
 */
public class RegisterSuccessEvent {
}
