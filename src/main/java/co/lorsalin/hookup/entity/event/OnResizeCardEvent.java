/*
 * Holds a card width and height as ints. Both are 0 until their setters run, and no unit is
 * enforced.
 */
package co.lorsalin.hookup.entity.event;

public class OnResizeCardEvent {
    private int cardW;
    private int cardH;

    public int getCardH() {
        return cardH;
    }

    public int getCardW() {
        return cardW;
    }

    public void setCardH(int cardH) {
        this.cardH = cardH;
    }

    public void setCardW(int cardW) {
        this.cardW = cardW;
    }
}
