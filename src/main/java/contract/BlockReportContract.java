package contract;

import co.lorsalin.hookup.entity.common.HomeMenuBean;

/**
 * Listener of HomeMenuListAdapter: the tapped menu entry.
 */
public interface BlockReportContract {
    void onMenuClick(HomeMenuBean menuBean);
}
