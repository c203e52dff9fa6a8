package co.lorsalin.hookup.entity.event;

/**
 * Posted when a profile has been saved.
 */
public class SaveEvent {
}
