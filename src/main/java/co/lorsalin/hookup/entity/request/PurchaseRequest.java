/*
 * Purchase request body holding a product name, password, certificate, duration and purchase time,
 * plus a platform code that defaults to 2. Its toString prints every field.
 */
package co.lorsalin.hookup.entity.request;

public class PurchaseRequest extends BaseRequest {
    private String name; // 产品名字
    private String password; // 密码
    private String certificate; // 凭证
    private int duration; // 持续时间
    /**
     * Kept as a long, unlike duration, so values beyond the int range fit.
     */
    private long purchase_time; // 购买时间
    /**
     * Set to 2 on every new instance. setPlatform is needed only to send a different code.
     */
    private int platform = 2;

    public String getCertificate() {
        return certificate;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getPlatform() {
        return platform;
    }

    public long getPurchase_time() {
        return purchase_time;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPurchase_time(long purchase_time) {
        this.purchase_time = purchase_time;
    }

    /**
     * Lists each field in declaration order. String concatenation prints unset strings as the word
     * null, and unset numbers as 0.
     */
    @Override
    public String toString() {
        return "PurchaseRequest{" +
                "name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", certificate='" + certificate + '\'' +
                ", duration=" + duration +
                ", purchase_time=" + purchase_time +
                ", platform=" + platform +
                '}';
    }
}
