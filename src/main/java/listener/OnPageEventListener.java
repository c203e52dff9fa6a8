/*
 * View type that extends BaseView and declares nothing of its own.
 */
package listener;

import co.lorsalin.hookup.base.BaseView;

public interface OnPageEventListener extends BaseView {
}
