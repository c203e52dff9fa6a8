/*
 * Callbacks for a tapped recent contact, for the list finishing loading, and for unread-count
 * changes.
 */
package listener;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactListener {
    void onItemClick(RecentContact recentContact);

    void onRecentContactsLoaded();

    void onUnreadCountChanged(int unReadCount);
}
