/*
 * Both fields are boxed and start null, so getParams leaves each out until its setter runs, while
 * the getters report 0 for an unset field.
 */
package co.lorsalin.hookup.entity.request;

public class BoostCheckAgainRequest extends BaseRequest {
    private Integer useAgainBoost = null;
    private Integer userWaring = null;

    public int getUseAgainBoost() {
        return useAgainBoost == null ? 0 : useAgainBoost;
    }

    public int getUserWaring() {
        return userWaring == null ? 0 : userWaring;
    }

    public void setUseAgainBoost(int useAgainBoost) {
        this.useAgainBoost = useAgainBoost;
    }

    public void setUserWaring(int userWaring) {
        this.userWaring = userWaring;
    }
}
