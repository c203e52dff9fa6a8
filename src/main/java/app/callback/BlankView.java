/*
 * Adds no callbacks; implementers get only what BaseView declares.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface BlankView extends BaseView {
}
