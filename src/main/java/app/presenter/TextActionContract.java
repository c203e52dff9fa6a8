/*
 * Contract with two single-string operations, one for content text and one for a message.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface TextActionContract extends Presenter {
    void showText(String content);

    void showMessage(String msg);
}
