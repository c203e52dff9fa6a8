package co.lorsalin.hookup.entity.event;

/**
 * Asks the main screen to recount unread messages.
 */
public class RefreshUnReadMsgCountEvent {
}
