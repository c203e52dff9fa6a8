/*
 * Registration point for Lifecycle objects; it declares only an add method.
 */
package connectivity;

public interface LifecycleListener {


    void addListener(Lifecycle listener);
}
