package co.lorsalin.hookup.entity.event;

/**
 * Posted when the account has been deleted.
 */
public class DeleteAccountEvent {
}
