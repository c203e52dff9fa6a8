/*
 * Callback that is handed the new IMGMode each time the mode changes.
 */
package listener;

import co.lorsalin.hookup.image.core.IMGMode;

public interface ModeChangeListener {
    void onModeChanged(IMGMode mode);
}
