package co.lorsalin.hookup.entity.event;

/**
 * Asks the card screen to show the extra flips tip.
 */
public class ShowTipExtraTurnEvent {
}
