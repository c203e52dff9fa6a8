/*
 * Chooses a Transition from whether the resource is first and memory-cacheable.
 */
package app.transition;

public interface TransitionFactory<R> {
    Transition<R> create(boolean isFirstResource, boolean isMemoryCacheable);
}
