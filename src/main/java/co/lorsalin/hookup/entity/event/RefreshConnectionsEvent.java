/*
 * Empty class holding no state; its type alone carries meaning.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshConnectionsEvent {
}
