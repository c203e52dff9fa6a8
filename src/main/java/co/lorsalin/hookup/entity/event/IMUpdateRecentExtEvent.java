/*
 * Pairs a contact id with a map from string keys to arbitrary object values. The map is held by
 * reference, so edits made through getExtension change the stored map.
 */
package co.lorsalin.hookup.entity.event;

import java.util.Map;

public class IMUpdateRecentExtEvent {
    private String contactId;

    private Map<String, Object> extension;

    public String getContactId() {
        return contactId;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
