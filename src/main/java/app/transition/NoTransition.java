/*
 * Provides one shared Transition that does nothing and returns false, plus factories that always
 * hand back that instance. The unchecked casts hold because the instance never uses its type
 * parameter.
 */
package app.transition;

public class NoTransition<R> implements Transition<R> {

    private static final NoTransition<?> INSTANCE = new NoTransition<Object>();
    private static final TransitionFactory<?> FACTORY = new NoAnimationFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> noTransition() {
        return (Transition<R>) INSTANCE;
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        return false;
    }

    /**
     * Both this static factory and NoAnimationFactory return INSTANCE.
     */
    public static <R> TransitionFactory<R> noAnimationFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    public static class NoAnimationFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> create(boolean isFirstResource, boolean isMemoryCacheable) {
            return (Transition<R>) INSTANCE;
        }
    }
}
