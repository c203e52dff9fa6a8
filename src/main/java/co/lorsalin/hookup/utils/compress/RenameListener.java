package co.lorsalin.hookup.utils.compress;

/**
 * Names the compressed file (without extension) after the source path.
 */
public interface RenameListener {
    String rename(String filePath);
}
