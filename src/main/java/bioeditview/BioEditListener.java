/*
 * A view type that adds nothing to BaseView's declared methods.
 */
package bioeditview;

import co.lorsalin.hookup.base.BaseView;

public interface BioEditListener extends BaseView {
}
