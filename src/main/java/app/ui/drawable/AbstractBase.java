/*
 * Empty generic abstract base class with no members.
 */
package app.ui.drawable;

public abstract class AbstractBase<T> {
}
