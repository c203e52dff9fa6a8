/*
 * Mutable record for one task: text, a type code, an achieved flag and two integer resource
 * values, one of them paired with the achieved state.
 */
package co.lorsalin.hookup.entity.common;

public class TaskBean {
    private String desc;
    private boolean isAchieved;
    private int resId;
    /**
     * The capitalised name is kept as is; the getter and setter for it are getResIdForAchieved and
     * setResIdForAchieved.
     */
    private int ResIdForAchieved;
    private String title;
    private int type;

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public int getResIdForAchieved() {
        return ResIdForAchieved;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * False until setAchieved(true) is called; no other member changes it.
     */
    public boolean isAchieved() {
        return isAchieved;
    }

    public void setAchieved(boolean achieved) {
        isAchieved = achieved;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResIdForAchieved(int resIdForAchieved) {
        ResIdForAchieved = resIdForAchieved;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
