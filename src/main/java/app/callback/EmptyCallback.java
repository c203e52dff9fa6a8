/*
 * Marker view callback that adds no methods to BaseView.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface EmptyCallback extends BaseView {
}
