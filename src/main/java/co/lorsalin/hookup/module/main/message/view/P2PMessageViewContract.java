/*
 * Declares the P2P message screen's view contract; adds nothing to BaseView.
 */
package co.lorsalin.hookup.module.main.message.view;

import co.lorsalin.hookup.base.BaseView;

public interface P2PMessageViewContract extends BaseView {

}
