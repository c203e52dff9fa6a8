/*
 * Has no fields, so an instance signals by its type alone.
 */
package co.lorsalin.hookup.entity.event;

public class ScrollToTopEvent {
    public ScrollToTopEvent() {
    }
}
