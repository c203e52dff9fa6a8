package co.lorsalin.hookup.entity.event;

/**
 * Posted when the distance or height unit has changed.
 */
public class MeasurementUnitChangeEvent {
}
