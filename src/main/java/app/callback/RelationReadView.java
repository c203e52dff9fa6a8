/*
 * Relation mark-as-read outcome: plain success, or a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface RelationReadView extends BaseView {
    void onReadSuccess();

    void onReadFailure(int errorCode, String msg);
}
