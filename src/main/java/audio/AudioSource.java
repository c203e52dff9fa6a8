/*
 * Contract for a playable audio item: a path, a duration and a same-source test.
 */
package audio;

public interface AudioSource {
    String getPath2();

    boolean isSameSource(AudioSource s);

    long getDuration();
}
