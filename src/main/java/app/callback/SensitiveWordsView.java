/*
 * Delivers one page of sensitive words with its PageBean, or an error code and message when
 * loading fails.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import java.util.ArrayList;

public interface SensitiveWordsView extends BaseView {
    void onSensitiveWordsLoaded(ArrayList<SensitiveWordBean> wordBeans, PageBean pageBean);

    void onSensitiveWordsError(int errorCode, String message);
}
