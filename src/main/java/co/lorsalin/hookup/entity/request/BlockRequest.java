/*
 * Holds blockUid and unBlock for getParams. UnBlock is an int, so it is sent as "0" when never
 * set.
 */
package co.lorsalin.hookup.entity.request;

public class BlockRequest extends BaseRequest {

    private String blockUid;
    private int unBlock;

    public String getBlockUid() {
        return blockUid;
    }

    public int getUnBlock() {
        return unBlock;
    }

    public void setBlockUid(String blockUid) {
        this.blockUid = blockUid;
    }

    public void setUnBlock(int unBlock) {
        this.unBlock = unBlock;
    }
}
