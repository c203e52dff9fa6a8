package co.lorsalin.hookup.entity.event;

/**
 * Posted when the photo ban tip has been acknowledged.
 */
public class GotItEvent {
}
