/*
 * Callback that receives the View that was clicked, through onCommonItemClick.
 */
package listener;

import android.view.View;

public interface CommonItemListener {
    void onCommonItemClick(View v);
}
