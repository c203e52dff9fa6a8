/*
 * View type that extends BaseView and adds no methods of its own.
 */
package loginview;

import co.lorsalin.hookup.base.BaseView;

public interface LoginFailedCallback extends BaseView {
}
