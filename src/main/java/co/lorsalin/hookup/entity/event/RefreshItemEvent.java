/*
 * Holds an imName and an int type. The class defines the constants 1 and 2 for type, and the
 * default 0 matches neither.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshItemEvent {

    // 刷新喜欢我的列表 数据
    public static final int REFRESH_TYPE_LIKE_ME_ITEM = 2;

    // 刷新 Matched 列表 数据
    public static final int REFRESH_TYPE_MATCH_ITEM = 1 ;

    private String imName;
    private int type;

    public String getImName() {
        return imName;
    }

    public int getType() {
        return type;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
