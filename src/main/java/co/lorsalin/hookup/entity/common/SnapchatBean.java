/*
 * Pairs a flag with a duration for one item, both fixed in the constructor and changeable through
 * setters.
 */
package co.lorsalin.hookup.entity.common;

public class SnapchatBean {
    private int snapchatDur;
    private boolean isSnapchat;

    /**
     * The flag comes first in the argument list, although the fields are declared duration first.
     */
    public SnapchatBean(boolean isSnapchat, int snapchatDur) {
        this.snapchatDur = snapchatDur;
        this.isSnapchat = isSnapchat;
    }

    public int getSnapchatDur() {
        return snapchatDur;
    }

    public boolean isSnapchat() {
        return isSnapchat;
    }

    public void setSnapchat(boolean snapchat) {
        isSnapchat = snapchat;
    }

    public void setSnapchatDur(int snapchatDur) {
        this.snapchatDur = snapchatDur;
    }

}
