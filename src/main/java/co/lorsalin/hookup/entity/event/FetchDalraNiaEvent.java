/*
 * Declares no fields; an instance signals only through its class type.
 */
package co.lorsalin.hookup.entity.event;

public class FetchDalraNiaEvent {

}
