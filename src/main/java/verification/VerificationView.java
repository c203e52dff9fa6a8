/*
 * An empty view interface that extends BaseView and adds no members of its own.
 */
package verification;

import co.lorsalin.hookup.base.BaseView;

public interface VerificationView extends BaseView {
}
