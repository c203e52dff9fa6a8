/*
 * Declares an empty class; an instance carries no data, so only its type conveys anything.
 */
package co.lorsalin.hookup.entity.event;

public class AccountTypeCheckEvent {
}
