/*
 * Sends build_number and bundle_id under those exact underscore names, because getParams uses
 * field names as keys. Build_number goes out as "0" if it is unset.
 */
package co.lorsalin.hookup.entity.request;

public class GetUpgradeInfoRequest extends BaseRequest {
    private int build_number;
    private String bundle_id;

    public int getBuild_number() {
        return build_number;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBuild_number(int build_number) {
        this.build_number = build_number;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
}
