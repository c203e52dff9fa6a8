/*
 * Callback that is handed the LabelBean the user selected.
 */
package listener;

import co.lorsalin.hookup.entity.common.LabelBean;

public interface OnLabelSelectListener {
    void onLabelSelected(LabelBean label);
}
