/*
 * Holds isMatched as an int rather than a boolean, returned unchanged.
 */
package co.lorsalin.hookup.entity.response;

public class LikeResponse {

    private int isMatched;

    public int getIsMatched() {
        return isMatched;
    }

    public void setIsMatched(int isMatched) {
        this.isMatched = isMatched;
    }
}
