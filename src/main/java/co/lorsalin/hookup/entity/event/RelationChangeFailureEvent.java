/*
 * Carries the imName, status, type and toMe codes of a relation change, a reduced counterpart of
 * RelationChangeEvent with no flags, times or success field; each value is set and read through a
 * plain accessor.
 */
package co.lorsalin.hookup.entity.event;

public class RelationChangeFailureEvent {
    private String imName;
    private int status;
    private int toMe = 0;
    private int type;

    public String getImName() {
        return this.imName;
    }

    public int getStatus() {
        return this.status;
    }

    public int getToMe() {
        return this.toMe;
    }

    public int getType() {
        return this.type;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public void setType(int type) {
        this.type = type;
    }
}
