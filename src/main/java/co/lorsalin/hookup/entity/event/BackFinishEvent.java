/*
 * Empty class with no state; only the type of an instance carries meaning.
 */
package co.lorsalin.hookup.entity.event;

public class BackFinishEvent {
}
