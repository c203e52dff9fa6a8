/*
 * Wraps a single int that is set by the constructor and never changed afterwards.
 */
package crop.holder;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
