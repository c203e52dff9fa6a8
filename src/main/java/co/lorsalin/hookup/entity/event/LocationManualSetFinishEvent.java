package co.lorsalin.hookup.entity.event;

/**
 * Empty class holding no state; its type alone carries meaning.
 */
public class LocationManualSetFinishEvent {
}
