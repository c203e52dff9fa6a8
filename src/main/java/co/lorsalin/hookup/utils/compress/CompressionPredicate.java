package co.lorsalin.hookup.utils.compress;

/**
 * Decides which paths ImageCompressor compresses; the others are handed on unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
