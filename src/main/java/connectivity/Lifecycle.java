/*
 * Three lifecycle callbacks implemented by this package's connectivity monitors.
 */
package connectivity;

public interface Lifecycle {
    void onStart();

    void onStop();

    void onDestroy();
}
