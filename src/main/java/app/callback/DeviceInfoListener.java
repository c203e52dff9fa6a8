/*
 * Declares no callbacks beyond BaseView's.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface DeviceInfoListener extends BaseView {
}
