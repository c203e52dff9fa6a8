/*
 * View callback reporting that an action finished, or its failure status and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface ActionCallback extends BaseView{

    void onDone();
    void onError(int status,String msg);
}
