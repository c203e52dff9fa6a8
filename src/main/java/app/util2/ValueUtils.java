/*
 * Static helpers for comparisons, null-tolerant equality and argument checks. equalsPredicate
 * exposes equalsNullSafe as one shared RxJava BiPredicate.
 */
package app.util2;

import java.util.Objects;

import io.reactivex.functions.BiPredicate;

public final class ValueUtils {

    public static int compareInts(int x, int y) {
        // The nested ternaries yield only -1, 0 or 1, so compareInts(3, 5) is -1. Unlike x - y
        // this cannot overflow; Integer.MIN_VALUE - 1 would wrap to a positive value.
        return (x < y) ? -1 : ((x > y) ? 1 : 0);
    }

    public static int compareLongs(long x, long y) {
        return (x < y) ? -1 : ((x > y) ? 1 : 0);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        // Two nulls are equal through a == b, and a null first argument with a non-null second
        // gives false; otherwise a.equals(b) decides.
        return a == b || (a != null && a.equals(b));
    }

    @SuppressWarnings("unchecked") // Safe contravariant cast
    public static <T> BiPredicate<T, T> equalsPredicate() {
        // Returns the one shared EqualsPredicate; it has no fields, so a single instance serves
        // every T.
        return (BiPredicate<T, T>) EQUALS_PREDICATE;
    }

    static final BiPredicate<Object, Object> EQUALS_PREDICATE = new EqualsPredicate();

    static final class EqualsPredicate implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object input1, Object input2) {
            return ValueUtils.equalsNullSafe(input1, input2);
        }
    }

    public static <T> T checkNotNull(T value, String errorMessage) {
        return Objects.requireNonNull(value, errorMessage);
    }

    public static int checkPositive(int value, String name) {
        // Zero counts as invalid, so checkPositive(0, "size") throws with the message "size > 0
        // required but it was 0".
        if (value <= 0)
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        return value;
    }

    public static long checkPositive(long value, String name) {
        if (value <= 0L)
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        return value;
    }

}
