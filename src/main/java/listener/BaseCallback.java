/*
 * Marker callback type: a BaseView that adds no members.
 */
package listener;

import co.lorsalin.hookup.base.BaseView;

public interface BaseCallback extends BaseView {
}
