/*
 * Holds the exist value as an int, returned exactly as set.
 */
package co.lorsalin.hookup.entity.response;

public class IAPCheckExistResponse {

    private int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
