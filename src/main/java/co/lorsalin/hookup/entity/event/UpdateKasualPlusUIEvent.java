package co.lorsalin.hookup.entity.event;

/**
 * Asks screens to redraw their membership state.
 */
public class UpdateKasualPlusUIEvent {
}
