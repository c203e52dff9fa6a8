/*
 * Describes one relation record with a status, a type, title texts, a toMe flag and a timestamp,
 * and orders records by that timestamp.
 */
package co.lorsalin.hookup.entity.common;

public class RelationBean implements Comparable<RelationBean> {
    private int status;
    private String subTitle;
    private long timeAt;
    private String title;
    private int toMe;
    private int type;

    /**
     * Sorts newest first: a larger timeAt compares as smaller, so own 200 against other 100
     * returns -1 and puts this record ahead, and equal times give 0. Comparing with < and > avoids
     * the overflow that subtracting two longs and casting to int could cause.
     */
    @Override
    public int compareTo(RelationBean relationBean) {
        long otherTimeAt = relationBean.getTimeAt();
        long ownTimeAt = getTimeAt();
        if (otherTimeAt < ownTimeAt) {
            return -1;
        }
        return otherTimeAt > ownTimeAt ? 1 : 0;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public long getTimeAt() {
        return this.timeAt;
    }

    public String getTitle() {
        return this.title;
    }

    public int getToMe() {
        return this.toMe;
    }

    public int getType() {
        return this.type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimeAt(long timeAt) {
        this.timeAt = timeAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public void setType(int type) {
        this.type = type;
    }
}
