/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package co.lorsalin.hookup.entity.common;

public class BaseBean {
}
