package co.lorsalin.hookup.entity.event;

/**
 * Asks pay screens to show the store error dialog.
 */
public class ShowSystemDlgEvent {
}
