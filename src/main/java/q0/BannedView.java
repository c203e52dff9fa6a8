/*
 * View contract that adds nothing to BaseView.
 */
package q0;

import co.lorsalin.hookup.base.BaseView;

public interface BannedView extends BaseView {
}
