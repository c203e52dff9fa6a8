package co.lorsalin.hookup.entity.common;

/**
 * One feature row of a pay page: a drawable id, a title and a description.
 */
public class GuideInfoBean {
    private int resId;
    private String title;
    private String desc;

    public GuideInfoBean(int resId, String title, String desc) {
        this.resId = resId;
        this.title = title;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
