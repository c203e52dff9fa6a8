package co.lorsalin.hookup.entity.event;

/**
 * Posted when the server answers 1016 (age not allowed).
 */
public class AgeIllegalEvent {
}
