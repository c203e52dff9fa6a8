/*
 * View type that extends BaseView and adds no methods of its own.
 */
package connectionsview;

import co.lorsalin.hookup.base.BaseView;

public interface ConnectionsView extends BaseView {
}
