/*
 * Stores one chat message as a Realm row whose primary key is a random UUID string, and copies its
 * uuid, text and timestamp into a ChatMsgRecordBean on request.
 */
package co.lorsalin.hookup.entity.realm;

import co.lorsalin.hookup.entity.common.ChatMsgRecordBean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class ChatMsgRecord extends RealmObject {

    @PrimaryKey
    private String id;

    private String text;

    private long timestamp;

    private String uuid;


    /**
     * Each new instance gets a fresh random id, so records built here never share a primary key
     * unless setId overwrites it. Text and uuid start empty and timestamp starts at 0.
     */
    public ChatMsgRecord() {
        this.id = UUID.randomUUID().toString();
        this.text = "";
        this.timestamp = 0;
        this.uuid = "";
        this.id = UUID.randomUUID().toString();
    }

    /**
     * The row's own id is not copied into the bean.
     */
    public ChatMsgRecordBean asToChatMsgRecordBean() {
        ChatMsgRecordBean bean = new ChatMsgRecordBean();
        bean.setUuid(uuid);
        bean.setText(text);
        bean.setTimestamp(timestamp);
        return bean;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
