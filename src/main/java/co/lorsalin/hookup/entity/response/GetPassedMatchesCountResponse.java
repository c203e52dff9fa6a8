/*
 * Holds hasPassedMatches as an int rather than a boolean, stored and returned unchanged.
 */
package co.lorsalin.hookup.entity.response;

public class GetPassedMatchesCountResponse {

    private int hasPassedMatches;

    public int getHasPassedMatches() {
        return hasPassedMatches;
    }

    public void setHasPassedMatches(int hasPassedMatches) {
        this.hasPassedMatches = hasPassedMatches;
    }
}
