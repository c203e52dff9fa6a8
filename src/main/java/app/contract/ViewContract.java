/*
 * Interface that adds no methods of its own to BaseView.
 */
package app.contract;

import co.lorsalin.hookup.base.BaseView;

public interface ViewContract extends BaseView {
}
